/*
 * Turns a list of CommentDTO objects into list rows, with colours, font sizes, line limits and
 * thumbnail size read from PreferenceCont. The constructor parses the saved display choices once
 * into dispItems, and getView uses them to build a header line from the comment number, user
 * details, mail and score. User details come from UserDAO, but only when profile-name lookup is
 * enabled and a session has been given through setSession. Users not yet stored are handed to a
 * background service, and stored icons are loaded by DownloadImageTask into the row.
 */
package jp.jalnedex.nicoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.jalnedex.nicoview.preference.ListPreferenceMultiSelect;

public class CommentAdapter extends ArrayAdapter<CommentDTO> {
    private LayoutInflater layoutInflater;
    private Context context;
    private int resId;
	private UserDAO userDAO;
	private String session;
	/**
	 * Keys chosen in the multi-select preference, such as "no", "nickname", "profilename", "memo1"
	 * to "memo3", "mail" and "score", each turning on one part of the header line.
	 */
	private ArrayList<String> dispItems;

    public CommentAdapter(Context context,int textViewResourceId,List<CommentDTO> objects) {
    	super(context,textViewResourceId,objects);
    	this.context = context;
        this.resId = textViewResourceId;
    	this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	userDAO = new UserDAO(context);
    	String disp = PreferenceCont.get_dispInfo1st(getContext());
    	Log.d("",disp);
    	// With no saved choice the list is empty, so the header shows only the user lookup text,
    	// if any.
    	if(disp == null){
    		dispItems = new ArrayList<String>();
    	}
    	else{
	    	String dispinfo[] = ListPreferenceMultiSelect.parseStoredValue(disp);
	    	dispItems = new ArrayList<String>(Arrays.asList(dispinfo));
    	}
    }

    @SuppressLint("SimpleDateFormat")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	CommentDTO commentDTO = getItem(position);
        // A new row is inflated on every call and convertView is not reused, so every colour, size
        // and text below is applied afresh for each position.
        LinearLayout line = (LinearLayout)layoutInflater.inflate(resId,null);
        // テキストを設定する
        TextView textViewline1 = (TextView)line.findViewById(R.id.textView1);
        textViewline1.setBackgroundColor(PreferenceCont.get_Color(context,"Color_back1st"));
        textViewline1.setTextColor(PreferenceCont.get_Color(context,"Color_fore1st"));
        
        TextView textViewline2 = (TextView)line.findViewById(R.id.textView2);
        // Comments for which isCaster is true, meaning premium code 2 or 3, get the "sys" colour
        // pair instead of the second-line pair.
        if(commentDTO.isCaster()){
            textViewline2.setBackgroundColor(PreferenceCont.get_Color(context,"Color_backsys"));
        	textViewline2.setTextColor(PreferenceCont.get_Color(context,"Color_foresys"));
        }
        else{
            textViewline2.setBackgroundColor(PreferenceCont.get_Color(context,"Color_back2nd"));
        	textViewline2.setTextColor(PreferenceCont.get_Color(context,"Color_fore2nd"));
        }
		int maxline = PreferenceCont.get_maxLine(context);
		// A stored limit of 0 means no limit; for example 3 keeps the message to three lines.
		if(maxline == 0) maxline = Integer.MAX_VALUE;
        textViewline2.setMaxLines(maxline);

        TextView textViewTime = (TextView)line.findViewById(R.id.texttime);
        textViewTime.setBackgroundColor(PreferenceCont.get_Color(context,"Color_backTime"));
        textViewTime.setTextColor(PreferenceCont.get_Color(context,"Color_foreTime"));

        ImageView thumb = (ImageView)line.findViewById(R.id.imageView1);
        if(!PreferenceCont.get_dispThumb(getContext())){
        	thumb.setVisibility(View.GONE);
        }

        String line1 = "";
		if(dispItems.contains("no")){
	        // Comment number 0 adds nothing; number 42 adds "42 /".
	        line1 += commentDTO.getComment_No()==0?"":String.format("%1$d /",commentDTO.getComment_No());
		}

		// No lookup happens until setSession has been called with a non-null value, because the
		// service needs the session.
		if(PreferenceCont.get_getProfileName(getContext())&&session!=null){
	        UserDTO userDTO = userDAO.selectOne(commentDTO.getComment_userid(),commentDTO.getComment_communityid());
	        // A user with no stored row triggers a background "jp.jalnedex.nicoview.QUERY" service
	        // call and a placeholder label. Anonymous comments and the ids "900000000" and "394"
	        // never trigger it and show their id instead.
	        if(userDTO.getUser_id() == null){
	        	if(commentDTO.getComment_anonymity() != 1 && !commentDTO.getComment_userid().equals("900000000") && !commentDTO.getComment_userid().equals("394")){
		    		Intent intent = new Intent();  
		    		intent.putExtra("comment", commentDTO);
		    		intent.putExtra("session", session);
		    		intent.setAction("jp.jalnedex.nicoview.QUERY");  
		    		intent.setPackage(context.getPackageName());
		    		context.startService(intent);
		            line1 += " 【名前取得中】"; 
		        }
	        	else{
		            // Ids longer than eight characters are cut to their first nine; for example
		            // "1234567890" shows as "123456789".
		            line1 += commentDTO.getComment_userid().length()>8?commentDTO.getComment_userid().substring(0,9):commentDTO.getComment_userid();
	        	}
	        }
	        else{
                // The nickname slot prefers the permanent handle name. Without one, it uses the
                // profile name if that option is on, and otherwise the fixed "no handle" label.
                if(dispItems.contains("nickname")){
            		if(userDTO.getUser_permhandlename() != null){
            			line1 += " "+userDTO.getUser_permhandlename()+"/";
            		}
            		else{
            			if(PreferenceCont.get_nicknameProfilename(getContext())){
            				line1 += " "+userDTO.getUser_profilename()+"/";
            			}
            			else{
            				line1 += " コテハン無/";
            			}
            		}
                }
                if(dispItems.contains("profilename")){
                	line1 += " "+ userDTO.getUser_profilename()+"/";
                }
                if(dispItems.contains("memo1")){
                	line1 += " "+userDTO.getUser_memo1()+"/";
                }
                if(dispItems.contains("memo2")){
                	line1 += " "+userDTO.getUser_memo2()+"/";
                }
                if(dispItems.contains("memo3")){
                	line1 += " "+userDTO.getUser_memo3()+"/";
                }
                // The icon is fetched only when the thumbnail preference left the ImageView
                // visible.
                if(thumb.getVisibility() != View.GONE){
                	String imageUrl = userDTO.getUser_icon();
                	
                    // Icon URLs containing "blank" are skipped, so the row keeps the layout's own
                    // image.
                    if(imageUrl != null&&!imageUrl.contains("blank")){
                    	if(imageUrl != null){
        	            	try{
        	            		DownloadImageTask dit = new DownloadImageTask(line, R.id.imageView1, context);
        	            		dit.execute(imageUrl);
        	            	}
        	            	catch(Exception e){
        	            		
        	            	}
        	            }
                    }
                }
	        }
        }
        
        String line2 = commentDTO.getComment_message();

        // getComment_mail returns a single space for a missing mail value, so this part is never
        // "null".
        if(dispItems.contains("mail")){
            line1 += " "+commentDTO.getComment_mail()+"/";
        }
        if(dispItems.contains("score")){
        	line1 += String.format(" %1$d/",commentDTO.getComment_ngscore());
        }
        textViewline1.setText(line1);
        textViewline1.setTextSize(PreferenceCont.get_fontSize1st(getContext()));

        textViewline2.setText(line2);
        textViewline2.setTextSize(PreferenceCont.get_fontSize2nd(getContext()));

        // Width and height both come from one preference, so the thumbnail is always square.
        thumb.getLayoutParams().width=PreferenceCont.get_thumbSize(getContext());
        thumb.getLayoutParams().height=PreferenceCont.get_thumbSize(getContext());

		String timesString;
		// comment_date holds seconds, so it is multiplied by 1000 for Date and shown as local
		// hours, minutes and seconds. Otherwise the time is the comment's video position formatted
		// by NicoApi.vpos2time.
		if(PreferenceCont.get_dispTimeRealTime(getContext())){
			SimpleDateFormat sdf = new SimpleDateFormat("HH'時'mm'分'ss'秒'");
			java.util.Date date = new java.util.Date(commentDTO.getComment_date()*1000);
			timesString = sdf.format(date);
		}
		else{
			timesString = NicoApi.vpos2time(commentDTO.getComment_vpos());
		}

		textViewTime.setText(timesString);

		LinearLayout item = (LinearLayout)line.findViewById(R.id.commentItem);
		// The row position is stored as a decimal string, for example "3", so code holding this
		// view can map it back to a CommentDTO through getLine.
		item.setTag(String.format("%1$d",position));
		
        return line;
    }

    /**
     * Same result as getItem.
     */
    public CommentDTO getLine(int position)
    {
        return this.getItem(position);
    }

	public String getSession() {
		return session;
	}

	/**
	 * Passing null turns off user lookups and service calls for rows drawn afterwards.
	 */
	public void setSession(String session) {
		this.session = session;
	}
}
