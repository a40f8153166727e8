/*
 * Tests the rule dictionary: the textConvDicList screen and the TtsEdit editor it starts for a
 * result. The list is built as a real activity, and menu choices are made by handing it
 * ActionMenuItems. Each started editor is built from the recorded intent, filled in and saved, and
 * its result goes back through receiveResult. Results are read from freshly rendered rows and from
 * the database through TextConvDicDAO. After each test the database helpers are closed and
 * cleared, so the next setUp opens them again.
 */
package jp.jalnedex.nicoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
	/**
	 * Replaced on every open(); select() and delete() send list actions to whichever instance is
	 * current.
	 */
	private textConvDicList list;
	private ListView rows;

	@Before
	public void setUp() {
		open();
	}

	@After
	public void tearDown() {
		Host.closeDatabases();
	}

	private void open() {
		// setup() runs the full create-to-resume lifecycle, so the list adapter is filled before
		// the first check.
		list = Robolectric.buildActivity(textConvDicList.class).setup().get();
		rows = list.getListView();
	}

	private String text(int position, int id) {
		// Passing a null convertView renders a new row each time, so the text reflects the
		// adapter's current data.
		View row = rows.getAdapter().getView(position, null, rows);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void select(Activity activity, int id) {
		ActionMenuItem item = new ActionMenuItem(activity, 0, id, 0, 0, null);
		// Any activity that is not an editor goes to the current list, whatever activity was
		// passed.
		if (activity instanceof TtsEdit) ((TtsEdit) activity).onOptionsItemSelected(item);
		else list.onOptionsItemSelected(item);
	}

	private void save(TtsEdit editor, String priority, String preText, String afterText) {
		// A null argument leaves the field as the editor filled it, which the edit case uses to
		// keep the loaded priority and pattern.
		if (priority != null) ((EditText) editor.findViewById(R.id.tts_priority)).setText(priority);
		if (preText != null) ((EditText) editor.findViewById(R.id.tts_preText)).setText(preText);
		((EditText) editor.findViewById(R.id.tts_afterText)).setText(afterText);
		select(editor, R.id.menu_ok);
		// Saving must finish the editor before its result intent is read.
		assertTrue(editor.isFinishing());
	}

	@Test
	public void rulesAreAddedEditedAndRenumbered() {
		// A fresh database starts with four rules at priorities 1 to 4; the counts below build on
		// these.
		assertEquals(4, rows.getCount());
		for (int i = 0; i < 4; i++) assertEquals(String.valueOf(i + 1), text(i, R.id.tts_priority));

		select(list, R.id.menu_add);
		ShadowActivity.IntentForResult added = shadowOf(list).getNextStartedActivityForResult();
		assertEquals("add", added.intent.getStringExtra("mode"));
		TtsEdit editor = Robolectric.buildActivity(TtsEdit.class, added.intent).setup().get();
		// A rule being added starts out enabled.
		assertTrue(((ToggleButton) editor.findViewById(R.id.tts_enable)).isChecked());
		save(editor, "5", "(ｗ)+", "笑");
		// receiveResult delivers the editor's result to the list under the request made with that
		// intent.
		shadowOf(list).receiveResult(added.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		assertEquals(5, rows.getCount());
		assertEquals("(ｗ)+", text(4, R.id.tts_preText));

		// Reopening rebuilds the list from the database, so the check below shows that the new
		// rule was stored.
		open();
		assertEquals("笑", text(4, R.id.tts_afterText));
		// A click on a row (no view needed) starts the editor in edit mode for that rule.
		rows.performItemClick(null, 4, 0);
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals("edit", started.intent.getStringExtra("mode"));
		editor = Robolectric.buildActivity(TtsEdit.class, started.intent).setup().get();
		assertEquals("(ｗ)+", ((EditText) editor.findViewById(R.id.tts_preText)).getText().toString());
		save(editor, null, null, "わら");
		shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		assertEquals("わら", text(4, R.id.tts_afterText));

		// The enable toggle works on a freshly rendered row, and the change goes straight to the
		// database.
		View row = rows.getAdapter().getView(0, null, rows);
		((ToggleButton) row.findViewById(R.id.tts_enable)).performClick();
		TextConvDicDAO dictionary = new TextConvDicDAO(list);
		assertEquals(0, dictionary.selectOne(((TextConvDicDTO) rows.getAdapter().getItem(0)).getRecordId()).getEnable());

		select(list, R.id.menu_renumber);
		// Renumbering gives steps of ten in list order: five rules become 10, 20, 30, 40 and 50.
		for (int i = 0; i < 5; i++) assertEquals(String.valueOf((i + 1) * 10), text(i, R.id.tts_priority));
	}

	/**
	 * Opens the rule at the position, chooses delete and answers the confirmation with the given
	 * button.
	 */
	private void delete(int position, int button) {
		rows.performItemClick(null, position, 0);
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		TtsEdit editor = Robolectric.buildActivity(TtsEdit.class, started.intent).setup().get();
		select(editor, R.id.menu_delete);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		// Runs what the dialog click posted before checking that the editor has finished.
		shadowOf(Looper.getMainLooper()).idle();
		// The editor finishes whichever button was pressed.
		assertTrue(editor.isFinishing());
		shadowOf(list).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	@Test
	public void rulesAreDeletedOnlyWithYes() {
		long kept = ((TextConvDicDTO) rows.getAdapter().getItem(1)).getRecordId();
		// With the negative answer, the rule stays both in the list and in the database.
		delete(1, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(4, rows.getCount());
		assertEquals(kept, new TextConvDicDAO(list).selectOne(kept).getRecordId());

		delete(1, DialogInterface.BUTTON_POSITIVE);
		assertEquals(3, rows.getCount());
		// Deleting does not renumber: the row that moves up to index 1 keeps priority 3.
		assertEquals("3", text(1, R.id.tts_priority));
		// Looking up a deleted id gives a record whose id is 0, not null.
		assertEquals(0, new TextConvDicDAO(list).selectOne(kept).getRecordId());
	}
}
