/*
 * Syncs the database of DbConnect (the commenters' names and data) through the folder nicoview on
 * the external storage, which a folder-sync app carries between devices: the newer of the two
 * files is copied over the other. The screen shows which way it went and closes.
 */
package jp.jalnedex.nicoview;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbSync extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DbConnect dbConnect = DbConnect.getInstance(this);
		// Opening makes sure the device's file exists, and closing writes all of it to that file;
		// it stays closed while it is copied.
		dbConnect.getWritableDatabase();
		dbConnect.close();
		File local = getDatabasePath(DbConnect.DB_NAME);
		File copy = new File(new File(Environment.getExternalStorageDirectory(), "nicoview"), DbConnect.DB_NAME);

		String msg;
		try {
			if (!copy.exists() || local.lastModified() > copy.lastModified()) {
				copy.getParentFile().mkdirs();
				copyFile(local, copy);
				msg = "データベースを同期フォルダへ書き出しました";
			} else if (copy.lastModified() > local.lastModified()) {
				copyFile(copy, local);
				msg = "同期フォルダからデータベースを読み込みました";
			} else {
				msg = "データベースは同期済みです";
			}
		} catch (IOException e) {
			e.printStackTrace();
			msg = "データベースを同期できませんでした";
		}
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private static void copyFile(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		to.setLastModified(from.lastModified());
	}
}
