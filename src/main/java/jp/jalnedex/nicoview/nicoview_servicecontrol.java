/*
 * Started service that fetches user profiles in the background and stores them in the user table.
 * Each start Intent goes into the shared Queue unless a waiting Intent already carries a comment
 * from the same user, or the queue is full. One worker thread drains the queue, and for each QUERY Intent it calls
 * NicoApi.getUserProfile and inserts the result through UserDAO under the comment's community id.
 * After five empty polls in a row the service stops itself.
 */
package jp.jalnedex.nicoview;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

public class nicoview_servicecontrol  extends Service implements Runnable{
	
	static final String QUERY = "jp.jalnedex.nicoview.QUERY";

	private Thread	 thread = null;
	private UserDAO userDAO; 
	
	@Override
	public IBinder onBind(Intent intent) {		// 未使用
		return null;
	}

	@Override
	public void onCreate(){
		this.thread = null;
		
		/* データベースの準備		*/
		Context context = this.getApplicationContext();
		userDAO = new UserDAO(context);
	}
	
	@Override
	public void onDestroy(){
		this.thread = null;
	}
		
	@Override
	public void onStart(Intent intent, int startId) {
		// 重複呼び出し回避
		if(Queue.getInstance().duplicateCheck(intent)){
			// intentがキューのにあるとき
			return;
			
		}else{
			// intentがキューのにないとき
			
			// キューが一杯のときは捨てる（メインスレッドでは待たない）。一覧が再び描かれるときにまた問い合わせる
			Queue.getInstance().enq(intent);
		}

		// 何もしてなければスレッド起動
		if(thread == null){
			thread = new Thread(this); thread.start();
		}
		
	}

	@Override
	public void run() {
	
		CommentDTO commentDTO;
		String sessionId;
		int timeout = 0;
		// The counter rises only on empty polls and resets after any item; empty polls do not
		// sleep, so five of them pass almost at once.
		while( timeout < 5 ){
			Intent _intent = Queue.getInstance().deq();

			// インテントが見つからなかったらタイムアウトカウンターをインクリメントする
			if(_intent == null){
				timeout++;
			}

			while(_intent != null){
				
				timeout = 0;	// タイムアウトカウントをリセット
				
				if(_intent.getAction().equals(nicoview_servicecontrol.QUERY)){
					
					commentDTO = (CommentDTO)_intent.getSerializableExtra("comment");
					sessionId = _intent.getStringExtra("session");
					
					
					
					// A null profile is skipped; otherwise the comment's community id becomes the
					// cid half of the row key.
					UserDTO userDTO = NicoApi.getUserProfile(commentDTO.getComment_userid(), sessionId);
					// データベースに登録する
					if(userDTO != null){
						userDTO.setUser_cid(commentDTO.getComment_communityid());
						userDAO.insert(userDTO);
						
					}
				}

				_intent = Queue.getInstance().deq();

				try {		        
						// Waits one second between items.
						Thread.sleep(1000);
					} catch (Exception e) {
				}

			}
		}
		
		/* タイムアウト終了処理 */
		this.stopSelf();
		
	}
	

	/**
	 * Process-wide singleton FIFO of Intents; enq, deq and duplicateCheck are synchronized on that
	 * one instance.
	 */
	static class Queue {
	    private static Queue instance = null;
	    static final int QUEUE_SIZE = 1000;
	    
	    private static ArrayList<Intent> array;
	    
	    public static synchronized Queue getInstance(){
	        if(instance == null){
	            instance = new Queue();
	        }
	        return instance;
	    }
	    
	    private Queue(){
	        array = new ArrayList<Intent>();
	    }
	    
	    // 重複チェック機能
	    public synchronized boolean duplicateCheck(Intent intent){
	        // Any failure while reading the comments, such as a missing extra, counts as no
	        // duplicate.
	        try{
	        	
	        	CommentDTO _commentDTO = (CommentDTO)intent.getSerializableExtra("comment");

	        	CommentDTO commentDTO;
	        	
	            for (Intent _intent: array) {

	            	commentDTO = (CommentDTO)(_intent.getSerializableExtra("comment"));
	            	
	            	if(commentDTO.getComment_userid().equals(_commentDTO.getComment_userid())){
	                    return true;
	            	}
	            }
	        }catch(Exception e){
	        }
	        return false;
	    }

	    // キューの頭から削除
	    public synchronized Intent deq(){
	        Intent intent = null;
	        if(!array.isEmpty()){
	            intent = array.get(0);
	            array.remove(0);
	            array.trimToSize();
	        }
	        return intent;
	    }
	    

	    // インテントをキューに追加
	    public synchronized boolean enq(Intent intent){

	        // The size check runs before adding, so the list can reach QUEUE_SIZE + 1 (1001)
	        // entries before enq returns false.
	        if(array.size() > QUEUE_SIZE){
	            return false;
	        }
	 
	        array.add(intent);
	        return true;
	    }
	    

	    public ArrayList<Intent> getArray(){
        	return array;	        	
	    }
	}



}
