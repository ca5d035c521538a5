/*
 * Checks three things: the settings screen lists slide, background, character and logo position in
 * that order; the background list offers 0 to 3; and picking its third entry through the dialog
 * stores "2".
 */
package com.pelvavia.livewallpaper.lwfran;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	@SuppressWarnings("deprecation")
	public void showsFourListsAndStoresTheChosenValue() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		PreferenceScreen screen = activity.getPreferenceScreen();

		String[] keys = { "list_slide_key", "list_bg_key", "list_chara_key", "list_logopos_key" };
		assertEquals(keys.length, screen.getPreferenceCount());
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], screen.getPreference(i).getKey());
		}
		ListPreference background = (ListPreference) screen.findPreference("list_bg_key");
		assertArrayEquals(new CharSequence[] { "0", "1", "2", "3" }, background.getEntryValues());

		ListView list = activity.getListView();
		// Lays the rows out so that getChildAt(1), the background list, is not null.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getListView().performItemClick(null, 2, 2);
		// ListPreference saves the choice from the dialog's dismiss callback, which arrives as a
		// main-looper message, so the value can only be read after idling.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(activity)
				.getString("list_bg_key", null));
	}
}
