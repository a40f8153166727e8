/*
 * Sets the TTS edit layout as the activity's content and exposes its toggle and three text fields
 * through typed getters and setters. It also holds a record id that is only stored here and never
 * shown on screen.
 */
package jp.jalnedex.nicoview.view;

import android.widget.EditText;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import jp.jalnedex.nicoview.R;

public class TtsView {
	private EditText preText;
	private EditText afterText;
	private EditText priority;
	private ToggleButton enable;
	private ActionBar actionBar;
	private SherlockActivity act;
	/**
	 * Left at 0 until a caller sets it.
	 */
	private long recordId;

	public TtsView(SherlockActivity activity){
		act=activity;
		act.setContentView(R.layout.tts_edit);
		actionBar = act.getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setLogo(R.drawable.yapanko);
		actionBar.setDisplayHomeAsUpEnabled(true);
	 	enable =(ToggleButton)act.findViewById(R.id.tts_enable);
	 	priority = (EditText)act.findViewById(R.id.tts_priority);
	 	preText =(EditText)act.findViewById(R.id.tts_preText);
		afterText =(EditText)act.findViewById(R.id.tts_afterText);
	}
	public long getRecordId() {
		return recordId;
	}
	public void setRecordId(long v) {
		this.recordId = v;
	}

	public boolean getEnable(){
		return enable.isChecked();
	}
	/**
	 * A null Boolean fails on unboxing with a NullPointerException.
	 */
	public void setEnable(Boolean val){
		enable.setChecked(val);
	}
	public int getPriority(){
		// Throws NumberFormatException when the field is empty or not a whole number, so callers
		// must handle bad input here.
		return Integer.parseInt(priority.getText().toString());
	}
	public void setPriority(int val){
		priority.setText(String.format("%d",val));
	}
	public String getPreText(){
		return preText.getText().toString();
	}
	public void setPreText(String val){
		preText.setText(val);
	}
	public String getAfterText(){
		return afterText.getText().toString();
	}
	public void setAfterText(String val){
		afterText.setText(val);
	}

}
