/*
 * Holds one row of the user table as plain fields with getters and setters, so UserDAO can fill it
 * from a cursor and pass it around as a whole. Implementing Serializable lets it be put into
 * Intent extras or another serialized form.
 */
package jp.jalnedex.nicoview;

import java.io.Serializable;

public class UserDTO implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -3639963944621590151L;

	/**
	 * Together with user_cid this identifies the row; UserDAO looks up, inserts and updates by
	 * this pair.
	 */
	private String user_id;
	/**
	 * The comment colour is kept as an int and stored in the integer column "color".
	 */
	private int 	user_color;
	private String  user_profilename;
	private String  user_permhandlename;
	/**
	 * Stored in column cid; the profile service fills it from the comment's community id before
	 * inserting.
	 */
	private String  user_cid;
	private int     user_status;
	private int     user_force;
	private String  user_memo1;
	private String  user_memo2;
	private String  user_memo3;
	/**
	 * Column "icon", copied together with id, color and profilename by both UserDAO select
	 * methods.
	 */
	private String  user_icon;
	private int     user_count1;
	private int		user_isMember;
	private String  user_lid;
	/**
	 * user_Lastupdate and user_regdate are plain ints written as-is to the columns Lastupdate and
	 * regdate; no conversion happens here.
	 */
	private int 	user_Lastupdate;
	private int     user_regdate;
	
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public int getUser_color() {
		return user_color;
	}
	public void setUser_color(int user_color) {
		this.user_color = user_color;
	}
	public String getUser_profilename() {
		return user_profilename;
	}
	public void setUser_profilename(String user_profilename) {
		this.user_profilename = user_profilename;
	}
	public String getUser_permhandlename() {
		return user_permhandlename;
	}
	public void setUser_permhandlename(String user_permhandlename) {
		this.user_permhandlename = user_permhandlename;
	}
	public String getUser_cid() {
		return user_cid;
	}
	public void setUser_cid(String user_cid) {
		this.user_cid = user_cid;
	}
	public int getUser_status() {
		return user_status;
	}
	public void setUser_status(int user_status) {
		this.user_status = user_status;
	}
	public int getUser_force() {
		return user_force;
	}
	public void setUser_force(int user_force) {
		this.user_force = user_force;
	}
	public String getUser_memo1() {
		return user_memo1;
	}
	public void setUser_memo1(String user_memo1) {
		this.user_memo1 = user_memo1;
	}
	public String getUser_memo2() {
		return user_memo2;
	}
	public void setUser_memo2(String user_memo2) {
		this.user_memo2 = user_memo2;
	}
	public String getUser_memo3() {
		return user_memo3;
	}
	public void setUser_memo3(String user_memo3) {
		this.user_memo3 = user_memo3;
	}
	public String getUser_icon() {
		return user_icon;
	}
	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
	public int getUser_count1() {
		return user_count1;
	}
	public void setUser_count1(int user_count1) {
		this.user_count1 = user_count1;
	}
	public int getUser_isMember() {
		return user_isMember;
	}
	public void setUser_isMember(int user_isMember) {
		this.user_isMember = user_isMember;
	}
	public String getUser_lid() {
		return user_lid;
	}
	public void setUser_lid(String user_lid) {
		this.user_lid = user_lid;
	}
	public int getUser_Lastupdate() {
		return user_Lastupdate;
	}
	public void setUser_Lastupdate(int user_Lastupdate) {
		this.user_Lastupdate = user_Lastupdate;
	}
	public int getUser_regdate() {
		return user_regdate;
	}
	public void setUser_regdate(int user_regdate) {
		this.user_regdate = user_regdate;
	}
	
}
