package jp.jalnedex.nicoview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.List;

import livesite.LiveSiteStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
	private LiveSiteStandIn site;
	private ActivityController<commmentView> controller;

	@Before
	public void setUp() throws Exception {
		site = new LiveSiteStandIn();
		site.start();
		// The broadcast's base time is the current second.
		site.addBroadcast("lv1", "テスト放送", "co1", "A", "12", System.currentTimeMillis() / 1000);
		site.addComment("lv1", "101", 0, "過去のコメント");
		UserDTO taro = new UserDTO();
		taro.setUser_id("101");
		taro.setUser_cid("co1");
		taro.setUser_profilename("太郎");
		// Stored locally, so spoken lines for user 101 end with 太郎.
		new UserDAO(RuntimeEnvironment.getApplication()).insert(taro);
	}

	@After
	public void tearDown() throws Exception {
		controller.pause().stop().destroy();
		site.stop();
		Host.closeDatabases();
	}

	private List<String> spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
	}

	private void open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), commmentView.class);
		intent.putExtra("cookie", "user_session=abc;");
		intent.putExtra("lv", "lv1");
		// Over the internet the status comes after the speech service is bound; holding the
		// stand-in until the screen is up keeps that order here.
		synchronized (site) {
			controller = Robolectric.buildActivity(commmentView.class, intent).setup();
		}
		// One row: the earlier comment is listed once connected.
		Host.waitFor(() -> controller.get().getListView().getCount() == 1);
	}

	/** Adds a comment to the broadcast and waits until the screen shows it. */
	private void comment(String userId, String message) throws Exception {
		// Counts the rows before adding, so the wait is for exactly one more row.
		int count = controller.get().getListView().getCount();
		site.addComment("lv1", userId, 0, message);
		Host.waitFor(() -> controller.get().getListView().getCount() == count + 1);
	}

	@Test
	public void readsTheConnectionAndNewCommentsAloud() throws Exception {
		Host.settings().putBoolean("speechComment", true).putInt("speechCommentVol", 40).commit();
		open();
		// The connection message is spoken first; the earlier comment is listed but not read.
		assertEquals("[テスト放送に接続できました]", spoken().toString());

		comment("101", "ｶﾞｯwww http://example.com/a");
		// Half-width ｶﾞｯ becomes ガッ, www becomes わらわら, the URL becomes fixed text, and the name 太郎
		// follows.
		assertEquals("ガッわらわら ゆーあーえる省略 太郎", spoken().get(1));
		// A stored volume of 40 reaches the engine as 0.4.
		assertEquals(0.4f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0.001f);

		TextConvDicDAO dictionary = new TextConvDicDAO(controller.get());
		// A rule at priority 5 that turns テスト into てすと, enabled.
		TextConvDicDTO rule = dictionary.selectOne(dictionary.insert(new TextConvDicDTO(5, "テスト", "てすと", true)));
		comment("101", "テストです");
		assertEquals("てすとです 太郎", spoken().get(2));
		rule.setEnable(0);
		dictionary.update(rule);
		comment("999", "テストです");
		// With the rule disabled the text stays as written, and user 999 has no stored name, so
		// the line ends with a space.
		assertEquals("テストです ", spoken().get(3));

		// A comment starting with "/" is not spoken: the next line lands at index 4 and five lines
		// are spoken in all.
		comment("101", "/command");
		Host.settings().putInt("speechCommentCut", 3).commit();
		comment("101", "ｶﾞｯwww");
		// The cut of 3 applies after conversion: "ガッわらわら" is cut to "ガッわ".
		assertEquals("ガッわ 太郎", spoken().get(4));
		assertEquals(5, spoken().size());
	}

	@Test
	public void nothingIsReadWithSpeechOff() throws Exception {
		open();
		comment("101", "こんにちは");
		// Reading aloud is off by default, so not even the connection message is spoken.
		assertEquals(0, spoken().size());
	}
}
