package jp.jalnedex.nicoview;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: the settings, waiting on the app's threads, and fresh databases. */
class Host {
	static SharedPreferences.Editor settings() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	/** Runs the main looper until the condition holds, as the app's threads post to it. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The database helpers are one per process; each test gets its own files. */
	static void closeDatabases() {
		for (Class<?> helper : new Class<?>[] { DbConnect.class, DbConnectLocal.class }) {
			SQLiteOpenHelper instance = ReflectionHelpers.getStaticField(helper, "instance");
			if (instance != null) instance.close();
			ReflectionHelpers.setStaticField(helper, "instance", null);
		}
	}
}
