/*
 * Immutable record of one entry of the more-apps feed, filled by AppLoader.readApps and read by
 * the screens; its icon is null when the downloaded bytes could not be decoded.
 */
package com.simple.basic.app.games.nature.photo.collage;

import android.graphics.Bitmap;

/** One promoted app of the more-apps feed: its name, its store link and its icon. */
public class AppInfo {
	private final String appName;
	private final String appUrl;
	private final Bitmap image;

	public AppInfo(String appName, String appUrl, Bitmap image) {
		this.appName = appName;
		this.appUrl = appUrl;
		this.image = image;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public Bitmap getImage() {
		return image;
	}
}
