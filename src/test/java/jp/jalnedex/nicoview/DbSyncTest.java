package jp.jalnedex.nicoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DbSyncTest {
	@After
	public void tearDown() {
		Host.closeDatabases();
	}

	private static void store(String id, String name) {
		UserDTO user = new UserDTO();
		user.setUser_id(id);
		user.setUser_cid("co1");
		user.setUser_profilename(name);
		new UserDAO(RuntimeEnvironment.getApplication()).insert(user);
	}

	private static void sync() {
		DbSync screen = Robolectric.buildActivity(DbSync.class).setup().get();
		assertTrue(screen.isFinishing());
		assertEquals(R.anim.slide_out_right, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void copiesTheNewerDatabaseEitherWay() {
		store("101", "太郎");
		store("102", "花子");
		sync();
		File copy = new File(Environment.getExternalStorageDirectory(), "nicoview/nicoview.db");
		assertTrue(copy.exists());
		assertEquals("データベースを同期フォルダへ書き出しました", ShadowToast.getTextOfLatestToast());

		new UserDAO(RuntimeEnvironment.getApplication()).deleteAll();
		copy.setLastModified(System.currentTimeMillis() + 60000);
		sync();
		assertEquals("同期フォルダからデータベースを読み込みました", ShadowToast.getTextOfLatestToast());
		UserDAO users = new UserDAO(RuntimeEnvironment.getApplication());
		assertEquals("太郎", users.selectOne("101", "co1").getUser_profilename());
		assertEquals("花子", users.selectOne("102", "co1").getUser_profilename());
	}
}
