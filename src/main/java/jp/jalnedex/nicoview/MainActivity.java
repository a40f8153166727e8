/*
 * Hosts the app's single screen. onCreate builds a MainView around this activity and loads the
 * live mobile page into it, while this class handles the action bar, the settings screen and side
 * menu toggling. It also enforces a double-press Back rule to exit and relays pause and resume to
 * the view.
 */
package jp.jalnedex.nicoview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import jp.jalnedex.nicoview.view.MainView;

/**
 * 基本となるActvity.
 * NicoLiveを表示させるContentWebview自体はViewクラスに任せることにして
 * ここではSideMenuを加え、settingの画面を呼び出す機能を入れる。
 */
public class MainActivity extends SherlockActivity {
	private MainView view;
	private ProgressDialog mProgressDialog;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* プログレスダイアログの初期化 */
        if (mProgressDialog == null)
            mProgressDialog = new ProgressDialog(this);

        /* プログレスダイアログの表示 */
        mProgressDialog.setMessage("Now Loading...");
        mProgressDialog.show();
        
        //ActionBarのロゴを設定
        getSupportActionBar().setLogo(R.drawable.yapanko_nologin);

        
        view = new MainView(this);

        //一定時間経過でBackボタンの押下状態を解除する
        keyEventTimer = new CountDownTimer(1000,100) {
			@Override
			public void onTick(long millisUntilFinished) {
			}
			@Override
			public void onFinish() {
				pressed = false;
			}
		};
        view.loadUrl("http://sp.live.nicovideo.jp/");
        // The dialog is dismissed as soon as loadUrl returns, still inside onCreate, so it covers
        // only the work done up to this point.
        mProgressDialog.dismiss();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// メニュー項目を押したとき
		switch(item.getItemId()) {
		// ActionBar Home icon
       case android.R.id.home:
    	  //サイドメニューの表示/非表示切り替え
    	  view.showSideMenu();
           break;
        case R.id.action_settings:
	    	  //++======設定画面の起動======
	    	  Intent i = new Intent(this, MainPreference.class);
	    	  i.setData(Uri.parse("preferences://preference"));
	    	  startActivity(i);
           break;
       }
		// Both handled cases still fall through to super, and its result is what gets returned.
		return super.onOptionsItemSelected(item);
	}
    
    private CountDownTimer keyEventTimer;
    //Backボタンを一度押したか否か
    private boolean pressed = false;
    @Override
    public void onBackPressed() {
		//サイドメニューが閉じているとき
    	if(view.isClosed()){
	    	// A first press restarts the one-second window with cancel then start, shows the
	    	// warning and steps the view back if it can. For example, presses at 0 s and 0.6 s go
	    	// back once and then finish, but a press at 1.2 s counts as a first press again.
	    	if(!pressed){
	    		keyEventTimer.cancel();
	    		keyEventTimer.start();
	    		
	    		Toast.makeText(this,"終了するときはもう１度バックボタンを押してください", Toast.LENGTH_SHORT).show();
	    		pressed = true;
	    		if(view.canGoBack()) {
	    			view.goBack();
	    		}
	    		
	    	} else{
	    		finish();
	    	}
    	} else {
    		//もしサイドメニューが開いていたら閉じるようにする
    		view.showSideMenu();
    	}
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// Only a Menu key ACTION_DOWN is intercepted: it toggles the side menu and returns false
		// without reaching super, while its ACTION_UP and all other keys go through super.
		boolean ret = false;
		// メニューキーを押した時の処理
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			// サイドメニューなどを表示するように制御
			view.showSideMenu();
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
        // The view is paused after super.onPause, and in onResume it is resumed after
        // super.onResume.
        view.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
        view.onResume();
	}
}
