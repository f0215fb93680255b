/*
 * Downloads the feed on a new thread, parses it with org.json, then fetches and decodes each
 * entry's icon into an AppInfo. Both lists are built in full before either static field of
 * MainActivity is assigned, so any failure on the way leaves both fields as they were.
 */
package com.simple.basic.app.games.nature.photo.collage;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the more-apps feed off the main thread: {"moreapps":[{"name","icon","url"}, ...],
 * "exitapps":[...]}, an icon being the address of a PNG, relative to the feed's. Both lists are
 * handed to MainActivity only when the whole feed and every icon were read.
 */
public class AppLoader {

	/**
	 * Read only when the loader's thread starts, so a new value must be set before loadApps is
	 * called.
	 */
	public static String feedUrl = "http://localhost:8765/apps.json";

	public void loadApps(Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL feed = new URL(feedUrl);
					ByteArrayOutputStream text = new ByteArrayOutputStream();
					InputStream inputStream = feed.openStream();
					AppState.CopyStream(inputStream, text);
					inputStream.close();
					JSONObject json = new JSONObject(text.toString("UTF-8"));
					List<AppInfo> more = readApps(feed, json.getJSONArray("moreapps"));
					List<AppInfo> exit = readApps(feed, json.getJSONArray("exitapps"));
					MainActivity.moreApps = more;
					MainActivity.exitApps = exit;
				}
				catch (Exception e) { }
			}
		}).start();
	}

	private static List<AppInfo> readApps(URL feed, JSONArray apps) throws Exception {
		List<AppInfo> list = new ArrayList<AppInfo>();
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			// A relative icon address is resolved against the feed's own URL, so it lands in the
			// feed's folder; decodeStream gives null for bytes it cannot decode.
			InputStream icon = new URL(feed, app.getString("icon")).openStream();
			list.add(new AppInfo(app.getString("name"), app.getString("url"),
					BitmapFactory.decodeStream(icon)));
			icon.close();
		}
		return list;
	}
}
