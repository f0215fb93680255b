package com.simple.basic.app.games.nature.photo.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensWithItsButtonsAndCreatesTheFolder() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Start", ((Button) activity.findViewById(R.id.start)).getText().toString());
		assertEquals("My Photos", ((Button) activity.findViewById(R.id.myphotos)).getText().toString());
		assertEquals("Rate it", ((Button) activity.findViewById(R.id.rateit)).getText().toString());
		assertEquals("Tell a friend", ((Button) activity.findViewById(R.id.tellafriend)).getText().toString());
		File temp = new File(Environment.getExternalStorageDirectory(), "NaturePhotoCollage/temp");
		assertTrue(temp.isDirectory());
		assertEquals(new File(temp, "temp.jpg"), MainActivity.tempFile);
	}
}
