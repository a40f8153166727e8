/*
 * Stand-in for the side-drawer library com.navdrawer.SimpleSideDrawer, which no package registry
 * serves. It keeps only the members the app calls: the menu layout is laid behind the activity's
 * content, which slides to the right to show it and back to hide it.
 */
package com.navdrawer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SimpleSideDrawer {
	private static final float MENU_WIDTH = 0.8f;
	private final Activity activity;
	private final FrameLayout behind;
	private final View above;
	private boolean closed = true;

	public SimpleSideDrawer(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		above = decor.getChildAt(0);
		decor.removeView(above);
		FrameLayout root = new FrameLayout(activity);
		behind = new FrameLayout(activity);
		behind.setVisibility(View.INVISIBLE);
		root.addView(behind, new FrameLayout.LayoutParams(menuWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(above, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		decor.addView(root);
	}

	private int menuWidth() {
		return (int) (activity.getResources().getDisplayMetrics().widthPixels * MENU_WIDTH);
	}

	public View setLeftBehindContentView(int layout) {
		behind.removeAllViews();
		return LayoutInflater.from(activity).inflate(layout, behind, true);
	}

	public View findViewById(int id) {
		return behind.findViewById(id);
	}

	public void toggleLeftDrawer() {
		closed = !closed;
		if (closed) {
			above.animate().translationX(0).withEndAction(new Runnable() {
				public void run() {
					if (closed) behind.setVisibility(View.INVISIBLE);
				}
			});
		} else {
			behind.setVisibility(View.VISIBLE);
			above.animate().translationX(menuWidth());
		}
	}

	public boolean isClosed() {
		return closed;
	}
}
