package jp.jalnedex.nicoview.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;

import java.util.ArrayList;

import jp.jalnedex.nicoview.CommentAdapter;
import jp.jalnedex.nicoview.CommentDTO;
import jp.jalnedex.nicoview.GetPlayerStatusDTO;
import jp.jalnedex.nicoview.NicoApi;
import jp.jalnedex.nicoview.PreferenceCont;
import jp.jalnedex.nicoview.R;

/**
 * The comment screen's views: the broadcast's header, the player and the list of comments.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CommeViewView {
	private static final String PLAYER_URL = "http://sp.live.nicovideo.jp/watch/";
	private SherlockListActivity activity;
	private CommentAdapter adapter;
	private boolean add_top;
	private GetPlayerStatusDTO playerStatus;
	private TextView castTitle;
	private TextView castRoom;
	private TextView castTime;
	private WebView player;

	public CommeViewView(SherlockListActivity listActivity) {
		activity = listActivity;
		activity.findViewById(R.id.info_header).setBackgroundColor(PreferenceCont.get_Color(activity, "Color_infoBack"));
		castTitle = (TextView) activity.findViewById(R.id.info_title);
		castTitle.setTextColor(PreferenceCont.get_Color(activity, "Color_infoTitle"));
		((TextView) activity.findViewById(R.id.info_roomLabel)).setTextColor(PreferenceCont.get_Color(activity, "Color_infoSheetLabel"));
		castRoom = (TextView) activity.findViewById(R.id.info_room);
		castRoom.setTextColor(PreferenceCont.get_Color(activity, "Color_infoSheet"));
		((TextView) activity.findViewById(R.id.info_timeLabel)).setTextColor(PreferenceCont.get_Color(activity, "Color_infoTimeLabel"));
		castTime = (TextView) activity.findViewById(R.id.info_time);
		castTime.setTextColor(PreferenceCont.get_Color(activity, "Color_infoTime"));
		activity.getListView().setBackgroundColor(PreferenceCont.get_Color(activity, "Color_back"));
		player = (WebView) activity.findViewById(R.id.player);
		player.getSettings().setJavaScriptEnabled(true);
	}

	public void setAdd_top(boolean add_top) {
		this.add_top = add_top;
	}

	public void addLines(ArrayList<CommentDTO> commentDTOs) {
		adapter = new CommentAdapter(activity, R.layout.comment_list_item, commentDTOs);
		activity.setListAdapter(adapter);
	}

	public void setCookie(String cookie) {
		adapter.setSession(cookie);
	}

	/**
	 * The newest comment goes to the top when add_top is on; otherwise to the bottom, which is
	 * scrolled to.
	 */
	public void addLine(CommentDTO commentDTO) {
		if (add_top) {
			adapter.insert(commentDTO, 0);
		} else {
			adapter.add(commentDTO);
			activity.setSelection(adapter.getCount() - 1);
		}
	}

	public void setPlayerStatus(GetPlayerStatusDTO getPlayerStatusDTO) {
		playerStatus = getPlayerStatusDTO;
		showPlayer();
	}

	public void setCastTitle(String title) {
		castTitle.setText(title);
	}

	public void setCastRoom(String room) {
		castRoom.setText(room);
	}

	/**
	 * Shows the time elapsed since the broadcast's base_time.
	 */
	public void updateTime() {
		if (playerStatus != null && playerStatus.getStream_base_time() != null) {
			long elapsed = System.currentTimeMillis() / 1000 - Long.parseLong(playerStatus.getStream_base_time());
			castTime.setText(NicoApi.vpos2time(elapsed * 100));
		}
	}

	/**
	 * Applies the player setting again and draws the rows anew.
	 */
	public void reload() {
		showPlayer();
		adapter.notifyDataSetChanged();
	}

	public void playerClose() {
		player.stopLoading();
		player.destroy();
	}

	private void showPlayer() {
		if (playerStatus != null && PreferenceCont.get_useplayer(activity) && "sp".equals(PreferenceCont.get_playertype(activity))) {
			String url = PLAYER_URL + playerStatus.getStream_id();
			if (!url.equals(player.getUrl())) {
				player.loadUrl(url);
			}
			player.setVisibility(View.VISIBLE);
		} else {
			player.stopLoading();
			player.setVisibility(View.GONE);
		}
	}
}
