/*
 * Tests list both shadows in @Config and then call show. The shadows and the surface read the
 * static frame and preview, so every engine in a test run shares them, and each show replaces the
 * frame. show calls the engine in a host's order: create, surface created, surface changed to the
 * size, then visible.
 */
package com.pelvavia.livewallpaper.lwfran;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The wallpaper host's part, which Robolectric does not play: it binds LiveWallService as the
 * wallpaper picker does, gives its engine a surface that draws into {@link #frame}, says whether
 * the engine is a preview, and answers the desired wallpaper size.
 */
public final class WallpaperHost {

	public static Bitmap frame;
	public static boolean preview;

	private static final SurfaceHolder HOLDER = new ShadowSurfaceView.FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			// frame is read at each lock, so drawing goes into the bitmap made by the latest show.
			return new Canvas(frame);
		}
	};

	@Implements(WallpaperService.Engine.class)
	public static class ShadowEngine {
		@Implementation
		protected SurfaceHolder getSurfaceHolder() {
			return HOLDER;
		}

		@Implementation
		protected boolean isPreview() {
			return preview;
		}
	}

	@Implements(WallpaperManager.class)
	public static class ShadowDesiredSize {
		@Implementation
		protected int getDesiredMinimumWidth() {
			// A 480 px frame gives 960. frame is read at call time, so a call before show throws
			// NullPointerException.
			return frame.getWidth() * 2;
		}
	}

	private WallpaperHost() {
	}

	/** Shows a new engine of LiveWallService on a width x height surface and returns it. */
	public static WallpaperService.Engine show(int width, int height) {
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		WallpaperService.Engine engine = Robolectric.setupService(LiveWallService.class).onCreateEngine();
		engine.onCreate(HOLDER);
		engine.onSurfaceCreated(HOLDER);
		engine.onSurfaceChanged(HOLDER, PixelFormat.RGBX_8888, width, height);
		engine.onVisibilityChanged(true);
		return engine;
	}
}
