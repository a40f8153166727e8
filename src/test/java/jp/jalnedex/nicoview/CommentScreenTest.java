package jp.jalnedex.nicoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import livesite.LiveSiteStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentScreenTest {
	private LiveSiteStandIn site;
	private ActivityController<commmentView> controller;
	private commmentView activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		site = new LiveSiteStandIn();
		site.start();
		site.addBroadcast("lv1", "テスト放送", "co1", "A", "12", System.currentTimeMillis() / 1000 - 65);
		site.addUser("101", "太郎", 0x3366cc);
		site.addUser("102", "花子", 0xcc6633);
		site.addComment("lv1", "101", 0, "一つ目");
		site.addComment("lv1", "102", 0, "二つ目");
		site.addComment("lv1", "101", 0, "三つ目");
		Host.settings().putInt("commentPreReadCount", 2).commit();
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) controller.pause().stop().destroy();
		site.stop();
		Host.closeDatabases();
	}

	private void open(String cookie, String lv) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), commmentView.class);
		intent.putExtra("cookie", cookie);
		intent.putExtra("lv", lv);
		controller = Robolectric.buildActivity(commmentView.class, intent).setup();
		activity = controller.get();
		list = activity.getListView();
	}

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private CommentDTO comment(int position) {
		return (CommentDTO) list.getAdapter().getItem(position);
	}

	@Test
	public void followsTheBroadcastsComments() throws Exception {
		Host.settings().putBoolean("dispUneiCmd", false).commit();
		open("user_session=abc;", "lv1");
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("放送id: lv1\n タイトル: テスト放送", ShadowToast.getTextOfLatestToast());
		assertEquals("テスト放送", ((TextView) activity.findViewById(R.id.info_title)).getText().toString());
		assertEquals("A-12", ((TextView) activity.findViewById(R.id.info_room)).getText().toString());
		Host.waitFor(() -> ((TextView) activity.findViewById(R.id.info_time)).getText().toString().matches("01:0\\d"));
		assertEquals("三つ目", comment(0).getComment_message());
		assertEquals("二つ目", comment(1).getComment_message());

		site.addComment("lv1", "394", 3, "/disconnect");
		site.addComment("lv1", "102", 0, "四つ目");
		Host.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("四つ目", comment(0).getComment_message());
		assertEquals(5, comment(0).getComment_No());

		WebView player = (WebView) activity.findViewById(R.id.player);
		assertEquals(View.VISIBLE, player.getVisibility());
		assertEquals("http://sp.live.nicovideo.jp/watch/lv1", shadowOf(player).getLastLoadedUrl());
		activity.onOptionsItemSelected(new com.actionbarsherlock.internal.view.menu.ActionMenuItem(activity, 0, R.id.action_player, 0, 0, null));
		assertFalse(PreferenceCont.get_useplayer(activity));
		assertEquals(View.GONE, player.getVisibility());
		activity.onOptionsItemSelected(new com.actionbarsherlock.internal.view.menu.ActionMenuItem(activity, 0, R.id.action_reload, 0, 0, null));
		assertEquals(3, list.getAdapter().getCount());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void commentersNamesAreFetchedAndShown() throws Exception {
		Host.settings().putString("dispInfo1st", "profilename").commit();
		open("user_session=abc;", "lv1");
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(" 【名前取得中】", text(row(0), R.id.textView1));

		Intent query = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!"jp.jalnedex.nicoview.QUERY".equals(query.getAction())) {
			query = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertEquals("user_session=abc;", query.getStringExtra("session"));
		Robolectric.buildService(nicoview_servicecontrol.class, query).create().startCommand(0, 1);
		UserDAO users = new UserDAO(activity);
		Host.waitFor(() -> users.selectOne("101", "co1").getUser_profilename() != null);
		assertEquals("太郎", users.selectOne("101", "co1").getUser_profilename());
		assertEquals("http://usericon.nimg.jp/usericon/101.png", users.selectOne("101", "co1").getUser_icon());

		View row = row(0);
		assertEquals(" 太郎/", text(row, R.id.textView1));
		ImageView icon = (ImageView) row.findViewById(R.id.imageView1);
		Host.waitFor(() -> icon.getDrawable() != null);
		assertNotNull(ImageCache.getImage("http://usericon.nimg.jp/usericon/101.png"));
	}

	@Test
	public void aFullQueueDropsTheRequestWithoutWaiting() throws Exception {
		nicoview_servicecontrol service = Robolectric.buildService(nicoview_servicecontrol.class).create().get();
		ArrayList<Intent> queue = nicoview_servicecontrol.Queue.getInstance().getArray();
		for (int i = 0; i <= nicoview_servicecontrol.Queue.QUEUE_SIZE; i++) queue.add(new Intent("other"));
		Thread start = new Thread(() -> service.onStart(new Intent(nicoview_servicecontrol.QUERY), 1));
		start.setDaemon(true);
		start.start();
		start.join(5000);
		boolean waiting = start.isAlive();
		queue.clear();
		assertFalse(waiting);
	}

	@Test
	public void playerStatusKeepsTheStreamDescription() throws Exception {
		String xml = "<getplayerstatus status=\"ok\"><stream><id>lv1</id><description>説明文</description></stream></getplayerstatus>";
		GetPlayerStatusDTO status = NicoApi.getPlayerStatusParseXml(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals("lv1", status.getStream_id());
		assertEquals("説明文", status.getStream_description());
	}

	@Test
	public void errorCodesAreShownAndCloseTheScreen() throws Exception {
		open("user_session=abc;", "lv9");
		Host.waitFor(() -> activity.isFinishing());
		assertEquals("指定された放送は見つからないか、終了してます", ShadowToast.getTextOfLatestToast());

		open("nicosid=1;", "lv1");
		Host.waitFor(() -> activity.isFinishing());
		assertEquals("ログインされていません。ブラウザの選択をご確認ください", ShadowToast.getTextOfLatestToast());
	}
}
