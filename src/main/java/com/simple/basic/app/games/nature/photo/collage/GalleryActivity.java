/*
 * Builds, once in onCreate, an array of the .jpg files in the app's pictures folder, sorted newest
 * first. The grid adapter and the click listener both index that same array, so grid position n is
 * always file n.
 */
package com.simple.basic.app.games.nature.photo.collage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

/** Lists the collages saved in the app's folder, newest first; a tap shows that picture. */
public class GalleryActivity extends Activity {
	private File[] photos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_layout);
		// Only plain files whose name ends in .jpg, in any letter case, are kept; folders and
		// other files are skipped.
		photos = AppState.picturesFolder(this).listFiles(new FileFilter() {

			@Override
			public boolean accept(File file) {
				return file.isFile() && file.getName().toLowerCase().endsWith(".jpg");
			}
		});
		// listFiles returns null when the folder is missing or cannot be read, and that becomes an
		// empty grid.
		if (photos == null) {
			photos = new File[0];
		}
		Arrays.sort(photos, new Comparator<File>() {

			@Override
			public int compare(File a, File b) {
				// The arguments are reversed to sort in descending order, so files modified at 200
				// and at 100 sort as 200 first, then 100.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(new PhotosAdapter());
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(photos[position]), "image/jpeg");
				try {
					// When no app can view the picture, the tap does nothing.
					startActivity(intent);
				} catch (Exception e) { }
			}
		});
	}

	final class PhotosAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.length;
		}

		@Override
		public Object getItem(int position) {
			return photos[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call, so convertView is never reused.
			convertView = getLayoutInflater().inflate(R.layout.griditem, parent, false);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, so a 1200 by 800 collage becomes a 300
			// by 200 thumbnail.
			options.inSampleSize = 4;
			((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(
					BitmapFactory.decodeFile(photos[position].getAbsolutePath(), options));
			return convertView;
		}
	}
}
