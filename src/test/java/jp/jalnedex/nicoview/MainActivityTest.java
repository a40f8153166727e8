/*
 * Drives MainActivity's WebView through ShadowWebView by calling, directly, the WebViewClient and
 * WebChromeClient that the activity installed. This simulates page loads, link taps and the
 * JavaScript prompt that hands page HTML back to the app. The login state read from that HTML
 * shows in the action bar logo, which is read by reflection. The tests also cover the back button,
 * the side menu opened with the MENU key, and the options menu, each checked through the intents
 * the activity starts.
 */
package jp.jalnedex.nicoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The first URL the activity loads; link and logout URLs are checked against it.
	 */
	private static final String TOP = "http://sp.live.nicovideo.jp/";
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private WebView webView;
	private ShadowWebView shadowWebView;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		webView = (WebView) activity.findViewById(R.id.webviewer);
		shadowWebView = shadowOf(webView);
	}

	/** The logo that the native action bar behind ActionBarSherlock shows. */
	private int logo() {
		// Reads private fields of the framework's action bar by reflection; getCreatedFromResId
		// then tells which drawable resource made the logo.
		Object bar = ReflectionHelpers.getField(activity.getActionBar(), "mDecorToolbar");
		Drawable logo = ReflectionHelpers.getField(bar, "mLogo");
		return shadowOf(logo).getCreatedFromResId();
	}

	/** A page of the site finishes loading and gives its HTML back through the prompt. */
	private void pageFinished(String html) {
		// Only user_session is passed on later; nicosid is set beside it to show that other
		// cookies are left out.
		CookieManager.getInstance().setCookie(TOP, "nicosid=1");
		CookieManager.getInstance().setCookie(TOP, "user_session=abc");
		shadowWebView.getWebViewClient().onPageFinished(webView, TOP);
		// Finishing a page makes the activity load a javascript: URL that calls prompt with the
		// webViewLogger tag.
		assertTrue(shadowWebView.getLastLoadedUrl().startsWith("javascript:prompt('webViewLogger'"));
		final boolean[] confirmed = new boolean[1];
		// The flag is set only when the activity confirms or cancels the prompt result.
		JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult r) {
				confirmed[0] = true;
			}
		});
		// The HTML comes in as the prompt's message; true means the activity handled the prompt.
		assertTrue(shadowWebView.getWebChromeClient().onJsPrompt(webView, TOP, "webViewLogger", html, result));
		assertTrue(confirmed[0]);
		// Runs work the activity posted to the main thread, such as changing the logo.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean openLink(String url) {
		// False means the WebView loads the URL itself.
		return shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, url);
	}

	@Test
	public void opensTheLivePageLoggedOut() {
		assertEquals(TOP, shadowWebView.getLastLoadedUrl());
		assertEquals(R.drawable.yapanko_nologin, logo());
		assertFalse(webView.getSettings().getSavePassword());

		// A page that finishes before any cookie is set still asks for its HTML.
		CookieManager.getInstance().removeAllCookies(null);
		shadowWebView.getWebViewClient().onPageFinished(webView, TOP);
		assertTrue(shadowWebView.getLastLoadedUrl().startsWith("javascript:prompt('webViewLogger'"));
	}

	@Test
	public void loginShowsInTheLogoAndOpensBroadcasts() {
		// While logged out, a watch link stays in the WebView and starts nothing.
		assertFalse(openLink(TOP + "watch/lv123"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A page whose HTML has the マイページ link counts as logged in.
		pageFinished("<html><body><a>マイページ</a></body></html>");
		assertEquals(R.drawable.yapanko_login, logo());

		assertFalse(openLink(TOP + "watch/lv123"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(commmentView.class.getName(), intent.getComponent().getClassName());
		// From the cookies set earlier, only "user_session=abc;" goes on to commmentView.
		assertEquals("user_session=abc;", intent.getStringExtra("cookie"));
		// The broadcast id is the last path segment: "watch/lv123" gives "lv123".
		assertEquals("lv123", intent.getStringExtra("lv"));

		// A page with the ログイン button text turns the state back to logged out.
		pageFinished("<html><body><span class=\"btn_text\">ログイン</span></body></html>");
		assertEquals(R.drawable.yapanko_nologin, logo());
	}

	@Test
	public void backTwiceLeavesAndTheMenuToggles() {
		View menu = activity.findViewById(R.id.menu_ScrollView);
		// The MENU key opens the side menu.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The first back press with the menu open does not finish the activity.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onOptionsItemSelected(new com.actionbarsherlock.internal.view.menu.ActionMenuItem(activity, 0, android.R.id.home, 0, 0, null));
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Two home presses toggle the drawer twice and leave it as it was before them.
		activity.onOptionsItemSelected(new com.actionbarsherlock.internal.view.menu.ActionMenuItem(activity, 0, android.R.id.home, 0, 0, null));

		activity.onBackPressed();
		// Now a first back press only shows the toast, and the second one finishes.
		assertEquals("終了するときはもう１度バックボタンを押してください", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	private Intent runMenu(int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void sideMenuItems() {
		// Before the MENU key opens the side menu, its settings item starts nothing.
		assertNull(runMenu(R.id.menu_setting));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The side menu opens preferences page 1, chosen by the data URI.
		assertEquals("preferences://preference1", runMenu(R.id.menu_setting).getData().toString());
		assertEquals(textConvDicList.class.getName(), runMenu(R.id.menu_ttsdic).getComponent().getClassName());
		assertEquals(DbSync.class.getName(), runMenu(R.id.menu_dropsync).getComponent().getClassName());
		// Logout starts no activity; it loads the logout page in the WebView.
		assertNull(runMenu(R.id.menu_logout));
		assertEquals(TOP + "logout", shadowWebView.getLastLoadedUrl());
		assertNull(runMenu(R.id.menu_update));
		// Update starts nothing and leaves the last loaded URL at the logout page.
		assertEquals(TOP + "logout", shadowWebView.getLastLoadedUrl());

		activity.onOptionsItemSelected(new com.actionbarsherlock.internal.view.menu.ActionMenuItem(activity, 0, R.id.action_settings, 0, 0, null));
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainPreference.class.getName(), settings.getComponent().getClassName());
		// The options-menu settings item opens the main preferences page, not page 1 as the side
		// menu does.
		assertEquals("preferences://preference", settings.getData().toString());
	}
}
