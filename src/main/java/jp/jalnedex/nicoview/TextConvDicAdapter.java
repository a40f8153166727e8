/*
 * Binds dictionary entries to list rows: each row shows an entry's priority, replacement and
 * source text plus a toggle. Flipping the toggle writes the new enabled flag straight to the
 * database through TextConvDicDAO. The ArrayAdapter base owns the list, so row positions map to
 * entries by index.
 */
package jp.jalnedex.nicoview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockListActivity;

import java.util.List;

public class TextConvDicAdapter extends ArrayAdapter<TextConvDicDTO> {

	private int resId;
	private LayoutInflater layoutInflater;
	private SherlockListActivity activity;
	private Context context;

	public TextConvDicAdapter(Context context, int textViewResId, List<TextConvDicDTO> objects, SherlockListActivity listActivity) {
		super(context, textViewResId, objects);
		this.context = context;
		this.resId = textViewResId;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = listActivity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		TextConvDicDTO textConvDicDTO;
		textConvDicDTO = getItem(position);

		LinearLayout line;
		// A new row is inflated on every call and convertView is never reused, so the listener set
		// below belongs to this row alone.
		line = (LinearLayout) layoutInflater.inflate(resId, null);

		TextView item;
		
		item = (TextView) line.findViewById(R.id.tts_priority);
		item.setText(String.format("%d", textConvDicDTO.getPriority()));

		item = (TextView) line.findViewById(R.id.tts_afterText);
		item.setText(textConvDicDTO.getAfterText());
		
		item = (TextView) line.findViewById(R.id.tts_preText);
		item.setText(textConvDicDTO.getPreText());

		ToggleButton cb = (ToggleButton) line.findViewById(R.id.tts_enable);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The entry is looked up again when the toggle changes rather than captured, so
				// the toggle acts on whatever entry sits at this position at that moment.
				TextConvDicDTO entry = getItem(position);
				int enable = isChecked ? 1 : 0;
				entry.setEnable(enable);
				(new TextConvDicDAO(context)).update(entry);
			}
		});
		int enable = textConvDicDTO.getEnable();
		cb.setChecked( enable == 1 ? true : false );
		
		LinearLayout rssItem;
		rssItem = (LinearLayout) line.findViewById(R.id.rssItem);
		// The row's position is stored as a decimal string tag, e.g. "3" for the fourth row.
		rssItem.setTag(String.format("%d", position));
		
		return line;
	}
	
	public TextConvDicDTO getLine(int position) {
		return this.getItem(position);
	}

}
