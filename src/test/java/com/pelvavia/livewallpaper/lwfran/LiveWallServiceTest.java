/*
 * Drives the wallpaper engine through WallpaperHost on a 480x854 surface, or 854x480 in landscape,
 * and checks the drawn frame pixel by pixel. Settings go to the default preferences: before show,
 * they choose what is drawn first; after show, they test a redraw. The tests cover the chosen
 * background, the search bar drawn only in portrait, scrolling with the home-screen offset and the
 * activities started by lifting a finger on the bar.
 */
package com.pelvavia.livewallpaper.lwfran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.belvevo.android.zuckswidget.search.BelvevoSearchActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp",
		shadows = { WallpaperHost.ShadowEngine.class, WallpaperHost.ShadowDesiredSize.class })
public class LiveWallServiceTest {

	// Centre colours expected: BLUE with no background set, GREEN for "1", ORANGE for "2" and
	// PURPLE for "9"; BAND is what shows beside the scrolled image.
	private static final int BLUE = 0xFF3161C6;
	private static final int GREEN = 0xFF31A242;
	private static final int ORANGE = 0xFFE78231;
	private static final int PURPLE = 0xFF8441A5;
	private static final int BAND = Color.BLACK;

	private static void setting(String key, String value) {
		// commit() stores the value and calls main-thread listeners before returning, so the next
		// assertion already sees any redraw.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString(key, value).commit();
	}

	/** Backgrounds are decoded as RGB_565, so each channel may be off by a few steps. */
	private static void assertPixel(int expected, int x, int y) {
		int actual = WallpaperHost.frame.getPixel(x, y);
		// Shifts 0, 8 and 16 compare blue, green and red, and alpha is skipped; an expected 0x31
		// against an actual 0x34 differs by 3 and passes.
		for (int shift = 0; shift < 24; shift += 8) {
			int difference = Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF));
			assertTrue(Integer.toHexString(actual) + " at " + x + "," + y, difference <= 4);
		}
	}

	private static void lift(WallpaperService.Engine engine, int action, float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void portraitFrameCentresChosenBackgroundWithSearchBarAtTop() {
		setting("list_bg_key", "1");
		WallpaperHost.show(480, 854);

		assertPixel(GREEN, 240, 427);
		// The left quarter of the 960 px background lies off screen when it is centred.
		assertPixel(GREEN, 5, 427);
		assertPixel(GREEN, 300, 30);
		assertPixel(Color.WHITE, 300, 64);
	}

	@Test
	@Config(qualifiers = "w854dp-h480dp-land")
	public void landscapeFrameDrawsLandscapeImageAndNoSearchBar() {
		WallpaperService.Engine engine = WallpaperHost.show(854, 480);

		assertPixel(0xFF218284, 427, 240);
		lift(engine, MotionEvent.ACTION_UP, 427, 60);
		assertNull(nextStarted());
	}

	@Test
	public void scrollModeMovesBackgroundWithOffset() {
		setting("list_slide_key", "1");
		WallpaperService.Engine engine = WallpaperHost.show(480, 854);

		// At offset 0, x 100 is expected to show BAND rather than the image; offset 1 with pixel
		// offset -480 is expected to bring the blue image there.
		engine.onOffsetsChanged(0, 0, 0.5f, 0, 0, 0);
		assertPixel(BAND, 100, 427);
		engine.onOffsetsChanged(1, 0, 0.5f, 0, -480, 0);
		assertPixel(BLUE, 100, 427);

		// Reset at once, because preview is static and would otherwise make later tests run as
		// previews.
		WallpaperHost.preview = true;
		engine.onOffsetsChanged(0, 0, 0.5f, 0, 0, 0);
		WallpaperHost.preview = false;
		assertPixel(BLUE, 100, 427);
	}

	@Test
	public void changedSettingRedrawsWithTheOtherBackground() {
		WallpaperHost.show(480, 854);
		assertPixel(BLUE, 240, 427);

		setting("list_bg_key", "2");
		assertPixel(ORANGE, 240, 427);
		setting("list_bg_key", "9");
		assertPixel(PURPLE, 240, 427);
	}

	@Test
	public void liftOnSearchBarStartsSearchAndOnMicStartsVoice() {
		WallpaperService.Engine engine = WallpaperHost.show(480, 854);

		lift(engine, MotionEvent.ACTION_UP, 300, 64);
		Intent search = nextStarted();
		assertEquals(BelvevoSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("search", search.getStringExtra("SearchType"));
		assertEquals("lwfran", search.getStringExtra("RefValue"));

		lift(engine, MotionEvent.ACTION_UP, 420, 64);
		assertEquals("voice", nextStarted().getStringExtra("SearchType"));

		// A press on the bar that is released at y 400 starts nothing, since only where the finger
		// lifts counts.
		lift(engine, MotionEvent.ACTION_DOWN, 300, 64);
		lift(engine, MotionEvent.ACTION_UP, 300, 400);
		assertNull(nextStarted());
	}
}
