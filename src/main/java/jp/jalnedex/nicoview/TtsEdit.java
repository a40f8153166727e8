/*
 * Edits one text conversion rule, either a new one or an existing row chosen by the caller. The
 * caller supplies recordId, mode and line extras. The rule is loaded through TextConvDicDAO into a
 * TtsView, edited there, and then saved, cancelled or deleted from the options menu. Saving
 * returns RESULT_OK with recordId and line, cancelling returns RESULT_CANCELED, and a confirmed
 * delete returns RESULT_DELETED with line.
 */
package jp.jalnedex.nicoview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import jp.jalnedex.nicoview.view.TtsView;

public class TtsEdit extends SherlockActivity {

	private TtsView view;
	private String mode;
	private long recordId = 0;
	private TextConvDicDAO textConvDicDAO;
	private int line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Creating the DAO may also seed the default rules when the table query returns no rows.
        textConvDicDAO = new TextConvDicDAO(this);
        
        view = new TtsView(this);
        Intent intent = getIntent();
        
        // A missing recordId extra gives 0, which selectOne answers with an empty DTO unless a row
        // with id 0 exists.
        this.recordId = intent.getLongExtra("recordId", 0);
        // mode is required, because the contains calls here and in onCreateOptionsMenu need a
        // non-null string.
        this.mode = intent.getStringExtra("mode");
        Log.d("mode",String.format("%d", recordId));
        
        this.line = intent.getIntExtra("line", 0);
        
        TextConvDicDTO textConvDicDTO;
        textConvDicDTO = textConvDicDAO.selectOne(recordId);
        // New rules start enabled; the other fields stay as loaded.
        if ( mode.contains("add") ) textConvDicDTO.setEnable(1);
        
        view.setRecordId(textConvDicDTO.getRecordId());
        view.setEnable(textConvDicDTO.getEnable() == 1 ? true : false );
        view.setPriority(textConvDicDTO.getPriority());
        view.setPreText(textConvDicDTO.getPreText());
        view.setAfterText(textConvDicDTO.getAfterText());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// The fields are read back from the view so that edits survive recreation of the activity.
    	outState.putLong("recordId",view.getRecordId());
       	outState.putBoolean("enable",view.getEnable());
       	outState.putInt("priority",view.getPriority());
       	outState.putString("preText", view.getPreText());
       	outState.putString("afterText", view.getAfterText());

       	super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);

    	// This runs after onCreate has loaded the stored rule, so the restored values, including
    	// any edits, replace it.
    	view.setRecordId( savedInstanceState.getLong("recordId") );
    	view.setEnable(savedInstanceState.getBoolean("enable"));
    	view.setPriority(savedInstanceState.getInt("priority"));
    	view.setPreText(savedInstanceState.getString("preText"));
    	view.setAfterText(savedInstanceState.getString("afterText"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the edit menu; deleting is not offered when adding
    	this.getSupportMenuInflater().inflate(R.menu.edit_optionmenu, menu);

    	if ( mode.contains("add")) {
    		MenuItem item = menu.findItem(R.id.menu_delete);
    		item.setVisible(false);
    	}
    	
        return true;
    }
    
    @Override
    public void onBackPressed() {
    	// No result is set here, so the caller receives the activity's default result,
    	// RESULT_CANCELED.
    	finish();
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
	        {
	        	this.setResult( RESULT_CANCELED);
	        	Log.d("MomoiroClock","CANCEL");
	        	finish();
	        }
        	break;
        	
        case R.id.menu_cancel:
	        {
	        	this.setResult( RESULT_CANCELED);
	        	Log.d("MomoiroClock","CANCEL");
	        	finish();
	        }
	        break;
	        
        case R.id.menu_ok:
	        {
	        	TextConvDicDTO textConvDicDTO;
	        	textConvDicDTO = new TextConvDicDTO();
	        	textConvDicDTO.setRecordId(view.getRecordId());
	        	textConvDicDTO.setEnable(view.getEnable() ? 1 : 0);
	        	textConvDicDTO.setPriority(view.getPriority());
	        	textConvDicDTO.setPreText(view.getPreText());
	        	textConvDicDTO.setAfterText(view.getAfterText());

	        	long recid = recordId;
	        	
	        	// A positive recordId means the rule exists and is updated in place. Otherwise the
	        	// rule is inserted, and recid becomes the new row id, or -1 if insert found an
	        	// existing row or failed.
	        	if ( recordId > 0) {
	        		textConvDicDAO.update(textConvDicDTO);
	        	} else {
	        		recid = textConvDicDAO.insert(textConvDicDTO);
	        		recordId = recid;
	        	}

	        	// line is returned unchanged next to the recordId so the caller can match the
	        	// result to the row it opened.
	        	Intent intent = new Intent();
	        	intent.putExtra("recordId", recid);
	        	intent.putExtra("line", line);
	        	this.setResult(RESULT_OK, intent);
	        	Log.d("MomoiroClock","OK");
	        	finish();
	        }
	        break;

        case R.id.menu_delete:
        	{
        		DialogInterface.OnClickListener buttonListener =
        			new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				switch(which){
        				case DialogInterface.BUTTON_POSITIVE:
        					// The delete clause is built from the view's recordId, e.g.
        					// recordId=12.
        					textConvDicDAO.delete("recordId=" + view.getRecordId() );
        					Intent intent = new Intent();
        					intent.putExtra("line", line);
        					// 8888 below is the result code for "not deleted".
        					setResult(textConvDicList.RESULT_DELETED, intent);
        					finish();
        					break;
        				case DialogInterface.BUTTON_NEGATIVE:
        					setResult( 8888);
        					finish();
        					break;
        				case DialogInterface.BUTTON_NEUTRAL:
        					// Cancel only closes the dialog; the activity stays open and no
        					// transition is applied.
        					return;
        				}
        				// The transition is applied again here because the one after the switch
        				// ran when the dialog opened, before this finish.
        				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        			}
        		};

        		AlertDialog.Builder ad;
        		ad = new AlertDialog.Builder(this);
        		ad.setTitle("削除の確認");
        		ad.setMessage("削除してもいいですか？");
        		ad.setPositiveButton("Yes", buttonListener);
        		ad.setNegativeButton("No", buttonListener);
        		ad.setNeutralButton("Cancel", buttonListener);
        		ad.show();
        	}
        	break;
        default:
        	return false;
        }
        
	   	// Home, cancel and OK reach this line after finish, while the delete case reaches it as
	   	// soon as the dialog is shown.
	   	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	   	return true;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
}
