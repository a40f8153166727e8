/*
 * Screen that follows the comment stream of one live broadcast. onCreate locks the current
 * orientation, builds a CommeViewView and starts a background thread. That thread fetches the
 * player status through NicoApi and then opens a TCPClient to the comment server named in that
 * status. Every server message reaches the UI thread through the shared Handler, where comments
 * are parsed, added to the view and optionally spoken through a text-to-speech service that is
 * bound in onResume and released in onPause. A one-second Timer refreshes the view's clock, and
 * finish ends the whole process.
 */
package jp.jalnedex.nicoview;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jp.jalnedex.nicoview.view.CommeViewView;

import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("deprecation")
public class commmentView extends SherlockListActivity {

	/**
	 * Created on the UI thread, so runnables posted to it run there; the network thread and the
	 * timer use it to touch views.
	 */
	private final Handler	handler = new Handler();
	private static final int TIMER_PERIOD = 1000;
	
	
	private TCPClient tcpClient;
	private ProgressDialog mProgressDialog;
	private textToSpeech_controlInterface ttsControlInterface;
	private boolean ttsBound;
	private Thread _Thread;
	private Timer timer;

	private CommeViewView view;
	private ArrayList<CommentDTO> commentDTOs;
	private String cookie;
	private String lv;
	private GetPlayerStatusDTO getPlayerStatusDTO;
	/**
	 * Set when a "<thread" message arrives; its last_res decides which comments are new enough to
	 * be spoken.
	 */
	private ThreadDTO threadDTO = null;

	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		this.setTheme(R.style.Theme_Sherlock_Light_NoActionBar);
		
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		this.cookie = intent.getStringExtra("cookie");
		this.lv = intent.getStringExtra("lv");

		/* 画面の向きを取得 */
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		int orientation;
		/* 画面の向きによって処理を変える */
		switch(config.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		default:
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		}
		
		setRequestedOrientation(orientation);
		
		setContentView(R.layout.comment_list);

		// The status fetch and the TCP client run on this thread because Android forbids network
		// work on the UI thread.
		if(this._Thread == null){

			// 表示ビューを作成
			view = new CommeViewView(this);
			view.setAdd_top(PreferenceCont.get_addCommentTop(this));
			
			commentDTOs = new ArrayList<CommentDTO>();
			view.addLines(commentDTOs);
			view.setCookie(this.cookie);
			
			// プログレスダイアログを表示
			if(mProgressDialog == null){
				mProgressDialog = new ProgressDialog(this);
			}
			mProgressDialog.setMessage("Now Loading...");
			mProgressDialog.show();

			// バックグランドスレッドで生放送の情報を取得
			this._Thread = new Thread(new Runnable() { public void run() {
				connectChat();
			}});
			this._Thread.start();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// tcpClient stays null when the status request failed, because it is created only on
		// success.
		if(tcpClient != null){
			tcpClient.stopClient();
		}
		this.stopClock();
		this.view.playerClose();
		ImageCache.clearCache();
		Log.d("chat", "onDestroy");
	}
	
	
	/* 接続 */
	private void connectChat() {
		// Blocks this background thread; any non-empty error code counts as failure, and in that
		// case no TCP connection is made.
		getPlayerStatusDTO = NicoApi.getPlayerStatus(this.lv, this.cookie);
		if(this.getPlayerStatusDTO.getError_code() != null && !"".equals(this.getPlayerStatusDTO.getError_code())){
			// エラー
			Log.d("chat", this.getPlayerStatusDTO.getError_code());

			handler.post(new Runnable() {
				public void run() {
					mProgressDialog.dismiss();

					// 原因をトースト表示
					String errmsg = NicoApi.getPlayerStatusInfoMsg(getPlayerStatusDTO.getError_code());				
					
					Toast toast = Toast.makeText(getBaseContext(), errmsg,  Toast.LENGTH_LONG);
					toast.show();
					// Calls Activity.finish directly and skips this class's finish override, so
					// the error path closes the screen without killing the process.
					commmentView.super.finish();
				}
			});
		}else{
			handler.post(new Runnable() {
				public void run() {
					mProgressDialog.dismiss();
					
					try{
						// The service may not be bound yet, which leaves ttsControlInterface null;
						// any exception, including that one, is only printed so the rest of the
						// setup still runs.
						ttsControlInterface.talkMessage(getPlayerStatusDTO.getStream_title() + "に接続できました");
					}catch (Exception e) {
						e.printStackTrace();
					}
					startTimer();
					view.setPlayerStatus(getPlayerStatusDTO);

					String msg;

					msg = "放送id: " + getPlayerStatusDTO.getStream_id();
					msg = msg + "\n タイトル: " + getPlayerStatusDTO.getStream_title();
					
					view.setCastTitle(getPlayerStatusDTO.getStream_title());
					// The room text is the label and the seat number joined by a hyphen, for
					// example "A-12".
					view.setCastRoom(String.format("%s-%s",getPlayerStatusDTO.getUser_room_label(), getPlayerStatusDTO.getUser_room_seetno()));
					
					Toast toast = Toast.makeText(getBaseContext(), msg,  Toast.LENGTH_LONG);
					toast.show();
					
				}
			});

			/* TCP接続 */
			tcpClient = new TCPClient(getPlayerStatusDTO.getMs_addr(), Integer.parseInt(getPlayerStatusDTO.getMs_port()), onTCPEventReceived);
			tcpClient.run();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.commentview, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()) {
		    case R.id.action_reload:
		    	this.view.reload();
		        break;
		    case R.id.action_player:
		    	// Flips the stored player preference, then reloads the view so the change takes
		    	// effect.
		    	PreferenceCont.set_useplayer(this.getBaseContext(), !PreferenceCont.get_useplayer(this.getBaseContext()));
		    	this.view.reload();
		        break;
		    
		}
		return super.onOptionsItemSelected(item);
	}

	
	
	public void onBackPressed() {

		finish();

		// スライドアニメーション
		overridePendingTransition(
				R.anim.slide_in_left,
				R.anim.slide_out_right
				);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("chat", "onPause()");

		if (this.ttsBound) {
			// The TTS service is bound only while the screen is in the foreground; clearing the
			// field makes later speech checks skip speaking.
			unbindService(this.ttsConnection);
			this.ttsBound = false;
			// nullにする
			this.ttsControlInterface = null;
		}

	}

	@Override
	protected void onStop() {

		super.onStop();

		Log.d("chat", "onStop()");

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("chat", "onRestart()");

	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d("chat", "onResume()");
		
		
		Intent intent = new Intent();
		intent.setAction("jp.jalnedex.nicoview.TALK");
		intent.setPackage(getPackageName());
		// The service is located by its action in this app; if binding fails, speech stays off
		// and only a log line is written.
		ttsBound = bindService(intent, this.ttsConnection, Context.BIND_AUTO_CREATE);
		if (!ttsBound) {
			Log.d("chat", "バインド失敗");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("chat", "onStart()");

	}
	
	public void startTimer(){
		
		// Repeated calls do nothing while a timer exists; stopClock sets the field to null so a
		// later call can start a fresh timer.
		if(this.timer == null){
			this.timer = new Timer(false);
			
			// The first tick runs at once and then every TIMER_PERIOD (1000 ms); each tick only
			// posts to handler because the view must be updated on the UI thread.
			this.timer.schedule(new TimerTask() {
		        @Override
		        public void run() {
		        	// 画面描画用に処理
		        	handler.post(new Runnable() { public void run(){
		        		view.updateTime();
		        	}  });
		        }
		    }, 0, TIMER_PERIOD );
			
		}
	}

	public void stopClock(){
		if(this.timer != null){
			this.timer.cancel();
			this.timer = null;
		}	
		
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void finish() {
		// 終了時処理
		System.gc();

		super.finish();

		// プロセス終了
		android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);
	}

	/* TCP クライアント */
	private TCPClient.OnEventReceived onTCPEventReceived = new TCPClient.OnEventReceived() {
		@Override
		public void serverConnected(final TCPClient client) {
			// コメントサーバーに接続したら
			// 過去コメントを指定の数取る
			client.sendMessage(String.format("<thread thread=\"%s\" version=\"20061206\" res_from=\"-%d\"/>", getPlayerStatusDTO.getMs_thread(), PreferenceCont.get_commentPreReadCount(getBaseContext())));
		}

		@Override
		public void messageReceived(final String message) {


			/* クライアントの受け取り */
			// UIスレッドで動作しないとエラー
			handler.post(new Runnable() { public void run(){
				
				try {
					// コメントの場合
					if(message.startsWith("<chat")){
						
						CommentDTO comment;
						comment = new CommentDTO(message, getPlayerStatusDTO.getStream_default_community());

						//コメントが運営コメントっぽいけど、運営コメント表示しない案件ですね。
						if(!PreferenceCont.get_dispUneiCmd(getBaseContext())
								&& comment.isCaster()
								&& comment.getComment_message().startsWith("/")
								){
							// 運営コメント抑制
							// なにもしない
							
						}else{
							view.addLine(comment);
							
							

							//コメント読み上げ
							if(PreferenceCont.get_speechComment(getApplicationContext())){
								try {
									// Only comments numbered above the thread's last_res, or
									// numbered 0, are spoken, so the replayed backlog is shown but
									// not read out; lines starting with "/" are never spoken.
									if (ttsControlInterface != null
										&& (threadDTO.getThread_last_res() < comment.getComment_No() || comment.getComment_No() == 0)
										&& !comment.getComment_message().startsWith("/")) {
										
										ttsControlInterface.talkComment(comment.getComment_message(), comment.getComment_userid(), comment.getComment_communityid());
									}
								
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
							
						}
					
					}else if(message.startsWith("<thread")){
						// スレッドの解析
						threadDTO = new ThreadDTO(message);						
						
						
					}else{
						// デバッグ用
						Log.d("chat", message);
					}
				
				}catch(XmlPullParserException e){
					e.printStackTrace();
					
				}
			}});
		}
	};

	/* 棒読みちゃん用 */
	private ServiceConnection ttsConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			ttsControlInterface = null;
			Log.d(name.toString(), "onServiceDisconnected");
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Turns the binder into the TTS interface used by the speech calls; the field is
			// cleared again on disconnect and in onPause.
			ttsControlInterface = textToSpeech_controlInterface.Stub.asInterface(service);
			Log.d(name.toString(), "onServiceConnected");
			
		}
	}; 
}
