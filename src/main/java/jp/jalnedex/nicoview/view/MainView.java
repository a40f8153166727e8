/*
 * Drives the main screen, which is a WebView browsing the nicovideo sites plus a left side drawer
 * of menu entries. Page loads are watched in two places. When a nicovideo.jp page finishes, its
 * cookie is kept. On sp.live.nicovideo.jp, an injected script hands the whole page HTML back
 * through a JavaScript prompt, which the chrome client catches and passes to WebViewLogger; that
 * sets the login flag and swaps the action bar logo. Links that carry a live id open the comment
 * activity with the kept cookie, but only once the login flag is set.
 */
package jp.jalnedex.nicoview.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.navdrawer.SimpleSideDrawer;

import jp.jalnedex.nicoview.DbSync;
import jp.jalnedex.nicoview.MainPreference;
import jp.jalnedex.nicoview.NicoApi;
import jp.jalnedex.nicoview.PreferenceCont;
import jp.jalnedex.nicoview.R;
import jp.jalnedex.nicoview.commmentView;
import jp.jalnedex.nicoview.textConvDicList;

@SuppressLint("SetJavaScriptEnabled")
public class MainView implements View.OnClickListener {
	private SimpleSideDrawer sNav;
	private WebView mwebView;
	private ActionBar actionBar;
	private SherlockActivity activity;
	/**
	 * Starts false and changes only after a page on sp.live.nicovideo.jp has been checked, so live
	 * links followed before then open nothing.
	 */
	private boolean logined;
	/**
	 * Holds either just the user_session cookie with a trailing semicolon or, when none is found,
	 * the whole cookie string of the last finished nicovideo.jp page; it may be null.
	 */
	private String cookiesstring;
	/**
	 * Created with the object, so its posted runnables run on the thread that built this view,
	 * where the action bar is set up.
	 */
	private final Handler handler = new Handler();

	public MainView(SherlockActivity activity){
		this.activity = activity;
		activity.setContentView(R.layout.activity_main);
		actionBar = activity.getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setLogo(R.drawable.yapanko_nologin);
		actionBar.setDisplayHomeAsUpEnabled(true);

		sNav= new SimpleSideDrawer(activity);
		sNav.setLeftBehindContentView(R.layout.side_menu);

		((ScrollView)sNav.findViewById(R.id.menu_ScrollView)).setBackgroundColor(PreferenceCont.get_Color(activity, "Color_menuback"));
		((TextView)sNav.findViewById(R.id.menu_update)).setTextColor(PreferenceCont.get_Color(activity, "Color_menu"));
		((TextView)sNav.findViewById(R.id.menu_dropsync)).setTextColor(PreferenceCont.get_Color(activity, "Color_menu"));
		((TextView)sNav.findViewById(R.id.menu_logout)).setTextColor(PreferenceCont.get_Color(activity, "Color_menu"));
		((TextView)sNav.findViewById(R.id.menu_setting)).setTextColor(PreferenceCont.get_Color(activity, "Color_menu"));
		((TextView)sNav.findViewById(R.id.menu_ttsdic)).setTextColor(PreferenceCont.get_Color(activity, "Color_menu"));
		((TextView)sNav.findViewById(R.id.menu_cat1)).setBackgroundColor(PreferenceCont.get_Color(activity, "Color_menucatback"));
		((TextView)sNav.findViewById(R.id.menu_cat1)).setTextColor(PreferenceCont.get_Color(activity, "Color_menucat"));
		((TextView)sNav.findViewById(R.id.menu_cat2)).setBackgroundColor(PreferenceCont.get_Color(activity, "Color_menucatback"));
		((TextView)sNav.findViewById(R.id.menu_cat2)).setTextColor(PreferenceCont.get_Color(activity, "Color_menucat"));

		((TextView)sNav.findViewById(R.id.menu_update)).setOnClickListener(this);
		((TextView)sNav.findViewById(R.id.menu_dropsync)).setOnClickListener(this);
		((TextView)sNav.findViewById(R.id.menu_logout)).setOnClickListener(this);
		((TextView)sNav.findViewById(R.id.menu_setting)).setOnClickListener(this);
		((TextView)sNav.findViewById(R.id.menu_ttsdic)).setOnClickListener(this);

		mwebView = (WebView) activity.findViewById(R.id.webviewer);

		WebSettings webSettings = mwebView.getSettings();
		final WebViewLogger webViewLogger = new WebViewLogger();
		mwebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				// The prompt message acts as a tag: only prompts sent by the script injected in
				// onPageFinished are consumed here, and any other prompt falls through to the
				// default handling.
				if("webViewLogger".equals(message)){
					String host = (url != null) ? Uri.parse(url).getHost() : null;
					// HTML from any other host is confirmed but ignored, leaving the login flag
					// unchanged.
					if("sp.live.nicovideo.jp".equals(host) && defaultValue != null){
						webViewLogger.log(defaultValue);
					}
					// Confirming the result and returning true ends the prompt without showing a
					// dialog.
					result.confirm();
					return true;
				}
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});

		//WebPageのイベントリスナー登録
		mwebView.setFocusable(true);
		mwebView.setFocusableInTouchMode(true);
		mwebView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret=true;
				String liveId =NicoApi.getLiveId(url);
				if(liveId != null){
					// Any URL that yields a live id stops the current load; when not logged in,
					// nothing else happens.
					mwebView.stopLoading();
					if(logined){
						Log.d("nico", liveId);
						Intent intent = new Intent(view.getContext(), commmentView.class);
						// The comment activity receives the kept cookie string and the live id as
						// extras named cookie and lv.
						intent.putExtra("cookie", cookiesstring);
						intent.putExtra("lv", liveId);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
					ret = false;
	            } else {
					ret = super.shouldOverrideUrlLoading(view, url);
				}
				return ret;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);	//最初に呼ぶ
				Log.d("nico",url);
				int in = url.indexOf("nicovideo.jp");
				if(in > -1){
					// クッキー取っておく
					cookiesstring=CookieManager.getInstance().getCookie(url);
					// getCookie returns null when no cookies are set; there is then nothing to split.
					String[] cookies = (cookiesstring != null) ? cookiesstring.split(";") : new String[0];
					// Example: "a=1; user_session=abc; b=2" ends the loop as "user_session=abc;";
					// with no user_session entry the full string is kept.
					for (String cookie : cookies) {
						cookie=cookie.trim();
						String[] keyValue = cookie.split("=");
						if(keyValue[0].equals("user_session")){
							cookiesstring = cookie + ";";
						}
					}

					int in2 = url.indexOf("sp.live.nicovideo.jp/");
					if(in2 > -1){
						// Runs after the cookie is read; the script sends the page's full HTML as
						// the prompt's default value with the tag message, which onJsPrompt above
						// picks up.
						view.loadUrl("javascript:prompt('webViewLogger', document.documentElement.outerHTML);");
					}
				}
			}
		});

		// Every request from this WebView is sent with this fixed mobile browser user agent.
		webSettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.3.5; ja-jp; T-01D Build/F0001) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
	    webSettings.setBuiltInZoomControls(true);
	    // Pages are always fetched from the network, so each reload checks the login state against
	    // fresh HTML.
	    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    webSettings.setAllowFileAccess(true);
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setPluginsEnabled(true);
	    webSettings.setLoadWithOverviewMode(true);
	    webSettings.setSaveFormData(true);
	    webSettings.setSavePassword(false);
	    mwebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	    mwebView.setVerticalScrollbarOverlay(true);
	}

	public void loadUrl(String url){
		mwebView.loadUrl(url);
	}

	public boolean canGoBack(){
		return mwebView.canGoBack();
	}
	public void goBack(){
		mwebView.goBack();
	}

	public void showSideMenu(){
		sNav.toggleLeftDrawer();
	}

	public boolean isClosed(){
		return sNav.isClosed();
	}

	@Override
	public void onClick(View v) {
		// Menu taps are ignored while the drawer is closed.
		if(!sNav.isClosed()){
			runMenu(v.getId());
		}
	}

	/**
	 * Reload and logout act in place and close the drawer; the other entries start an activity
	 * with the slide animation and leave the drawer as it is; any other id does nothing.
	 */
	public void runMenu(int sel){
		Intent intent = null;
		switch(sel){
		case R.id.menu_update:
			mwebView.reload();
			sNav.toggleLeftDrawer();
			break;
		case R.id.menu_dropsync:
			intent = new Intent(activity, DbSync.class);
			break;
        case R.id.menu_logout:
			// Logging out only loads this page; the login flag and logo change later, when an
			// sp.live page's HTML is checked.
			mwebView.loadUrl("http://sp.live.nicovideo.jp/logout");
			sNav.toggleLeftDrawer();
			break;
		case R.id.menu_setting:
			intent = new Intent(activity, MainPreference.class);
			intent.setData(Uri.parse("preferences://preference1"));
			break;
		case R.id.menu_ttsdic:
			intent = new Intent(activity, textConvDicList.class);
			break;
		}
		if(intent != null){
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	public void onPause(){
		mwebView.onPause();
	}

	public void onResume(){
		mwebView.onResume();
	}

	class WebViewLogger {
		public void log(String str) {
			//ログインボタンが表示されていれば未ログイン
			if( str.contains("<p>ログイン</p>") || str.contains("<span class=\"btn_text\">ログイン</span>") || str.contains("<input type=\"submit\" name=\"submit\" value=\"ログイン\" id=\"Login\">") ){
				logined=false;
				Log.d("nico","ログインされてないです");
 				// The logo change is posted to the handler rather than made here, so the action
 				// bar is updated on the handler's thread.
 				handler.post(nologinRunnable);
			}else{
				logined=true;
				Log.d("nico","ログインされました");
 				handler.post(loginRunnable);
			}
		}
	}

	private Runnable loginRunnable = new Runnable() {
		public void run() {
			actionBar.setLogo(R.drawable.yapanko_login);
		}
	};

	private Runnable nologinRunnable = new Runnable() {
		public void run() {
			actionBar.setLogo(R.drawable.yapanko_nologin);
		}
	};
}
