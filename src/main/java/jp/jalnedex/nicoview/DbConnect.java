package jp.jalnedex.nicoview;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the commenters' names and data (the table "user"); DbSync carries its file between
 * devices.
 */
public class DbConnect extends SQLiteOpenHelper {
	public static final String DB_NAME = "nicoview.db";
	private static final int DB_VERSION = 1;
	private static DbConnect instance = null;

	public static synchronized DbConnect getInstance(Context context) {
		if (instance == null) {
			instance = new DbConnect(context.getApplicationContext());
		}
		return instance;
	}

	private DbConnect(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user ("
				+ "id text not null, color integer, profilename text, permhandlename text, "
				+ "cid text not null, status integer, force integer, memo1 text, memo2 text, memo3 text, "
				+ "icon text, bouyomi integer, count1 integer, isMember integer, lid text, "
				+ "Lastupdate integer, regdate integer, logLogTime timestamp default current_timestamp, "
				+ "primary key (id, cid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
