/*
 * Robolectric tests of saving a collage and browsing saved ones. Pressing the editor's save button
 * stores the composed bitmap in the static AppState.resultBitmap and starts ThirdActivity, which
 * writes it as a JPEG into the app's pictures folder. GalleryActivity lists the JPEGs directly in
 * that folder, newest first, and a tap opens one with a view intent.
 */
package com.simple.basic.app.games.nature.photo.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPhotosTest {

	/**
	 * Both tests read and write this folder, and each expects it to hold no JPEG when the test
	 * starts.
	 */
	private static File folder() {
		return AppState.picturesFolder(RuntimeEnvironment.getApplication());
	}

	@Test
	public void saveHandsTheCollageToThirdActivityWhichSavesANewJpeg() {
		Activity editor = EditorTest.openEditor(12);
		editor.findViewById(R.id.save).performClick();
		Intent third = shadowOf(editor).getNextStartedActivity();
		assertEquals(ThirdActivity.class.getName(), third.getComponent().getClassName());
		// The collage is passed through the static AppState.resultBitmap, not through the intent,
		// so it is read here and compared with the width of the totalframe view.
		Bitmap collage = AppState.resultBitmap;
		assertEquals(editor.findViewById(R.id.totalframe).getWidth(), collage.getWidth());

		// setup() runs the activity through onResume, and the folder is listed right after, so the
		// save must finish within those callbacks.
		Robolectric.buildActivity(ThirdActivity.class, third).setup();
		File[] saved = folder().listFiles((dir, name) -> name.endsWith(".jpg"));
		// Exactly one file is expected: the save writes one new JPEG, and nothing else in the
		// folder ends in .jpg.
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
		// Matching width and height show that the collage was written without scaling.
		assertEquals(collage.getWidth(), jpeg.getWidth());
		assertEquals(collage.getHeight(), jpeg.getHeight());
	}

	@Test
	public void galleryListsTheSavedJpegsNewestFirstAndATapViewsOne() throws Exception {
		// The activity opens before any file exists, so the adapter must handle an empty folder
		// and count 0.
		GridView empty = (GridView) Robolectric.buildActivity(GalleryActivity.class).setup().get()
				.findViewById(R.id.gridview);
		assertEquals(0, empty.getAdapter().getCount());

		File older = new File(folder(), "older.jpg");
		File newer = new File(folder(), "newer.jpg");
		// A JPEG inside the temp subfolder must not be listed, so the expected count below is 2,
		// not 3.
		new File(folder(), "temp").mkdirs();
		EditorTest.writeJpeg(older, 40, 30);
		EditorTest.writeJpeg(newer, 40, 30);
		EditorTest.writeJpeg(new File(folder(), "temp/temp.jpg"), 40, 30);
		// Distinct modification times fix the order: newer gets the larger timestamp, so it must
		// be item 0.
		older.setLastModified(1000000000000L);
		newer.setLastModified(2000000000000L);

		// A fresh activity is built because the first one read the folder while it was still
		// empty.
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(newer, grid.getAdapter().getItem(0));
		// Passing a null convertView forces the adapter to build a new cell for position 1, the
		// older file.
		assertNotNull(grid.getAdapter().getView(1, null, grid));
		// Tapping position 1 must send ACTION_VIEW with the older file as a file URI and the type
		// image/jpeg.
		grid.performItemClick(null, 1, 1);
		Intent view = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(older), view.getData());
		assertEquals("image/jpeg", view.getType());
	}
}
