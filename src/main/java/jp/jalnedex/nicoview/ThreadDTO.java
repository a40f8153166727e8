/*
 * Parses a thread XML fragment into a result code, thread number, last response number, ticket,
 * revision and server time. The constructor walks the document with an XmlPull parser and reads
 * values only from attributes of thread elements; it skips every other tag and attribute. Fields
 * with no matching attribute keep 0 or null, and the setters let callers overwrite any value
 * afterwards.
 */
package jp.jalnedex.nicoview;

import java.io.Serializable;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ThreadDTO implements Serializable {

	private static final long serialVersionUID = 3522231106696250512L;
	private long thread_resultcode;
	private long thread_id;
	private long thread_last_res;
	private String thread_ticket;
	private long thread_revision;
	private long thread_server_time;
	
	public ThreadDTO( String threadString ) throws XmlPullParserException {
		// Only a failure to create the parser escapes as XmlPullParserException; errors raised
		// while parsing are caught below.
		XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
		XmlPullParser parser = xmlFactoryObject.newPullParser();
			
		try {
			parser.setInput(new StringReader(threadString));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
	
		        switch(eventType){
		        case XmlPullParser.START_DOCUMENT:
		            // start document.
		            break;
		            
		        case XmlPullParser.START_TAG:
		
		            // start tag.
		        	String tag = parser.getName();
		            // For input such as <thread resultcode="0" thread="123" last_res="45"/>,
		            // thread_id becomes 123 and thread_last_res becomes 45, while revision stays
		            // 0. A later thread element overwrites values set by an earlier one.
		            if ( tag.equals("thread")) {
		            	for ( int i=0; i<parser.getAttributeCount(); i++) {
		            		if ( parser.getAttributeName(i).equals("resultcode")) this.thread_resultcode = Long.parseLong(parser.getAttributeValue(i));
		            		else if ( parser.getAttributeName(i).equals("thread")) this.thread_id = Long.parseLong(parser.getAttributeValue(i));	            		
		            		else if ( parser.getAttributeName(i).equals("last_res")) this.thread_last_res = Long.parseLong(parser.getAttributeValue(i));
		            		else if ( parser.getAttributeName(i).equals("ticket")) this.thread_ticket = parser.getAttributeValue(i);	            		
		            		else if ( parser.getAttributeName(i).equals("revision")) this.thread_revision = Long.parseLong(parser.getAttributeValue(i));
		            		else if ( parser.getAttributeName(i).equals("server_time")) this.thread_server_time = Long.parseLong(parser.getAttributeValue(i));	            		
		            	}
		            }
		            break;
		            
		        case XmlPullParser.END_TAG:
		            
		            // end tag.
		        	break;
		        }
		        
		        // parse the next element.
		        eventType = parser.next();
			}
	        	
			} catch (Exception e) {
				// Malformed XML or a non-numeric attribute ends parsing here. The trace is
				// printed, and the object keeps whatever fields were set before the error.
				e.printStackTrace();

			}

	};
		
	public long getThread_resultcode() {
		return thread_resultcode;
	}
	public void setThread_resultcode(long thread_resultcode) {
		this.thread_resultcode = thread_resultcode;
	}
	public long getThread_id() {
		return thread_id;
	}
	public void setThread_id(long thread_id) {
		this.thread_id = thread_id;
	}
	public long getThread_last_res() {
		return thread_last_res;
	}
	public void setThread_last_res(long thread_last_res) {
		this.thread_last_res = thread_last_res;
	}
	public long getThread_revision() {
		return thread_revision;
	}
	public void setThread_revision(long thread_revision) {
		this.thread_revision = thread_revision;
	}
	public long getThread_server_time() {
		return thread_server_time;
	}
	public void setThread_server_time(long thread_server_time) {
		this.thread_server_time = thread_server_time;
	}
	public String getThread_ticket() {
		return thread_ticket;
	}
	public void setThread_ticket(String thread_ticket) {
		this.thread_ticket = thread_ticket;
	}
	
}
