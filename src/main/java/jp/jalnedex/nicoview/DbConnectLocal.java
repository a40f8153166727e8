package jp.jalnedex.nicoview;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of this device's own data: the speech dictionary (the table "textConvDic").
 */
public class DbConnectLocal extends SQLiteOpenHelper {
	private static final String DB_NAME = "nicoview_local.db";
	private static final int DB_VERSION = 1;
	private static DbConnectLocal instance = null;

	public static synchronized DbConnectLocal getInstance(Context context) {
		if (instance == null) {
			instance = new DbConnectLocal(context.getApplicationContext());
		}
		return instance;
	}

	private DbConnectLocal(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table textConvDic ("
				+ "recordId integer primary key autoincrement, enable integer, priority integer, "
				+ "preText text, afterText text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
