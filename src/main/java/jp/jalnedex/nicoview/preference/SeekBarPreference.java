package jp.jalnedex.nicoview.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Dialog preference that stores an int set with a seek bar; android:max gives the maximum and
 * android:text the suffix shown after the value.
 */
public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private static final String ANDROIDNS = "http://schemas.android.com/apk/res/android";
	private String suffix;
	private int max;
	private int value;
	private SeekBar seekBar;
	private TextView valueText;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		suffix = attrs.getAttributeValue(ANDROIDNS, "text");
		max = attrs.getAttributeIntValue(ANDROIDNS, "max", 100);
	}

	public String getSuffix() {
		return suffix;
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		valueText = new TextView(getContext());
		valueText.setGravity(Gravity.CENTER_HORIZONTAL);
		valueText.setTextSize(24);
		layout.addView(valueText);
		seekBar = new SeekBar(getContext());
		seekBar.setMax(max);
		seekBar.setProgress(value);
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		showValue(value);
		return layout;
	}

	private void showValue(int v) {
		valueText.setText(String.format("%d", v) + (suffix == null ? "" : suffix));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			int newValue = seekBar.getProgress();
			if (callChangeListener(Integer.valueOf(newValue))) {
				value = newValue;
				persistInt(value);
			}
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (restorePersistedValue) {
			value = getPersistedInt(value);
		} else {
			value = (Integer) defaultValue;
			persistInt(value);
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		showValue(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
