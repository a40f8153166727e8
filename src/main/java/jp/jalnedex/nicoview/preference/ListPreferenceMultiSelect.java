package jp.jalnedex.nicoview.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * List preference where several entries can be chosen; the chosen values are stored joined by
 * SEPARATOR.
 */
public class ListPreferenceMultiSelect extends ListPreference {
	public static final String SEPARATOR = "OV=I=XseparatorX=I=VO";
	private boolean[] checked;

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		CharSequence[] values = getEntryValues();
		List<String> stored = Arrays.asList(parseStoredValue(getValue()));
		checked = new boolean[values.length];
		for (int i = 0; i < values.length; i++) {
			checked[i] = stored.contains(values[i].toString());
		}
		builder.setMultiChoiceItems(getEntries(), checked, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				checked[which] = isChecked;
			}
		});
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			CharSequence[] values = getEntryValues();
			StringBuilder value = new StringBuilder();
			for (int i = 0; i < values.length; i++) {
				if (checked[i]) {
					if (value.length() > 0) value.append(SEPARATOR);
					value.append(values[i]);
				}
			}
			if (callChangeListener(value.toString())) {
				setValue(value.toString());
			}
		}
	}

	public static String[] parseStoredValue(String value) {
		if (value == null || "".equals(value)) {
			return new String[0];
		}
		return value.split(Pattern.quote(SEPARATOR));
	}
}
