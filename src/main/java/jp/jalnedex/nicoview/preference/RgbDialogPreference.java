package jp.jalnedex.nicoview.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Dialog preference that stores a colour int set with red, green and blue seek bars. The change
 * listener gets the RGB code (0xRRGGBB) and the stored colour is that code, fully opaque.
 */
public class RgbDialogPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private static final String[] LABELS = { "R", "G", "B" };
	private int color;
	private SeekBar[] bars;
	private View preview;

	public RgbDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		preview = new View(getContext());
		layout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
		int[] parts = { Color.red(color), Color.green(color), Color.blue(color) };
		bars = new SeekBar[parts.length];
		for (int i = 0; i < parts.length; i++) {
			TextView label = new TextView(getContext());
			label.setText(LABELS[i]);
			layout.addView(label);
			bars[i] = new SeekBar(getContext());
			bars[i].setMax(255);
			bars[i].setProgress(parts[i]);
			bars[i].setOnSeekBarChangeListener(this);
			layout.addView(bars[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		preview.setBackgroundColor(selected());
		return layout;
	}

	private int selected() {
		return Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			int newColor = selected();
			if (callChangeListener(Integer.valueOf(newColor & 0xffffff))) {
				color = newColor;
				persistInt(color);
			}
		}
	}

	/** The default is written as a colour, such as #ff000000. */
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return Color.parseColor(a.getString(index));
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (restorePersistedValue) {
			color = getPersistedInt(color);
		} else {
			color = (Integer) defaultValue;
			persistInt(color);
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		preview.setBackgroundColor(selected());
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
