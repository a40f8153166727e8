/*
 * Maps rows of the SQLite table "user" to and from UserDTO objects through one writable database
 * taken from the shared DbConnect helper. Rows are keyed by the pair id and cid: selectOne looks
 * up that pair, insert calls selectOne first and adds a row only when the pair is absent, and
 * update rewrites every other column of the matching row. selectSome and delete take raw WHERE
 * text instead of bound arguments.
 */
package jp.jalnedex.nicoview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class UserDAO implements UserDAOInterface {

	/**
	 * Opened once in the constructor and shared by every method; no method here closes it.
	 */
	private SQLiteDatabase db;
	private static final String DB_TABLE = "user";

	public UserDAO(Context context) {
		this.db = DbConnect.getInstance(context).getWritableDatabase();
	}

	/**
	 * Returns an empty UserDTO with a null user id when no row matches, so callers test
	 * getUser_id() for null rather than testing the result itself.
	 */
	public UserDTO selectOne(String user_id, String cid) {

		String selection = "id = ? and cid = ?";
		String[] selectionArgs = { user_id, cid };
		String groupBy = null;
		String having = null;
		String orderBy = "id";
		String[] columns = { "id", "color", "profilename", "permhandlename",
				"cid", "status", "force", "memo1", "memo2", "memo3", "icon",
				"bouyomi", "count1", "isMember", "lid", "Lastupdate", "regdate" };
		Cursor cursor = db.query(DB_TABLE, columns, selection, selectionArgs,
				groupBy, having, orderBy);

		UserDTO dto = new UserDTO();

		// If several rows match, the last one wins, because each pass overwrites the same DTO.
		while (cursor.moveToNext()) {

			// Only id, color, profilename and icon (column index 10) are copied out; the other
			// fields keep their Java defaults, 0 or null.
			dto.setUser_id(cursor.getString(0)); // ユーザーID
			dto.setUser_color(cursor.getInt(1)); // コメントの色
			dto.setUser_profilename(cursor.getString(2)); // プロフィールの名前
			dto.setUser_icon(cursor.getString(10)); // アイコン画像
		}

		cursor.close();

		return dto;
	}

	public ArrayList<UserDTO> selectSome(String terms) {
		ArrayList<UserDTO> list = new ArrayList<UserDTO>();

		String[] columns = { "id", "color", "profilename", "permhandlename",
				"cid", "status", "force", "memo1", "memo2", "memo3", "icon",
				"bouyomi", "count1", "isMember", "lid", "Lastupdate", "regdate" };
		// terms is used as the literal WHERE clause with no bound arguments; a null value selects
		// every row.
		String selection = terms;
		String[] selectionArgs = null;
		String groupBy = null;
		String having = null;
		String orderBy = "logLogTime DESC";
		Cursor cursor = db.query(DB_TABLE, columns, selection, selectionArgs,
				groupBy, having, orderBy);

		while (cursor.moveToNext()) {
			UserDTO dto = new UserDTO();
			dto.setUser_id(cursor.getString(0)); // ユーザーID
			dto.setUser_color(cursor.getInt(1)); // コメントの色
			dto.setUser_profilename(cursor.getString(2)); // プロフィールの名前
			dto.setUser_icon(cursor.getString(10)); // アイコン画像

			list.add(dto);
		}

		cursor.close();

		return list;
	}

	/**
	 * key is the literal WHERE clause; the return is the number of rows removed, and a null key
	 * removes every row, as deleteAll does.
	 */
	public int delete(String key) {
		return db.delete(DB_TABLE, key, null);
	}

	public int deleteAll() {
		return db.delete(DB_TABLE, null, null);
	}

	/**
	 * Returns -1 when the id and cid pair already exists; otherwise returns the row id from
	 * SQLiteDatabase.insert, narrowed to int, which is also -1 if the insert fails.
	 */
	public int insert(UserDTO dto) {
		int result = -1;

		UserDTO dtoEx = selectOne(dto.getUser_id(), dto.getUser_cid()); // 存在するか調べる。
		if (dtoEx.getUser_id() != null) {
			return -1;
		}

		// 無ければ登録する
		ContentValues values = new ContentValues();

		values.put("id", dto.getUser_id());
		values.put("color", dto.getUser_color());
		values.put("profilename", dto.getUser_profilename());
		values.put("permhandlename", dto.getUser_permhandlename());
		values.put("cid", dto.getUser_cid());
		values.put("status", dto.getUser_status());
		values.put("force", dto.getUser_force());
		values.put("memo1", dto.getUser_memo1());
		values.put("memo2", dto.getUser_memo2());
		values.put("memo3", dto.getUser_memo3());
		values.put("icon", dto.getUser_icon());
		values.put("count1", dto.getUser_count1());
		values.put("isMember", dto.getUser_isMember());
		values.put("lid", dto.getUser_lid());
		values.put("Lastupdate", dto.getUser_Lastupdate());
		values.put("regdate", dto.getUser_regdate());

		result = (int) db.insert(DB_TABLE, null, values);

		return result;
	}

	public int update(UserDTO dto) {

		int ret = -1;

		// id and cid only pick the row and are never changed; the return is the number of rows
		// updated, which is 0 when the pair is absent.
		String whereClause = "id=? and cid=?";
		String[] whereArgs = { dto.getUser_id(), dto.getUser_cid() };

		ContentValues updateValues = new ContentValues();

		updateValues.put("color", dto.getUser_color());
		updateValues.put("profilename", dto.getUser_profilename());
		updateValues.put("permhandlename", dto.getUser_permhandlename());
		updateValues.put("status", dto.getUser_status());
		updateValues.put("force", dto.getUser_force());
		updateValues.put("memo1", dto.getUser_memo1());
		updateValues.put("memo2", dto.getUser_memo2());
		updateValues.put("memo3", dto.getUser_memo3());
		updateValues.put("icon", dto.getUser_icon());
		updateValues.put("count1", dto.getUser_count1());
		updateValues.put("isMember", dto.getUser_isMember());
		updateValues.put("lid", dto.getUser_lid());
		updateValues.put("Lastupdate", dto.getUser_Lastupdate());
		updateValues.put("regdate", dto.getUser_regdate());

		ret = db.update(DB_TABLE, updateValues, whereClause, whereArgs);

		return ret;
	}
}
