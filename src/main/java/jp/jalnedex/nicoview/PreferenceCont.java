/*
 * Reads and writes the app's settings in the default SharedPreferences of the given Context. Each
 * getter looks up one fixed key and falls back to a hard-coded default when the key is absent.
 * Each setter writes one key and commits synchronously. get_Color resolves colour keys against a
 * built-in default table, and clearPreference removes every stored key so that all getters return
 * their defaults again.
 */
package jp.jalnedex.nicoview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PreferenceCont {
	/**
	 * The default true applies only while "useplayer" is absent; set_useplayer below writes the
	 * same key.
	 */
	public static boolean get_useplayer(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getBoolean("useplayer", true));
	}
	
	public static void set_useplayer(Context context, boolean val) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = sharedPreferences.edit();
		e.putBoolean("useplayer", val);
		// commit() writes synchronously, and its boolean result is ignored.
		e.commit();
	}

	public static String get_playertype(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns "sp" when "playertype" has never been stored.
		return (sharedPreferences.getString("playertype", "sp"));
	}

	public static boolean get_addCommentTop(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getBoolean("addCommentTop", true));
	}

	public static int get_commentPreReadCount(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// getInt requires the stored value to be an int; a value of another type under this key
		// makes it throw ClassCastException. The same holds for the other int getters.
		return (sharedPreferences.getInt("commentPreReadCount", 10));
	}

	public static int get_maxLine(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getInt("maxLine", 3));
	}

	public static boolean get_dispUneiCmd(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getBoolean("dispUneiCmd", true));
	}

	public static boolean get_getProfileName(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getBoolean("getProfileName", true));
	}

	public static boolean get_dispTimeRealTime(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getBoolean("dispTimeRealTime", false));
	}

	public static int get_fontSize1st(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getInt("fontSize1st", 10));
	}

	public static String get_dispInfo1st(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The default joins five field names (no, mail, nickname, score and locale) with the token
		// "OV=I=XseparatorX=I=VO"; set_dispInfo1st replaces the whole string.
		return (sharedPreferences.getString("dispInfo1st", "noOV=I=XseparatorX=I=VOmailOV=I=XseparatorX=I=VOnicknameOV=I=XseparatorX=I=VOscoreOV=I=XseparatorX=I=VOlocale"));
	}

	public static void set_dispInfo1st(Context context, String val) {
		// Logs the new value at debug level under the tag "val" before saving it.
		Log.d("val", val);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("dispInfo1st", val);
		editor.commit();
	}

	public static boolean get_nicknameProfilename(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getBoolean("nicknameProfilename", true));
	}

	public static int get_fontSize2nd(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getInt("fontSize2nd", 10));
	}

	public static boolean get_dispThumb(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getBoolean("dispThumb", true));
	}

	public static int get_thumbSize(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getInt("thumbSize", 30));
	}

	public static boolean get_speechComment(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getBoolean("speechComment", false));
	}

	public static String get_speechEngine(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an empty string when no engine has been stored.
		return (sharedPreferences.getString("speechEngine", ""));
	}

	public static int get_speechCommentVol(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getInt("speechCommentVol", 100));
	}

	public static void set_speechCommentVol(Context context, int val) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("speechCommentVol", val);
		editor.commit();
	}

	public static String get_speechTemplate(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The default template holds the placeholders $msg and $name.
		return (sharedPreferences.getString("speechTemplate", "$msg $name"));
	}

	public static int get_speechCommentCut(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getInt("speechCommentCut", 100));
	}

	public static boolean get_noSpeechCR(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return (sharedPreferences.getBoolean("noSpeechCR", false));
	}

	/**
	 * Returns the stored colour whenever the key exists, even if it is 0; only an absent key falls
	 * through to the default table.
	 */
	public static int get_Color(Context context, String name) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		int ret;
		if (sharedPreferences.contains(name)) {
			ret = sharedPreferences.getInt(name, 0);
		} else {
			// Parallel to colorSettings: the name at index i takes the default at index i, so both
			// lists must keep the same order and length (22 entries each). Example:
			// "Color_ngshareHigh" is at index 9 and gets opaque red, argb(255,255,0,0).
			List<String> colorSettingsName = 
				Arrays.asList("Color_back", "Color_back1st", "Color_fore1st",
							  "Color_backTime", "Color_foreTime", "Color_back2nd", "Color_fore2nd", 
							  "Color_ngshareLow", "Color_ngshareMiddle", "Color_ngshareHigh", "Color_infoBack",
							  "Color_infoTitle", "Color_infoSheetLabel", "Color_infoSheet",
							  "Color_infoTimeLabel", "Color_infoTime", "Color_backsys", "Color_foresys",
							  "Color_menuback", "Color_menu", "Color_menucatback", "Color_menucat");
			// A default of 0 is a fully transparent colour; the four entries using it (indexes 0,
			// 1, 3 and 5) are all background keys.
			int[] colorSettings = new int[]{0, 0, Color.argb(255, 0, 0, 0), 0, Color.argb(255, 0, 0, 0), 
					0, Color.argb(255, 0, 0, 0), Color.argb(255, 255, 255, 0), Color.argb(255, 0, 255, 0), Color.argb(255, 255, 0, 0),
					Color.parseColor("#dddddd"), Color.argb(255, 0 ,0 ,0), Color.argb(255, 0 ,0 ,0),
					Color.argb(255, 0 ,0 ,0), Color.argb(255, 0 ,0 ,0), Color.argb(255, 0 ,0 ,0),
					Color.parseColor("#ffbf7f"), Color.parseColor("#a3a3ff"), 
					Color.parseColor("#ffadd6"), Color.argb(255, 255, 255, 255), Color.argb(255, 255, 255, 255),
					Color.parseColor("#ff1493")};

			int idx = colorSettingsName.indexOf(name);
			if (idx == -1) {
				try {
					throw new Exception(name + "の初期値が定義されていません");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ret = colorSettings[idx];
		}
		return ret;
	}

	public static void clearPreference(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// Keys are taken from getAll() and removed through one editor, which is committed once;
		// when no keys are stored, nothing is written.
		Map<String, ?> all = sharedPreferences.getAll();
		if (all.size() > 0) {
			for (String key : all.keySet()) {
				editor.remove(key);
			}
			editor.commit();
		}
	}
}
