// Stand-in for the ads SDK's banner view (the ad service is not rebuilt): an empty view that never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) { }

	public void setAdUnitId(String adUnitId) { }

	/**
	 * Ignores the request; the real view fetches an ad.
	 */
	public void loadAd(AdRequest request) { }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// No ad ever fills, so the banner takes no room.
		setMeasuredDimension(0, 0);
	}
}
