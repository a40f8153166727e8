/*
 * Fetches an image from a URL off the UI thread, shapes it into a square with rounded corners, and
 * shows it in the ImageView found by id inside the given view. Results, including the fallback
 * icon used on failure, are stored in ImageCache under the URL, so later tasks for the same URL
 * skip the network. Every task that shares a Context runs its work one at a time.
 */
package jp.jalnedex.nicoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap>{
	private View _view;
	private int _resid;
	private Context context;

	private float scale;
  /**
   * Target edge length in density-independent pixels, converted to pixels with scale.
   */
  private final float targetWidthDp = 48;

	public DownloadImageTask(View view, int resid , Context context) {
        this._view = view;
        this._resid = resid;
        this.context = context;
        scale = context.getResources().getDisplayMetrics().density;
	}

 @Override
 protected Bitmap doInBackground(String... params) {
 	// Locking on the shared context makes tasks for one context run their fetch one at a time.
 	// Because the cache check is inside the lock, a second task for a URL finds the image cached
 	// by the first.
 	synchronized (context) {
 		Bitmap bm;
		 try{
           bm = ImageCache.getImage(params[0]);
           if(bm==null){
             String str_url = params[0];
             URL imageUrl = new URL(str_url);
             URLConnection imageUrlcon = imageUrl.openConnection();
             imageUrlcon.setConnectTimeout(2000);
             InputStream imageIs = imageUrlcon.getInputStream();
             bm = BitmapFactory.decodeStream(imageIs);
             imageIs.close();
             
             // The image is forced to a square 48dp edge, for example 96 by 96 pixels at density
             // 2.0, whatever its original aspect ratio.
             bm = Bitmap.createScaledBitmap( bm, (int) (targetWidthDp * scale),(int) (targetWidthDp * scale), false);
             
             //角丸処理ここから――――――――――――
             int w = bm.getWidth();
             int h = bm.getHeight();

             //角丸マスク用Bitmapを作成（透明な 画像）
             Bitmap canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

             //角丸画像のベースを生成
             Canvas canvas = new Canvas(canvasBitmap);
             // Draws an opaque rounded rectangle with 10-pixel corner radii as the mask.
             canvas.drawRoundRect(new RectF(0, 0, w, h), 10, 10, new Paint(Paint.ANTI_ALIAS_FLAG));

             //マージ画像用Bitmapを生成
             Bitmap mergeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
             //マージ画像をCanvasに
             Canvas canvasMerge = new Canvas(mergeBitmap);
             //paint(色・サイズ・テキスト飾りなどをセットする)
             Paint paint = new Paint();
             //角丸画像をセット
             canvasMerge.drawBitmap(canvasBitmap, 0, 0, paint);

             // SRC_IN keeps the photo only where the mask is opaque, so the four corners end up
             // transparent.
             paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
             canvasMerge.drawBitmap(bm, new Rect(0, 0, (int) (targetWidthDp * scale), (int) (targetWidthDp * scale)), new Rect(0, 0, w, h), paint);
             // The rounded result is what gets cached, not the plain scaled image.
             ImageCache.setImage(params[0], mergeBitmap);
             bm = mergeBitmap;
             // end
           }
         }catch(Exception e){
           Log.d("ListViewTest","画像読み込みタスクで例外発生："+e.toString());
           // エラーの場合はロゴマークを表示
      			bm = BitmapFactory.decodeResource (context.getResources() , R.drawable.ic_launcher);
            bm = Bitmap.createScaledBitmap( bm, 85, 85, false);
            ImageCache.setImage(params[0], bm);
         }
    	return bm;
 	}
 }
 
 @Override
 protected void onPostExecute(Bitmap result) {
   // A null result leaves the ImageView as it was; otherwise it is made visible again before the
   // bitmap is set.
   if(result != null){
   	((ImageView)_view.findViewById(_resid)).setVisibility(View.VISIBLE);
   	((ImageView)_view.findViewById(_resid)).setImageBitmap(result);
   }
 }
}
