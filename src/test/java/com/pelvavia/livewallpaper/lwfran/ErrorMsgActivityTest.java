/*
 * Checks that starting ErrorMsgActivity shows its alert and that pressing OK finishes the
 * activity.
 */
package com.pelvavia.livewallpaper.lwfran;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorMsgActivityTest {

	@Test
	public void showsTheErrorAndEndsWhenDismissed() {
		ErrorMsgActivity activity = Robolectric.setupActivity(ErrorMsgActivity.class);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dismiss listener is posted to the main looper, which Robolectric keeps paused, so it
		// only runs once the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
