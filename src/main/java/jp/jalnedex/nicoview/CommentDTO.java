/*
 * Holds one comment, filled by parsing an XML fragment whose "chat" start tag carries the
 * comment's attributes and whose text is the message. It is Serializable, so it can be placed in
 * Intent extras, as CommentAdapter does when it starts the lookup service. isCaster and isBsp sort
 * comments by their premium code. If parsing fails partway, the object is still built, and any
 * fields not reached keep their defaults.
 */
package jp.jalnedex.nicoview;

import java.io.Serializable;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CommentDTO  implements Serializable{
	private static final long serialVersionUID = -3639963944621590151L;

	private long comment_No;
	private long comment_vpos;
	private long comment_date;
	private String comment_userid;
	private String comment_message;
	private String comment_mail;
	private int comment_premium;
	private int comment_anonymity;
	private long comment_ngscore;
	private String comment_communityid;
	
	/**
	 * True for premium codes 2 and 3, which CommentAdapter draws with the system colours.
	 */
	public boolean isCaster(){
		return comment_premium==2||comment_premium==3;
	}
	
	/**
	 * True for premium codes 6 and 7.
	 */
	public boolean isBsp(){
		return comment_premium==6||comment_premium==7;
	}

	public long getComment_No() {
		return comment_No;
	}
	public void setComment_No(long comment_No) {
		this.comment_No = comment_No;
	}
	public long getComment_vpos() {
		return comment_vpos;
	}
	public void setComment_vpos(long comment_vpos) {
		this.comment_vpos = comment_vpos;
	}
	public String getComment_userid() {
		return comment_userid;
	}
	public void setComment_userid(String comment_userid) {
		this.comment_userid = comment_userid;
	}
	public String getComment_message() {
		return comment_message;
	}
	public void setComment_message(String comment_message) {
		this.comment_message = comment_message;
	}
	public String getComment_mail() {
		// A missing mail attribute reads as a single space rather than null.
		return comment_mail==null?" ":comment_mail;
	}
	public void setComment_mail(String comment_mail) {
		this.comment_mail = comment_mail;
	}

	public long getComment_ngscore() {
		return comment_ngscore;
	}
	public void setComment_ngscore(long comment_ngscore) {
		this.comment_ngscore = comment_ngscore;
	}
   /**
    * The parser factory and parser are created outside the try block, so only their
    * XmlPullParserException reaches the caller. Errors raised while reading input are caught
    * below.
    */
   public CommentDTO(String comment,String cid) throws  XmlPullParserException{
	   comment_communityid = cid;
	   // A null community id becomes "public", so UserDAO lookups keyed by community always get a
	   // value.
	   if(comment_communityid == null) comment_communityid = "public";
	   XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
	   XmlPullParser xpp = factory.newPullParser();  
	   try {
		   xpp.setInput(new StringReader( comment ));
		   int eventType = xpp.getEventType();  
		   while (eventType != XmlPullParser.END_DOCUMENT) {  
		     switch (eventType) {
		       case XmlPullParser.START_TAG:  
		         if (xpp.getName().equals("chat")) {
		           // Attributes are matched by exact name. "thread", "date_usec", "yourpost",
		           // "locale" and any unknown names are ignored.
		           for (int i = 0; i < xpp.getAttributeCount(); i++) {
		        	   if(xpp.getAttributeName(i).equals("thread")){}
		        	   else if(xpp.getAttributeName(i).equals("vpos")){
		        		   // A non-numeric value throws NumberFormatException, which the outer
		        		   // catch takes. Parsing then stops, and later attributes and the message
		        		   // stay unset.
		        		   comment_vpos = Long.parseLong(xpp.getAttributeValue(i));
		        	   }
		        	   else if(xpp.getAttributeName(i).equals("date")){
		        		   comment_date = Long.parseLong(xpp.getAttributeValue(i));
		        	   }
		        	   else if(xpp.getAttributeName(i).equals("date_usec")){
		        	   }
		        	   else if(xpp.getAttributeName(i).equals("mail")){
		        		   comment_mail = xpp.getAttributeValue(i);
		        	   }
		        	   else if(xpp.getAttributeName(i).equals("user_id")){
		        		   comment_userid = xpp.getAttributeValue(i);
		        	   }
		        	   else if(xpp.getAttributeName(i).equals("premium")){
		        		   comment_premium = Integer.parseInt(xpp.getAttributeValue(i));
		        	   }
		        	   else if(xpp.getAttributeName(i).equals("anonymity")){
		        		   comment_anonymity = Integer.parseInt(xpp.getAttributeValue(i));
		        	   }
		        	   else if(xpp.getAttributeName(i).equals("yourpost")){}
		        	   else if(xpp.getAttributeName(i).equals("locale")){}
		        	   else if(xpp.getAttributeName(i).equals("score")){
		        		   comment_ngscore = Long.parseLong(xpp.getAttributeValue(i));
		        	   }
		        	   else if(xpp.getAttributeName(i).equals("no")){
		        		   comment_No = Long.parseLong(xpp.getAttributeValue(i));
		        	   }
		           }
		           // nextText reads the tag's text and leaves the parser on its END_TAG; for <chat
		           // no="5">hi</chat> the message is "hi" and comment_No is 5.
		           comment_message = xpp.nextText();
		           
		         }
		         break;  
		       case XmlPullParser.TEXT:  
		         break;  
		       case XmlPullParser.END_TAG:  
		         break;  
		     }  
		     eventType = xpp.next();  
		   }  
		 } catch (Exception e) {  
		   // Failures are only printed, so a bad input gives a CommentDTO with partly filled
		   // fields rather than an exception.
		   e.printStackTrace();  
		 }  
   }
   public String getComment_communityid() {
	return comment_communityid;
    }
   public void setComment_communityid(String comment_communityid) {
	   this.comment_communityid = comment_communityid;
   }

	public int getComment_anonymity() {
		return comment_anonymity;
	}

	public void setComment_anonymity(int comment_anonymity) {
		this.comment_anonymity = comment_anonymity;
	}
	
	public int getComment_premium() {
		return comment_premium;
	}
	
	public void setComment_premium(int comment_premium) {
		this.comment_premium = comment_premium;
	}

	public long getComment_date() {
		return comment_date;
	}

	public void setComment_date(long comment_date) {
		this.comment_date = comment_date;
	}
}
