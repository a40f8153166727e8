/*
 * Provides a dialog-based preference whose dialog shows a list of items, one row layout per entry.
 * When the dialog view is created, a new adapter is built, filled with three fixed entries and
 * attached to the list view inside the inflated dialog layout. The adapter is kept in a field for
 * as long as the preference object lives. Each entry carries a display name, an underlying value,
 * a selection flag and an order number, but rows show only the display name.
 */
package jp.jalnedex.nicoview.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jp.jalnedex.nicoview.R;

public class SortableListPreference extends DialogPreference {

	/**
	 * Replaced on every call to onCreateDialogView, so entries from an earlier dialog are dropped
	 * each time the dialog view is rebuilt.
	 */
	private PreferenceListAdapter _Adapter;
	
	public SortableListPreference(Context context, AttributeSet attrs,
		int defStyle) {
	    super(context, attrs, defStyle);
	
	}
	
	public SortableListPreference(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	
	@Override
	    protected View onCreateDialogView() {
		
		LayoutInflater inflater = (LayoutInflater) getContext()
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.preference_dialog_sortable, null);
		_Adapter = new PreferenceListAdapter(view.getContext(), R.layout.preference_dialog_sortable_item);
		_Adapter.add(new PreferenceListItem("test0","test1",true,0));
		_Adapter.add(new PreferenceListItem("test1","test2",true,0));
		_Adapter.add(new PreferenceListItem("test2","test3",true,0));
		((ListView) view.findViewById(R.id.preference_sortable_list)).setAdapter(_Adapter);

		return view;
	    }
	
	// リストに表示する項目のデータ部分
	class PreferenceListItem {
		private String displayValue;	// 表示名
		private String itemValue; 		// 項目実体
		private boolean selected;		// 選択状態
		private int order;				// 実行順
		/**
		 * Stores all four values exactly as given, without checking them.
		 */
		public PreferenceListItem(String displayValue, String itemValue,
				boolean selected, int order) {
			super();
			this.displayValue = displayValue;
			this.itemValue = itemValue;
			this.selected = selected;
			this.order = order;
		}
		public String getDisplayValue() {
			return displayValue;
		}
		public void setDisplayValue(String displayValue) {
			this.displayValue = displayValue;
		}
		public String getItemValue() {
			return itemValue;
		}
		public void setItemValue(String itemValue) {
			this.itemValue = itemValue;
		}
		public boolean isSelected() {
			return selected;
		}
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
		public int getOrder() {
			return order;
		}
		public void setOrder(int order) {
			this.order = order;
		}
	}

	// リストの設定
	class PreferenceListAdapter extends ArrayAdapter<PreferenceListItem> {
		private LayoutInflater layoutInflater;
		private Context context;
		private int resId;
		/**
		 * Keeps the row layout id so getView can inflate it itself; the same id is also passed to
		 * ArrayAdapter.
		 */
		public PreferenceListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			this.context = context;
			this.resId = textViewResourceId;
			this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		// 表示の定義
		@Override
		public View getView(final int position, View convertView, ViewGroup parent){
			// Builds a new row on every call rather than reusing convertView; the row layout's
			// root must be a LinearLayout or this cast fails.
			LinearLayout line = (LinearLayout) layoutInflater.inflate(resId, null);		
			PreferenceListItem preferenceListItem = getItem(position);
			TextView view = (TextView)line.findViewById(R.id.preferenceitem_name);
			view.setText(preferenceListItem.getDisplayValue());
			return line;
		}
	}
}
