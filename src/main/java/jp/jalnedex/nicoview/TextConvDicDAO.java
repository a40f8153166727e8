/*
 * Stores text conversion rules in the SQLite table textConvDic and maps its rows to TextConvDicDTO
 * objects; each rule has a pattern, a replacement, a priority and an enabled flag. The constructor
 * opens the shared writable database and seeds default rules when a query returns no rows.
 * selectOne and update address a row by recordId, while selectSome and delete take raw where
 * clauses from the caller. insert refuses a DTO whose recordId already exists, and
 * renumberPriority rewrites priorities in steps of ten.
 */
package jp.jalnedex.nicoview;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class TextConvDicDAO implements TextConvDicDAOInterface {

	private SQLiteDatabase db;
	private final static String DB_TABLE = "textConvDic";

	public TextConvDicDAO(Context context) {

		DbConnectLocal dbHelper;
		dbHelper = DbConnectLocal.getInstance(context);
		db = dbHelper.getWritableDatabase();

		ArrayList<TextConvDicDTO> textConvDicDTOs;
		String terms = "";
		textConvDicDTOs = selectSome(terms);
		// Seeding runs only when the query returns no rows, so edits and single deletions persist
		// across later constructions. The four defaults get priorities 1 to 4 and are enabled.
		if (textConvDicDTOs.size() == 0) {
			insert( new TextConvDicDTO(1, "(https?|ftp)(:\\/\\/[-_.!~*\\'()a-zA-Z0-9;\\/?:\\@&=+\\$,%#]+)", "ゆーあーえる省略", true) );
			insert( new TextConvDicDTO(2, "[Ww\uff37\uff57]{2,}", "わらわら", true) );
			insert( new TextConvDicDTO(3, "[Ww\uff37\uff57]$", "わら", true) );
			insert( new TextConvDicDTO(4, "[\u30fb]+", "", true) );
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	public TextConvDicDTO selectOne(long key) {

		String table = DB_TABLE;

		String[] columns = {
				"recordId",
				"enable",
				"priority",
				"preText",
				"afterText",
		};

		// The key is formatted into the clause as a number, e.g. key 7 gives recordId=7.
		String selection = String.format("recordId=%d", key);
		String[] selectionArgs = null;

		String groupBy = null;
		String having = null;
		String orderBy = null;

		Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

		TextConvDicDTO textConvDicDTO;
		textConvDicDTO = new TextConvDicDTO();

		// When no row matches, the loop never runs and the returned DTO keeps recordId 0, which
		// insert relies on to detect a missing row.
		while (cursor.moveToNext()) {
			textConvDicDTO.setRecordId( cursor.getInt(0));
			textConvDicDTO.setEnable( cursor.getInt(1) );
			textConvDicDTO.setPriority( cursor.getInt(2) );
			textConvDicDTO.setPreText( cursor.getString(3) );
			textConvDicDTO.setAfterText( cursor.getString(4) );
		}

		cursor.close();

		return textConvDicDTO;
	}

	@Override
	public ArrayList<TextConvDicDTO> selectSome(String terms) {

		String table = DB_TABLE;

		ArrayList<TextConvDicDTO> textConvDicDTOs;
		textConvDicDTOs = new ArrayList<TextConvDicDTO>();

		String[] columns = {
				"recordId",
				"enable",
				"priority",
				"preText",
				"afterText",
		};

		// terms is used as the where clause exactly as given, and rows come back in ascending
		// priority.
		String selection = terms;
		String[] selectionArgs = null;

		String groupBy = null;
		String having = null;
		String orderBy = "priority";

		Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

		while (cursor.moveToNext()) {
			TextConvDicDTO textConvDicDTO;
			textConvDicDTO = new TextConvDicDTO();
			textConvDicDTO.setRecordId( cursor.getInt(0));
			textConvDicDTO.setEnable( cursor.getInt(1) );
			textConvDicDTO.setPriority( cursor.getInt(2) );
			textConvDicDTO.setPreText( cursor.getString(3) );
			textConvDicDTO.setAfterText( cursor.getString(4) );
			textConvDicDTOs.add(textConvDicDTO);
		}

		cursor.close();

		return textConvDicDTOs;
	}

	@Override
	public int delete(String key) {
		int count = 0;

		String table = DB_TABLE;

		// key is a complete where clause such as recordId=5, not a bare id; the return value is
		// the number of rows removed.
		String whereClause = key;
		String[] whereArgs = null;
		count = db.delete(table, whereClause, whereArgs);

		return count;
	}

	@Override
	public int deleteAll() {
		int count = 0;

		String table = DB_TABLE;

		// A null where clause removes every row.
		String whereClause = null;
		String[] whereArgs = null;
		count = db.delete(table, whereClause, whereArgs);

		return count;
	}

	@Override
	public int insert(TextConvDicDTO dto) {

		int recordId = -1;

		TextConvDicDTO dtoEx;
		dtoEx = selectOne(dto.getRecordId());

		// If a row with this recordId already exists, insert returns -1 without writing.
		if (dtoEx.getRecordId() != 0) {
			return recordId;
		}

		String table = DB_TABLE;

		ContentValues values = new ContentValues();

		// recordId is not put, so the database picks the new row's id. db.insert returns that id,
		// or -1 on failure, narrowed here to int.
		values.put("enable", dto.getEnable());
		values.put("priority", dto.getPriority());
		values.put("preText", dto.getPreText());
		values.put("afterText", dto.getAfterText());

		return (int) db.insert(table, null, values);
	}

	@Override
	public int update(TextConvDicDTO dto) {

		String table = DB_TABLE;
		String whereClause = String.format("recordId=%d", dto.getRecordId());
		String[] whereArgs = null;

		ContentValues values = new ContentValues();

		values.put("enable", dto.getEnable());
		values.put("priority", dto.getPriority());
		values.put("preText", dto.getPreText());
		values.put("afterText", dto.getAfterText());

		int count;
		count = db.update(table, values, whereClause, whereArgs);

		return count;
	}

	@Override
	public void renumberPriority() {

		ArrayList<TextConvDicDTO> textConvDicDTOs;
		textConvDicDTOs = selectSome("");

		// Priorities are rewritten in their current order as 10, 20, 30 and so on. For example, 1,
		// 2 and 5 become 10, 20 and 30, leaving gaps of ten between neighbours.
		int num = 10;

		for (TextConvDicDTO textConvDicDTO : textConvDicDTOs) {
			textConvDicDTO.setPriority(num);
			update(textConvDicDTO);
			num+=10;
		}
	}
}
