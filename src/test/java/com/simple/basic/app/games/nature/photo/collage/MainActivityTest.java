/*
 * Checks MainActivity under Robolectric: its buttons and the temp folder it creates, the frame
 * grid that starts one of three editors, and the gallery, rating and sharing intents. It also
 * checks the wait dialog, whose showing depends on AppState.adCounter.
 */
package com.simple.basic.app.games.nature.photo.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void resetState() {
		// At adCounter 1 the screen shows its wait dialog on start, so tests that want no dialog
		// set it to 2.
		AppState.adCounter = 1;
	}

	@Test
	public void opensWithItsButtonsAndCreatesTheFolder() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertEquals("Start", ((Button) activity.findViewById(R.id.start)).getText().toString());
		assertEquals("My Photos", ((Button) activity.findViewById(R.id.myphotos)).getText().toString());
		assertEquals("Rate it", ((Button) activity.findViewById(R.id.rateit)).getText().toString());
		assertEquals("Tell a friend", ((Button) activity.findViewById(R.id.tellafriend)).getText().toString());
		File temp = new File(Environment.getExternalStorageDirectory(), "NaturePhotoCollage/temp");
		assertTrue(temp.isDirectory());
		// The editors read camera pictures from this file, as EditorTest shows.
		assertEquals(new File(temp, "temp.jpg"), MainActivity.tempFile);
		// Leaving the screen and coming back keeps its one banner.
		controller.pause().resume();
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.banner)).getChildCount());
	}

	@Test
	public void startGridOpensTheEditorOfTheTappedGroupWithItsFrame() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Positions 2, 7 and 14 fall in groups ONE, TWO and THREE and give selectedFrame 2, 2 and
		// 4.
		int[] positions = { 2, 7, 14 };
		Class<?>[] editors = { Second2Activity.class, Second3Activity.class, Second4Activity.class };
		AppState.FrameGroup[] groups = AppState.FrameGroup.values();
		for (int i = 0; i < positions.length; i++) {
			// The same activity is reused, and each pass reopens the grid because a tap closes the
			// dialog.
			activity.findViewById(R.id.start).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			GridView grid = (GridView) dialog.findViewById(R.id.gridview);
			assertEquals(15, grid.getAdapter().getCount());
			grid.getAdapter().getView(positions[i], null, grid).performClick();
			// getNextStartedActivity consumes the intent, so each pass sees only its own start.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(editors[i].getName(), started.getComponent().getClassName());
			assertEquals(groups[i], AppState.frameGroup);
			assertEquals(positions[i] % 5, AppState.selectedFrame);
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void myPhotosRateItAndTellAFriend() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.myphotos).performClick();
		assertEquals(GalleryActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.rateit).performClick();
		assertEquals("market://details?id=com.simple.basic.app.games.nature.photo.collage",
				shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.tellafriend).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Nature Photo Collage", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text must end with the store id query for this package.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + activity.getPackageName()));
	}

	@Test
	public void waitDialogClosesAfterNineSecondsWhenNoAdFills() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		// The uptime is read right after create, so the timeout is measured from about that
		// moment.
		long created = SystemClock.uptimeMillis();
		controller.start().resume().visible();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// Idles the main looper up to 8900 ms after creation while the dialog is still up; 100 ms
		// later, by 9000 ms, it must be gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 8900 - SystemClock.uptimeMillis()));
		assertTrue(wait.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(wait.isShowing());
		// No ad was shown, so the next start tries again.
		assertEquals(1, AppState.adCounter);
	}

	@Test
	public void noWaitDialogOnceAnAdWasShown() {
		AppState.adCounter = 2;
		Robolectric.buildActivity(MainActivity.class).setup();
		// Null means no dialog at all was shown while the screen opened.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
