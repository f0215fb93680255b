/*
 * Keeps the app's cross-screen state in static fields, which live as long as the process and are
 * written by one screen and read by the next. It also has small helpers for the pictures folder,
 * connectivity, the error mail, stream copying and slot borders.
 */
package com.simple.basic.app.games.nature.photo.collage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * State shared by the screens: the chosen frame, the photos of the slots, the captured collage
 * and what an error report sends.
 */
public class AppState {

	/**
	 * Ordinals 0 to 3 double as indexes into the border list given to showBorder.
	 */
	public enum PhotoSlot { ONE, TWO, THREE, FOUR }

	public enum FrameGroup { ONE, TWO, THREE }

	public static int adCounter = 1;
	public static String appName;
	public static String deviceInfo;
	public static String errorMessage;

	/**
	 * Index 0 to 4 of a frame inside the current group's five-entry array.
	 */
	public static int selectedFrame = 0;
	public static FrameGroup frameGroup = FrameGroup.ONE;

	public static Bitmap photo1Bitmap, photo2Bitmap, photo3Bitmap, photo4Bitmap;
	public static Bitmap resultBitmap;

	// Group ONE (two photos), TWO (three photos) and THREE (four photos), five frames each.
	public static int[] frames = { R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
			R.drawable.frame4, R.drawable.frame5 };
	/**
	 * These aliases name the same array object as the field they copy, so writing an element
	 * through either one changes both.
	 */
	public static int[] frameThumbnails = frames;
	public static int[] frameBackgrounds = { R.drawable.frame6, R.drawable.frame7,
			R.drawable.frame8, R.drawable.frame9, R.drawable.frame10 };
	public static int[] frameBackgroundThumbnails = frameBackgrounds;
	public static int[] frameDrawables = { R.drawable.frame11, R.drawable.frame12,
			R.drawable.frame13, R.drawable.frame14, R.drawable.frame15 };
	public static int[] frameThumbs = frameDrawables;

	// All 15 frames in group order, for the chooser on the main screen.
	public static int[] frameItems = { R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
			R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7,
			R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11,
			R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15 };
	/**
	 * Aliases frameItems, where position p holds entry p % 5 of group p / 5; position 13, for
	 * example, gives frameDrawables[3], which is frame14.
	 */
	public static int[] frameImages = frameItems;

	/** The app's folder on external storage, where the collages are saved. */
	public static File picturesFolder(Context context) {
		// The folder is not created here: ThirdActivity calls mkdirs before saving, and
		// GalleryActivity copes with listFiles returning null when the folder is missing.
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ context.getResources().getString(R.string.foldername));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which counts as offline.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Hands the error message, the app's name and the device to the user's mail app. */
	public static void sendErrorReport(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type limits the chooser to apps that handle mail, and any failure
			// to start it is ignored.
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_SUBJECT, appName + " error report");
			// deviceInfo and errorMessage must be set first, because a null one shows up as the
			// text "null".
			intent.putExtra(Intent.EXTRA_TEXT, "Device: " + deviceInfo + "\n" + errorMessage);
			context.startActivity(Intent.createChooser(intent, "Send error report"));
		} catch (Exception e) { }
	}

	/**
	 * Copies in chunks of up to 8192 bytes until end of stream and closes neither stream, so
	 * closing is left to the caller.
	 */
	public static void CopyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = input.read(buffer)) != -1) {
			output.write(buffer, 0, count);
		}
	}

	/** Shows the border of the given slot and hides the others. */
	public static void showBorder(PhotoSlot slot, ImageView... borders) {
		for (int i = 0; i < borders.length; i++) {
			// Borders must be passed in slot order: with slot TWO and three borders, the second
			// shows and the first and third go. When fewer than ordinal + 1 borders are passed,
			// none stays visible.
			borders[i].setVisibility(i == slot.ordinal() ? View.VISIBLE : View.GONE);
		}
	}
}
