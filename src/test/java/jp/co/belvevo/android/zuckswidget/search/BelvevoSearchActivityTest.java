/*
 * Exercises the search activity with the intent that the wallpaper's search bar sends. A typed
 * word opens a browser address. Searches are remembered across instances, newest first, and can be
 * run again, copied into the field or deleted after a confirmation. Voice mode starts speech
 * recognition, and its accepted results fill the list. Rows are read through list(), which must be
 * called again after each change so the rows shown are current.
 */
package jp.co.belvevo.android.zuckswidget.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.pelvavia.livewallpaper.lwfran.R;

@RunWith(RobolectricTestRunner.class)
public class BelvevoSearchActivityTest {

	/**
	 * %s takes the word form-encoded, so a space becomes +.
	 */
	private static final String URL = "https://duckduckgo.com/?q=%s&t=lwfran_android";

	/** Starts the search screen with the intent that the wallpaper's search bar sends. */
	private static ActivityController<BelvevoSearchActivity> open(String searchType) {
		// setup() runs create, start and resume, so the screen is ready for clicks.
		Intent intent = new Intent().putExtra("SearchType", searchType).putExtra("RefValue", "lwfran");
		return Robolectric.buildActivity(BelvevoSearchActivity.class, intent).setup();
	}

	private static void search(Activity activity, String word) {
		((EditText) activity.findViewById(R.id.belvevo_search_editText)).setText(word);
		activity.findViewById(R.id.belvevo_search_btn).performClick();
	}

	private static String browsed(Activity activity) {
		// Consumes the next started intent, so each search is checked once, and requires it to be
		// a VIEW intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private static ListView list(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Without populateItems the ListView has no child rows, and getChildAt gives null.
		shadowOf(list).populateItems();
		return list;
	}

	private static String word(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.belvevo_search_list_text))
				.getText().toString();
	}

	private static void tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void typedWordOpensTheBrowserAndEmptyFieldNothing() {
		Activity activity = open("search").get();

		search(activity, "");
		assertNull(shadowOf(activity).getNextStartedActivity());

		search(activity, "cat food");
		assertEquals(String.format(URL, "cat+food"), browsed(activity));
	}

	@Test
	public void historyIsKeptSearchedEditedAndDeleted() {
		ActivityController<BelvevoSearchActivity> first = open("search");
		search(first.get(), "tea");
		search(first.get(), "cat food");
		// The whole lifecycle ends here, so the history checked next must come from storage.
		first.pause().stop().destroy();

		Activity activity = open("search").get();
		ListView list = list(activity);
		assertEquals(2, list.getCount());
		// Newest first: cat food, then tea.
		assertEquals("cat food", word(list, 0));

		tap(list, 1);
		assertEquals(String.format(URL, "tea"), browsed(activity));

		list.getChildAt(0).findViewById(R.id.belvevo_search_list_edit_image).performClick();
		assertEquals("cat food",
				((EditText) activity.findViewById(R.id.belvevo_search_editText)).getText().toString());

		// No keeps both rows; Yes removes cat food, leaving only tea.
		deleteRow(list, 0, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, list(activity).getCount());
		deleteRow(list, 0, DialogInterface.BUTTON_POSITIVE);
		list = list(activity);
		assertEquals(1, list.getCount());
		assertEquals("tea", word(list, 0));
	}

	private static void deleteRow(ListView list, int position, int button) {
		list.getChildAt(position).findViewById(R.id.belvevo_search_list_delete_image).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// Runs the messages posted by the button and the dismissal before the list is read again.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void voiceResultsFillTheListAndATapSearches() {
		Activity activity = open("voice").get();
		ShadowActivity.IntentForResult recognition =
				shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognition.intent.getAction());
		assertEquals(0, recognition.requestCode);

		Intent results = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("red fox", "bread box")));
		// Robolectric gives each test fresh preferences, so the list starts empty, and a cancelled
		// result must leave it that way.
		shadowOf(activity).receiveResult(recognition.intent, Activity.RESULT_CANCELED, results);
		assertEquals(0, list(activity).getCount());

		// Accepted results replace the list, so row 1 is bread box.
		shadowOf(activity).receiveResult(recognition.intent, Activity.RESULT_OK, results);
		ListView list = list(activity);
		assertEquals(2, list.getCount());
		tap(list, 1);
		assertEquals(String.format(URL, "bread+box"), browsed(activity));
	}
}
