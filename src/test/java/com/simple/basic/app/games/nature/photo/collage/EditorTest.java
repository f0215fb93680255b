/*
 * Drives the three collage editors under Robolectric with native graphics, reaching each one the
 * way a user does: MainActivity's start button, then a cell of its frame grid. The tests cover the
 * slots, borders, frame and banner, photo import from the gallery or camera through the crop
 * screen, and the error report for a crop result with no path. They also cover the frame changer
 * and the text overlay with its font, size, colour and dragging. Shared state lives in static
 * fields, which resetState clears before each test.
 */
package com.simple.basic.app.games.nature.photo.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mvltrapps.cropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
	/**
	 * Index i is slot i, so PHOTOS[1] and BORDERS[1] belong to slot TWO.
	 */
	private static final int[] PHOTOS = { R.id.photo1, R.id.photo2, R.id.photo3, R.id.photo4 };
	private static final int[] BORDERS = { R.id.photo_border1, R.id.photo_border2,
			R.id.photo_border3, R.id.photo_border4 };

	@Before
	public void resetState() {
		// MainActivityTest expects no wait dialog at adCounter 2, so ShadowDialog.getLatestDialog
		// only ever sees the dialogs the test opens.
		AppState.adCounter = 2;
		// Each editor keeps its selected slot in its own static field, which would otherwise carry
		// over from the previous test.
		Second2Activity.photoSlot = AppState.PhotoSlot.ONE;
		Second3Activity.selectedSlot = AppState.PhotoSlot.ONE;
		Second4Activity.currentSlot = AppState.PhotoSlot.ONE;
		AppState.photo1Bitmap = AppState.photo2Bitmap = AppState.photo3Bitmap = AppState.photo4Bitmap = null;
	}

	/** Opens the editor that a tap on the main screen's frame grid at this position starts. */
	static Activity openEditor(int position) {
		return editorController(position).get();
	}

	static ActivityController<? extends Activity> editorController(int position) {
		// setup runs create, start, resume and visible, so the start button and the dialog it
		// opens work.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.start).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		// getView builds the cell for that position, and a click on that cell is what starts the
		// editor.
		grid.getAdapter().getView(position, null, grid).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		try {
			// The editor class is read from the started intent, so one helper serves all three
			// editors, and the intent is passed on so the editor sees what MainActivity put in it.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void writeJpeg(File file, int width, int height) throws Exception {
		// A solid green image of known width and height gives the crop a predictable size to
		// check.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Runs the crop screen that the editor started and hands its result back. */
	private static void crop(Activity editor) {
		// The editor must just have started the crop screen, and that intent is the request whose
		// result is handed back.
		Intent request = shadowOf(editor).getNextStartedActivity();
		assertEquals(CropImage.class.getName(), request.getComponent().getClassName());
		// Only create is run, so the result read back is whatever the crop screen set during
		// onCreate.
		Activity crop = Robolectric.buildActivity(CropImage.class, request).create().get();
		shadowOf(editor).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	private static Bitmap shown(Activity editor, int slot) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) editor.findViewById(PHOTOS[slot])).getDrawable();
		// A slot without a picture yields null instead of failing the cast.
		return drawable == null ? null : drawable.getBitmap();
	}

	private static int frameColour(Activity editor) {
		// Frames are compared by their top-left pixel here and in resourceColour, because the
		// editor's background and a fresh decode of the resource are different Bitmap objects.
		return ((BitmapDrawable) editor.findViewById(R.id.frame).getBackground()).getBitmap().getPixel(0, 0);
	}

	private static int resourceColour(int drawable) {
		return ((BitmapDrawable) RuntimeEnvironment.getApplication().getDrawable(drawable)).getBitmap().getPixel(0, 0);
	}

	@Test
	public void eachEditorOpensWithItsSlotsFrameBorderAndTenFonts() {
		// Position p picks group p / 5 and frame p % 5, so 1, 6 and 13 give frame 1 of group ONE,
		// frame 1 of group TWO and frame 3 of group THREE.
		int[] positions = { 1, 6, 13 };
		int[][] groupFrames = { AppState.frames, AppState.frameBackgrounds, AppState.frameDrawables };
		for (int g = 0; g < 3; g++) {
			ActivityController<? extends Activity> controller = editorController(positions[g]);
			Activity editor = controller.get();
			for (int i = 0; i < 4; i++) {
				// Group g shows g + 2 photo slots, so the two-photo editor has no photo3 or photo4
				// view at all.
				assertEquals(i < g + 2, editor.findViewById(PHOTOS[i]) != null);
			}
			// Slot ONE starts selected, so only its border is visible.
			assertEquals(View.VISIBLE, editor.findViewById(BORDERS[0]).getVisibility());
			assertEquals(View.GONE, editor.findViewById(BORDERS[1]).getVisibility());
			assertEquals(resourceColour(groupFrames[g][positions[g] % 5]), frameColour(editor));
			// Coming back to the editor keeps its one banner.
			controller.pause().resume();
			assertEquals(1, ((LinearLayout) editor.findViewById(R.id.banner)).getChildCount());

			editor.findViewById(R.id.addtext).performClick();
			// The font list opens in its own dialog, which becomes the latest one while the text
			// dialog stays open.
			ShadowDialog.getLatestDialog().findViewById(R.id.textfont).performClick();
			ListView fonts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fontslist);
			assertEquals(10, fonts.getAdapter().getCount());
			TextView first = (TextView) fonts.getAdapter().getView(0, null, fonts);
			TextView last = (TextView) fonts.getAdapter().getView(9, null, fonts);
			assertEquals("Windsong", last.getText().toString());
			// Distinct Typeface objects for the first and last rows show that each row is drawn in
			// its own font.
			assertNotSame(first.getTypeface(), last.getTypeface());
		}
	}

	@Test
	public void touchingPhotoTwoThenPickingFromTheGalleryFillsSlotTwoSquare() throws Exception {
		// Position 5 opens the three-photo editor.
		Activity editor = openEditor(5);
		// A touch on photo2 selects slot TWO, as the border checks right after it prove.
		editor.findViewById(R.id.photo2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.GONE, editor.findViewById(BORDERS[0]).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(BORDERS[1]).getVisibility());
		assertEquals(View.GONE, editor.findViewById(BORDERS[2]).getVisibility());

		editor.findViewById(R.id.changephoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		// The shorter side of 200 by 100 is 100, and the square crop keeps it, giving 100 by 100.
		writeJpeg(picked, 200, 100);
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop(editor);

		assertEquals(100, AppState.photo2Bitmap.getWidth());
		assertEquals(100, AppState.photo2Bitmap.getHeight());
		// assertSame proves that the slot's ImageView holds the very bitmap stored in AppState.
		assertSame(AppState.photo2Bitmap, shown(editor, 1));
		assertNull(AppState.photo1Bitmap);
		assertNull(shown(editor, 0));
	}

	@Test
	public void cameraPictureInTempFileIsCroppedIntoTheSelectedSlot() throws Exception {
		// Position 10 opens the four-photo editor with slot ONE selected.
		Activity editor = openEditor(10);
		editor.findViewById(R.id.changephoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
		Intent capture = shadowOf(editor).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera is asked to write into MainActivity.tempFile, so the test fills that file
		// itself and returns a null data intent.
		assertEquals(Uri.fromFile(MainActivity.tempFile), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		writeJpeg(MainActivity.tempFile, 120, 200);
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
		crop(editor);

		// 120 by 200 crops to 120 by 120.
		assertEquals(120, AppState.photo1Bitmap.getWidth());
		assertEquals(120, AppState.photo1Bitmap.getHeight());
		assertSame(AppState.photo1Bitmap, shown(editor, 0));
	}

	@Test
	public void cropResultWithoutAPathSendsAnErrorReport() {
		Second2Activity editor = (Second2Activity) openEditor(0);
		// An empty result intent carries no path, so the editor must send a report instead of
		// loading a photo.
		editor.onActivityResult(3, Activity.RESULT_OK, new Intent());
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent report = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, report.getAction());
		assertTrue(report.getStringExtra(Intent.EXTRA_SUBJECT).contains("Nature Photo Collage"));
		assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains(AppState.deviceInfo));
		assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains("Error: path = null"));
		assertNull(AppState.photo1Bitmap);
	}

	@Test
	public void changeFrameSetsTheTappedFrameOfTheGroup() {
		Activity editor = openEditor(10);
		editor.findViewById(R.id.changeframe).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		// The change-frame grid lists only the five frames of the current group.
		assertEquals(5, grid.getAdapter().getCount());
		grid.getAdapter().getView(3, null, grid).performClick();
		assertEquals(3, AppState.selectedFrame);
		// Cell 3 in group THREE is frameDrawables[3], which is frame14.
		assertEquals(resourceColour(R.drawable.frame14), frameColour(editor));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void textDialogSavesTrimmedTextInTheChosenFontAndSize() {
		Activity editor = openEditor(6);
		editor.findViewById(R.id.addtext).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.textfont).performClick();
		ListView fonts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fontslist);
		// The font and size dialogs both use the fontslist id, so each is looked up again right
		// after it opens.
		fonts.performItemClick(null, 3, 3);
		dialog.findViewById(R.id.textsize).performClick();
		ListView sizes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fontslist);
		sizes.performItemClick(null, 4, 4);
		((EditText) dialog.findViewById(R.id.yourtext)).setText("  Morning mist  ");
		dialog.findViewById(R.id.textsave).performClick();

		RelativeLayout overlay = (RelativeLayout) editor.findViewById(R.id.textrellayout);
		TextView text = (TextView) overlay.getChildAt(0);
		// Leading and trailing spaces must be trimmed on save.
		assertEquals("Morning mist", text.getText().toString());
		assertSame(((TextView) fonts.getAdapter().getView(3, null, fonts)).getTypeface(), text.getTypeface());
		// Size item 4 must set 30 sp, and getTextSize reports pixels, hence the scaledDensity
		// factor.
		assertEquals(30 * editor.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
		assertFalse(dialog.isShowing());

		// Dragging moves the text with the finger.
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
		// After a move 50 right and 20 down from the touch-down point, the left and top margins
		// must be 250 and 220.
		text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 350, 320, 0));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text.getLayoutParams();
		assertEquals(250, params.leftMargin);
		assertEquals(220, params.topMargin);
	}

	@Test
	public void colourPickerOkRecoloursTheTextAndCancelKeepsIt() {
		// Opening the text dialog already adds a red text view to the overlay.
		Activity editor = openEditor(0);
		editor.findViewById(R.id.addtext).performClick();
		Dialog textDialog = ShadowDialog.getLatestDialog();
		TextView text = (TextView) ((RelativeLayout) editor.findViewById(R.id.textrellayout)).getChildAt(0);
		assertEquals(Color.RED, text.getCurrentTextColor());

		textDialog.findViewById(R.id.textcolor).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((SeekBar) picker.findViewById(R.id.red)).setProgress(0);
		((SeekBar) picker.findViewById(R.id.blue)).setProgress(255);
		// With the start colour red, setting red to 0 and blue to 255 gives rgb(0, 0, 255), which
		// is Color.BLUE.
		picker.findViewById(R.id.ok).performClick();
		assertEquals(Color.BLUE, text.getCurrentTextColor());
		assertFalse(picker.isShowing());

		textDialog.findViewById(R.id.textcolor).performClick();
		picker = ShadowDialog.getLatestDialog();
		// The reopened picker starts from the text's current colour.
		assertEquals(255, ((SeekBar) picker.findViewById(R.id.blue)).getProgress());
		((SeekBar) picker.findViewById(R.id.green)).setProgress(255);
		// Green was moved to 255, but Cancel must leave the text blue.
		picker.findViewById(R.id.cancel).performClick();
		assertEquals(Color.BLUE, text.getCurrentTextColor());
		assertFalse(picker.isShowing());
	}
}
