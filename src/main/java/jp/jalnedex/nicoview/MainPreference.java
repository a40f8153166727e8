/*
 * Preference screen activity that loads one of two preference XML pages, chosen by the launching
 * intent's data URI, and attaches change listeners so that each entry's summary shows its current
 * value. Page one holds numeric seek-bar settings, a speech template and a text-to-speech engine
 * list that is filled asynchronously once the engine initialises. Page two wires up colour
 * pickers. The TextToSpeech instance created in onCreate is shared with its init callback and
 * released in onDestroy whether or not initialisation succeeded. Leaving through the home button or the
 * back key finishes the activity with a slide animation.
 */
package jp.jalnedex.nicoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.List;

import jp.jalnedex.nicoview.preference.RgbDialogPreference;
import jp.jalnedex.nicoview.preference.SeekBarPreference;

public class MainPreference extends SherlockPreferenceActivity {
	/**
	 * Kept as a field so that the asynchronous TTS init callback can fill and enable the list
	 * after onCreate has returned.
	 */
	private ListPreference speechEngineListPreference;
	private TextToSpeech tts;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page number picks which set of listeners the switch below attaches. Any URI other
		// than the exact preference2 string falls back to page one.
		int page = 1;
		if (getIntent().getData().toString().equals("preferences://preference2")) {
			addPreferencesFromResource(R.xml.preference2);
			page = 2;
		} else {
			addPreferencesFromResource(R.xml.preference);
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);

		switch (page) {
		case 1:
			// 現在の設定値を書き戻す
			PreferenceCont.set_dispInfo1st(this, PreferenceCont.get_dispInfo1st(this));
			setSeekBarPreferenceListener("maxLine", PreferenceCont.get_maxLine(getBaseContext()));
			setSeekBarPreferenceListener("commentPreReadCount", PreferenceCont.get_commentPreReadCount(getBaseContext()));
			setSeekBarPreferenceListener("fontSize1st", PreferenceCont.get_fontSize1st(getBaseContext()));
			setSeekBarPreferenceListener("fontSize2nd", PreferenceCont.get_fontSize2nd(getBaseContext()));
			setSeekBarPreferenceListener("thumbSize", PreferenceCont.get_thumbSize(getBaseContext()));
			setSeekBarPreferenceListener("speechCommentCut", PreferenceCont.get_speechCommentCut(getBaseContext()));
			EditTextPreference speechTemplate = (EditTextPreference) findPreference("speechTemplate");
			speechTemplate.setSummary(PreferenceCont.get_speechTemplate(getBaseContext()));
			speechTemplate.setOnPreferenceChangeListener( new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					boolean res = false;
					if (newValue != null) {
						preference.setSummary(newValue.toString());
						res = true;
					}
					return res;
				}
			});
			speechEngineListPreference = (ListPreference) findPreference("speechEngine");
			// The engine list starts disabled and empty so it cannot be opened before the TTS
			// callback supplies real entries. Below API 14 no callback runs, so it stays that way.
			speechEngineListPreference.setEnabled(false);
			speechEngineListPreference.setEntries(new String[0]);
			speechEngineListPreference.setEntryValues(new String[0]);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tts = new TextToSpeech(this, new TextToSpeech.OnInitListener(){
					@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					@Override
					public void onInit(int status) {
						if (status == TextToSpeech.SUCCESS) {
							speechEngineListPreference.setEnabled(true);
							List<TextToSpeech.EngineInfo> ttsEngine = tts.getEngines();
							// The arrays have one extra slot because index 0 is a default entry
							// whose value is the empty string, and the engines follow from index
							// 1. For example, two installed engines give arrays of length 3.
							CharSequence[] entries = new CharSequence[ttsEngine.size() + 1];
							CharSequence[] entryValues = new CharSequence[ttsEngine.size() + 1];
							int num = 1;
							entries[0] = "デフォルト";
							entryValues[0] = "";
							for (TextToSpeech.EngineInfo engineInfo : ttsEngine) {
								entries[num] = engineInfo.label;
								entryValues[num] = engineInfo.name;
								++num;
							}
							speechEngineListPreference.setEntries(entries);
							speechEngineListPreference.setEntryValues(entryValues);
							// The summary shows the label of the stored engine, or the selection
							// prompt if the stored value matches no entry.
							setListPreference(speechEngineListPreference, PreferenceCont.get_speechEngine(getBaseContext()));
							speechEngineListPreference.setOnPreferenceChangeListener( new Preference.OnPreferenceChangeListener() {
								@Override
								public boolean onPreferenceChange(Preference preference, Object newValue) {
									boolean res = false;
									if (newValue != null) {
										setListPreference((ListPreference) preference, newValue);
										res = true;
									}
									return res;
								}
							});
						}
					}
				});
			}
			SeekBarPreference speechCommentVol = setSeekBarPreferenceListener("speechCommentVol", PreferenceCont.get_speechCommentVol(getBaseContext()));
			// The volume slider is enabled only on API 11 and later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				speechCommentVol.setEnabled(true);
			} else {
				speechCommentVol.setEnabled(false);
			}
			break;
		case 2:
			setListenerColorPreference("Color_back");
			setListenerColorPreference("Color_back1st");
			setListenerColorPreference("Color_fore1st");
			setListenerColorPreference("Color_backTime");
			setListenerColorPreference("Color_foreTime");
			setListenerColorPreference("Color_back2nd");
			setListenerColorPreference("Color_fore2nd");
			setListenerColorPreference("Color_ngshareLow");
			setListenerColorPreference("Color_ngshareMiddle");
			setListenerColorPreference("Color_ngshareHigh");
			setListenerColorPreference("Color_infoBack");
			setListenerColorPreference("Color_infoTitle");
			setListenerColorPreference("Color_infoSheetLabel");
			setListenerColorPreference("Color_infoSheet");
			setListenerColorPreference("Color_infoTimeLabel");
			setListenerColorPreference("Color_infoTime");
			break;
		}	
	}

	/**
	 * Finds the value's position among the entry values and shows the entry label at that position
	 * as the summary. A value that is not in the list gives index -1, which shows a selection
	 * prompt instead. newValue must be a String because of the cast.
	 */
	private void setListPreference(ListPreference listpref, Object newValue) {
		int index = listpref.findIndexOfValue((String) newValue);
		if (index < 0) {
			listpref.setSummary("選択してください");
		} else {
			CharSequence[] entries = listpref.getEntries();
			listpref.setSummary(entries[index]);
		}
	}

	/**
	 * Finds the seek bar by key and sets its summary to the given current value followed by the
	 * preference's suffix, or nothing if the suffix is null. It then installs a listener that
	 * rebuilds the summary the same way on each change. The preference is returned so callers can
	 * set it up further, as done for the speech volume.
	 */
	private SeekBarPreference setSeekBarPreferenceListener(String key, int oldvalue) {
		final SeekBarPreference seekBarPreference = (SeekBarPreference) findPreference(key);
		
		seekBarPreference.setSummary(String.format("%d", oldvalue) + (seekBarPreference.getSuffix() == null ? "" : seekBarPreference.getSuffix()));
		seekBarPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				preference.setSummary(String.format("%d", newValue) + (seekBarPreference.getSuffix() == null ? "" : seekBarPreference.getSuffix()));
				// Returning true lets the new value be saved even though only the summary is
				// updated here.
				return true;
			}
		});
		return seekBarPreference;
	}

	private void setListenerColorPreference(String key) {
		RgbDialogPreference rgbDialog = (RgbDialogPreference) findPreference(key);
		// A key that is missing from the loaded XML is logged and skipped instead of causing a
		// null dereference.
		if (rgbDialog == null) {
			Log.d("MomoiroClock", "setListenerColorPreference " + key);
		} else {
			rgbDialog.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean res = false;
				if (newValue != null) {
					// The value is formatted as at least six lowercase hex digits with zero
					// padding; for example, 255 becomes 0000ff.
					String txt = "選択されている色コード#" + String.format("%06x", newValue) + "です";
					preference.setSummary(txt);
					res = true;
				}
				return res;
			}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				// Calling overridePendingTransition right after finish replaces the default exit
				// animation with a slide to the right.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
		}
		// The home item is still passed to the superclass after finishing.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// tts is null below API 14; once created it is released whether or not its init succeeded.
		if (tts != null) {
			tts.shutdown();
		}
	}
}
