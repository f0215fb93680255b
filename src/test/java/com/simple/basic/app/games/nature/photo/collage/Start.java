/*
 * Starts MainActivity with a launcher intent and waits on the test thread for the static
 * MainActivity.moreApps to be set. It then advances the paused main looper past the wait dialog
 * and forces a resume. Finally it draws the decor view into a bitmap and writes it out as a PNG.
 */
package com.simple.basic.app.games.nature.photo.collage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/** The start (run by start.sh, not by the test suite): launches the app and saves its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class, launcher).setup();
		// Polls up to 100 times at 100 ms, about 10 seconds. Real sleeping lets another thread set
		// the field, and the run goes on even if it is still null.
		for (int i = 0; i < 100 && MainActivity.moreApps == null; i++) {
			Thread.sleep(100);
		}
		// The wait dialog closes after 9 seconds; the app shows the loaded apps on its next resume.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		controller.pause().resume();
		// Runs whatever the resume posted to the main looper, so the loaded apps are on screen
		// before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = controller.get().getWindow().getDecorView();
		// setup() has already laid out the decor view, so its size is the screen size. ARGB_8888
		// keeps full colour for the PNG.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative, so the file lands under target in the directory the run starts
		// from.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
