/*
 * Renders one portrait frame through WallpaperHost with the same setup as LiveWallServiceTest and
 * saves it as a PNG to look at; nothing is asserted.
 */
package com.pelvavia.livewallpaper.lwfran;

import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the wallpaper in its host, Robolectric, on a 480x854 portrait screen and writes the
 * drawn frame to target/wallpaper.png. Not a test: run it with {@code mvn -B test -Dtest=WallpaperStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp",
		shadows = { WallpaperHost.ShadowEngine.class, WallpaperHost.ShadowDesiredSize.class })
public class WallpaperStart {

	@Test
	public void start() throws IOException {
		WallpaperHost.show(480, 854);
		// The path is relative to the working directory, and the target folder must already exist;
		// PNG ignores the quality of 100.
		try (FileOutputStream out = new FileOutputStream("target/wallpaper.png")) {
			WallpaperHost.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
