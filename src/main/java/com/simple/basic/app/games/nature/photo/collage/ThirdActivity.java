/*
 * Displays AppState.resultBitmap and writes it as a JPEG at quality 90 to a file named after the
 * current time, so each visit adds a file. Any failure on the way, such as a null bitmap or a
 * folder that cannot be written, is sent through sendErrorReport.
 */
package com.simple.basic.app.games.nature.photo.collage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

/** Shows the collage that an editor captured and saves it as a new JPEG in the app's folder. */
public class ThirdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_third);
			((ImageView) findViewById(R.id.result)).setImageBitmap(AppState.resultBitmap);
			File folder = AppState.picturesFolder(this);
			// Creates the folder on the first save; an existing folder is left as it is.
			folder.mkdirs();
			FileOutputStream fileOutputStream = new FileOutputStream(new File(folder,
					"collage_" + System.currentTimeMillis() + ".jpg"));
			AppState.resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
			fileOutputStream.close();
		} catch (Exception e) {
			AppState.errorMessage = "Class:ThirdActivity \n Method:oncreate  \nError:"
					+ e.getMessage();
			AppState.sendErrorReport(this);
		}
	}
}
