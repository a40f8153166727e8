/*
 * Sets up the action bar of a list activity and wraps a TextConvDicAdapter, so callers can add,
 * replace, remove and clear rows by position. addLines must run before the other methods, because
 * it creates the adapter they all use.
 */
package jp.jalnedex.nicoview;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;

import java.util.ArrayList;

public class TextConvDicListView {

	private TextConvDicAdapter adapter;
	private SherlockListActivity activity;

	public TextConvDicListView(SherlockListActivity listActivity) {

		this.activity = listActivity; 

		ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setLogo(R.drawable.yapanko);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	public void addLines(ArrayList<TextConvDicDTO> textConvDicDTOs) {

		// Each call builds a new adapter over the given list and replaces the one the activity
		// shows.
		this.adapter = new TextConvDicAdapter(activity, R.layout.tts_list_item, textConvDicDTOs, activity);
		activity.setListAdapter(this.adapter);
	}

	public TextConvDicDTO getLine(int position) {
		return this.adapter.getLine(position);
	}

	public void replaceLine(int position, TextConvDicDTO textConvDicDTO) {
		TextConvDicDTO removeitem = adapter.getLine(position);
		adapter.remove(removeitem);
		// Inserting at the same index after the removal keeps the following rows at their
		// positions.
		adapter.insert(textConvDicDTO, position);
	}

	public void removeLine(int position) {
		TextConvDicDTO removeitem = adapter.getLine(position);
		adapter.remove(removeitem);
	}

	public void addLine(TextConvDicDTO textConvDicDTO) {
		this.adapter.add(textConvDicDTO);
		int last = this.adapter.getCount();
		activity.setSelection(last);
	}

	public void clear() {
		this.adapter.clear();
	}
}
