package jp.jalnedex.nicoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import jp.jalnedex.nicoview.preference.SortableListPreference;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private MainPreference activity;

	/**
	 * Replaces the current activity; pref() and touch() always act on the one opened last.
	 */
	private MainPreference open(String page) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPreference.class);
		intent.setData(Uri.parse(page));
		activity = Robolectric.buildActivity(MainPreference.class, intent).setup().get();
		return activity;
	}

	@SuppressWarnings("deprecation")
	private Preference pref(String key) {
		return activity.findPreference(key);
	}

	/** Touches the preference's row, as a user does, and gives back the dialog it opens. */
	@SuppressWarnings("deprecation")
	private AlertDialog touch(Preference preference) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Adapter items are the Preference objects themselves, so rows are matched by
			// identity; when nothing matches, no row is clicked.
			if (list.getAdapter().getItem(i) == preference) {
				list.performItemClick(null, i, 0);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Gives the last dialog shown, which may be an older one if this touch opened none.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Walks depth-first with a parent before its children, so the list follows layout order: index
	 * 0 is the first SeekBar.
	 */
	private static void find(View view, Class<?> type, ArrayList<View> found) {
		if (type.isInstance(view)) found.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, found);
		}
	}

	private static ArrayList<View> views(AlertDialog dialog, Class<?> type) {
		ArrayList<View> found = new ArrayList<View>();
		find(dialog.getWindow().getDecorView(), type, found);
		return found;
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work posted by the click, so saved values and summaries are current afterwards.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void seekBarsAndTemplateShowTheirValues() {
		open("preferences://preference");
		// On fresh settings, the maximum line count reads "3行" and the comment volume "100%".
		assertEquals("3行", pref("maxLine").getSummary());
		assertEquals("100%", pref("speechCommentVol").getSummary());

		AlertDialog dialog = touch(pref("fontSize1st"));
		SeekBar bar = (SeekBar) views(dialog, SeekBar.class).get(0);
		assertEquals(40, bar.getMax());
		bar.setProgress(14);
		// The label is the first child of the bar's parent and updates while the bar moves, before
		// OK: progress 14 shows "14sp".
		assertEquals("14sp", ((TextView) ((ViewGroup) bar.getParent()).getChildAt(0)).getText().toString());
		ok(dialog);
		assertEquals("14sp", pref("fontSize1st").getSummary());
		assertEquals(14, PreferenceCont.get_fontSize1st(activity));

		EditTextPreference template = (EditTextPreference) pref("speechTemplate");
		// The default speech template is "$msg $name".
		assertEquals("$msg $name", template.getSummary());
		dialog = touch(template);
		// Types into the preference's own EditText while its dialog is open; the new text is saved
		// only on OK.
		template.getEditText().setText("$name: $msg");
		ok(dialog);
		assertEquals("$name: $msg", template.getSummary());
		assertEquals("$name: $msg", PreferenceCont.get_speechTemplate(activity));
	}

	@Test
	public void engineListIsFilledOnceSpeechStarts() {
		// Registers an engine for the TTS service intent, so the engine query finds one apart from
		// the default.
		ResolveInfo engine = new ResolveInfo();
		engine.serviceInfo = new ServiceInfo();
		engine.serviceInfo.packageName = "org.example.tts";
		engine.serviceInfo.name = "org.example.tts.Engine";
		engine.serviceInfo.applicationInfo = new ApplicationInfo();
		engine.serviceInfo.applicationInfo.packageName = "org.example.tts";
		engine.serviceInfo.nonLocalizedLabel = "例のエンジン";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), engine);
		// A saved choice for that package, which the summary should show once the list is filled.
		Host.settings().putString("speechEngine", "org.example.tts").commit();

		open("preferences://preference");
		ListPreference engines = (ListPreference) pref("speechEngine");
		// The engine list stays disabled until TextToSpeech reports that it is ready.
		assertFalse(engines.isEnabled());
		// Fires the init callback of the TextToSpeech instance the page created, as a successful
		// start.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertTrue(engines.isEnabled());
		assertEquals("デフォルト", engines.getEntries()[0]);
		// The saved package's label becomes the summary.
		assertEquals("例のエンジン", engines.getSummary());
	}

	@Test
	public void chosenDisplayItemsAreTheOnesShown() throws Exception {
		open("preferences://preference");
		AlertDialog dialog = touch(pref("dispInfo1st"));
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getCount(); i++) {
			// Checks the first two items and unchecks the rest; only rows in the wrong state are
			// clicked, since a click toggles.
			boolean wanted = i < 2;
			if (items.isItemChecked(i) != wanted) items.performItemClick(null, i, 0);
		}
		ok(dialog);
		assertEquals("noOV=I=XseparatorX=I=VOmail", PreferenceCont.get_dispInfo1st(activity));

		// The chat carries no="7" and mail="184", the two items chosen above.
		CommentDTO comment = new CommentDTO("<chat no=\"7\" mail=\"184\" user_id=\"101\" score=\"-500\">こんにちは</chat>", "co1");
		ArrayList<CommentDTO> comments = new ArrayList<CommentDTO>();
		comments.add(comment);
		CommentAdapter adapter = new CommentAdapter(activity, R.layout.comment_list_item, comments);
		View row = adapter.getView(0, null, null);
		// With those two items chosen, the row shows only no and mail: "7 / 184/".
		assertEquals("7 / 184/", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		// Closes the database helpers here, as this class has no @After to do it.
		Host.closeDatabases();
	}

	@Test
	public void sortableListShowsItsItems() {
		SortableListPreference preference = new SortableListPreference(RuntimeEnvironment.getApplication(), null);
		// onCreateDialogView is called by reflection; with no attributes given, the list still has
		// three items.
		View view = ReflectionHelpers.callInstanceMethod(preference, "onCreateDialogView");
		assertEquals(3, ((ListView) view.findViewById(R.id.preference_sortable_list)).getAdapter().getCount());
	}

	@Test
	public void colourPageSetsTheColours() {
		open("preferences://preference");
		Preference colours = null;
		for (int i = 0; i < activity.getListView().getAdapter().getCount(); i++) {
			Object item = activity.getListView().getAdapter().getItem(i);
			// Finds the colour page's row by its title, since it has no key to look it up by.
			if (item instanceof Preference && "色の設定".equals(((Preference) item).getTitle())) colours = (Preference) item;
		}
		// This row starts another MainPreference page rather than a dialog, so the returned dialog
		// is not used.
		touch(colours);
		Intent page2 = shadowOf(activity).getNextStartedActivity();
		assertEquals("preferences://preference2", page2.getData().toString());

		activity = Robolectric.buildActivity(MainPreference.class, page2).setup().get();
		AlertDialog dialog = touch(pref("Color_back1st"));
		ArrayList<View> bars = views(dialog, SeekBar.class);
		assertEquals(3, bars.size());
		((SeekBar) bars.get(2)).setProgress(255);
		ok(dialog);
		assertEquals("選択されている色コード#0000ffです", pref("Color_back1st").getSummary());
		assertEquals(Color.BLUE, PreferenceCont.get_Color(activity, "Color_back1st"));

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Leaving a settings page finishes it with slide_out_right as the exit animation.
		assertEquals(R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}
}
