/*
 * Builds the home screen of a photo collage app. onCreate fills shared static state (screen size,
 * temp file path, device info), and when online it may show one interstitial ad and asks AppLoader
 * to load the promoted-app lists. It also wires the buttons to frame choice, the gallery, rating
 * and sharing. The static lists fill three tiles here and a grid in the exit dialog, and onResume
 * repeats the tile fill so lists set after onCreate still appear. FramesAdapter turns a tapped
 * cell into a frame group and index in AppState, then starts the matching editor activity.
 */
package com.simple.basic.app.games.nature.photo.collage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.List;

public class MainActivity extends Activity {

	/**
	 * Static, so they outlive this activity; onCreate asks AppLoader to load them when either is
	 * null or empty.
	 */
	public static List<AppInfo> moreApps;
	public static List<AppInfo> exitApps;
	
	/**
	 * Pixel sizes set in onCreate from the display metrics; both adapters size icons and
	 * thumbnails from screenWidth.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static int idleState = 0;
	public static int secondState = 2;
	public static int firstState = 1;
	/**
	 * Path temp/temp.jpg inside the pictures folder, set in onCreate; only the folder is created
	 * there, not the file.
	 */
	public static File tempFile;
	
	/**
	 * Ad unit ids given to each banner and interstitial before it loads.
	 */
	public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
	public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	
	private Button startButton;
	private Button myPhotosButton;
	private Button rateButton;
	private Button shareButton;

	private Dialog framesDialog;
	private LinearLayout appsLayout;
	private LinearLayout appLayout1;
	private LinearLayout appLayout2;
	private LinearLayout appLayout3;
	private ImageView appIcon1;
	private ImageView appIcon2;
	private ImageView appIcon3;
	private TextView appName1;
	private TextView appName2;
	private TextView appName3;
	/**
	 * One animation object shared by every tile icon and exit-grid icon, so they all pulse in
	 * step.
	 */
	private Animation pulseAnimation;
	private LinearLayout.LayoutParams iconLayoutParams;
	Dialog exitDialog;
	/**
	 * Set back to null by the 9 second timeout and by onBackPressed, so a late onAdLoaded finds
	 * null and shows nothing.
	 */
	private InterstitialAd interstitialAd = null;
	private Dialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup sits in one try, so an exception stops setup at that step and leaves later
		// views without listeners.
		try {
		setContentView(R.layout.activity_main);
		appsLayout = (LinearLayout)this.findViewById(R.id.appslayout);
		if (AppState.isNetworkAvailable(this)) {
			// The interstitial is tried only while the counter is 1; onAdLoaded raises it after
			// showing, so later onCreate calls skip this block unless the counter is set back to
			// 1.
			if (AppState.adCounter == 1) {
				progressDialog = new Dialog(this);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.progressdialoglayout);
				// Not cancelable, so the spinner stays until the ad shows or the timeout below
				// closes it.
				progressDialog.setCancelable(false);
				progressDialog.show();
				//loading ads
				interstitialAd = new InterstitialAd(getApplicationContext());
				interstitialAd.setAdUnitId(interstitialAdUnitId);
				interstitialAd.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {
						// The null check is needed because the timeout or a back press may have
						// cleared the field before the load finished.
						if ((interstitialAd != null) && (interstitialAd.isLoaded())) {
							interstitialAd.show();
							progressDialog.dismiss();
							AppState.adCounter++;
						}
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						//no ads
					}
					
				});
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
				
				// Gives up after 9000 ms: hides the spinner and drops the ad reference, so an ad
				// that loads later is never shown.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						progressDialog.dismiss();
						interstitialAd = null;
					}
				}, 9000);
				
			}
			// Reloads when either list is missing or empty, not only when both are.
			if (moreApps == null || exitApps == null || moreApps.size() <= 0 || exitApps.size() <= 0) {
				new AppLoader().loadApps(this);
			}
			appsLayout.setVisibility(View.VISIBLE);
		}
		else {
			appsLayout.setVisibility(View.GONE);			
		}		
		AppState.appName = getResources().getString(R.string.app_name);
		
		// Joins brand, device and model with ", ".
		AppState.deviceInfo = Build.BRAND + ", " +
				Build.DEVICE + ", " + Build.MODEL;
		
		//create the directories
		File picturesFolder = AppState.picturesFolder(this);
		// Creates the pictures folder and then its temp subfolder, along with any missing parent
		// folders.
		if (!picturesFolder.exists()) {
			picturesFolder.mkdirs();
		}
		
		File tempFolder = new File(picturesFolder, "temp");
		if (!tempFolder.exists()) {
			tempFolder.mkdirs();
		}
		tempFile = new File (tempFolder, "temp.jpg");
		//get the screen height and width
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Scales from full size to 90% around the view centre over 300 ms, then back again,
		// repeating forever, which gives a pulse.
		pulseAnimation = new ScaleAnimation(1, 0.9f,
				1, 0.9f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulseAnimation.setDuration(300);
		pulseAnimation.setInterpolator(new LinearInterpolator());
		pulseAnimation.setRepeatCount(Animation.INFINITE);
		pulseAnimation.setRepeatMode(Animation.REVERSE);
		
		// Square icons a third of the screen width; for example, a width of 1080 px gives 360 by
		// 360.
		iconLayoutParams = new LinearLayout.LayoutParams(screenWidth / 3, screenWidth / 3);
		
		appLayout1 = (LinearLayout)this.findViewById(R.id.app1);
		appLayout2 = (LinearLayout)this.findViewById(R.id.app2);
		appLayout3 = (LinearLayout)this.findViewById(R.id.app3);
		appIcon1 = (ImageView)this.findViewById(R.id.app1icon);
		appIcon2 = (ImageView)this.findViewById(R.id.app2icon);
		appIcon3 = (ImageView)this.findViewById(R.id.app3icon);
		appIcon1.setAnimation(pulseAnimation);
		appIcon2.setAnimation(pulseAnimation);
		appIcon3.setAnimation(pulseAnimation);
		appIcon1.setLayoutParams(iconLayoutParams);
		appIcon2.setLayoutParams(iconLayoutParams);
		appIcon3.setLayoutParams(iconLayoutParams);
		appName1 = (TextView)this.findViewById(R.id.app1name);
		appName2 = (TextView)this.findViewById(R.id.app2name);
		appName3 = (TextView)this.findViewById(R.id.app3name);
		// The tiles need at least three entries; with fewer, they keep their layout defaults.
		if (moreApps != null && moreApps.size() >= 3) {
			appIcon1.setImageBitmap(moreApps.get(0).getImage());
			appIcon2.setImageBitmap(moreApps.get(1).getImage());
			appIcon3.setImageBitmap(moreApps.get(2).getImage());
			appName1.setText(moreApps.get(0).getAppName());
			appName2.setText(moreApps.get(1).getAppName());
			appName3.setText(moreApps.get(2).getAppName());
		}
		appLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The size is checked again at click time because the static list may have
					// changed since the tiles were filled.
					if (moreApps != null && moreApps.size() >= 3) {
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
								Uri.parse(moreApps.get(0).getAppUrl()));
						startActivity(intent);
					}
				}
				catch (Exception e) { }
			}	
		});
		appLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (moreApps != null && moreApps.size() >= 3) {
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
								Uri.parse(moreApps.get(1).getAppUrl()));
						startActivity(intent);
					}
				}
				catch (Exception e) { }
			}	
		});
		appLayout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (moreApps != null && moreApps.size() >= 3) {
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
								Uri.parse(moreApps.get(2).getAppUrl()));
						startActivity(intent);
					}
				}
				catch (Exception e) { }
			}	
		});
		
		startButton = (Button)this.findViewById(R.id.start);
		myPhotosButton = (Button)this.findViewById(R.id.myphotos);
		rateButton = (Button)this.findViewById(R.id.rateit);
		shareButton = (Button)this.findViewById(R.id.tellafriend);
		
		startButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					showFramesDialog();
				}
				catch (Exception e) { }
			}			
		});
		
		myPhotosButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(MainActivity.this, GalleryActivity.class));
				}
				catch (Exception e) { }
			}			
			
		});
		
		rateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The market: URI opens this package's store page; if nothing can handle it,
					// startActivity throws and the catch ignores it.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				}
				catch (Exception e) { }
			}
			
		});
		
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					// Marks the share target so it is cleared from this task when the task is
					// reset from the launcher.
					share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
					share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
					startActivity(Intent.createChooser(share, "Share with"));
				}
				catch (Exception e) { }
			}
			
		});
		}
		catch (Exception e) { }
	}
	
	@Override
	protected void onResume() {
		try {
			// Runs on every resume, so list contents set after onCreate still reach the tiles.
			if (moreApps != null && moreApps.size() >= 3) {
				appIcon1.setImageBitmap(moreApps.get(0).getImage());
				appIcon2.setImageBitmap(moreApps.get(1).getImage());
				appIcon3.setImageBitmap(moreApps.get(2).getImage());
				appName1.setText(moreApps.get(0).getAppName());
				appName2.setText(moreApps.get(1).getAppName());
				appName3.setText(moreApps.get(2).getAppName());
			}
			LinearLayout bannerLinearLayout = (LinearLayout)this.findViewById(R.id.banner);
			// One banner a screen: a later resume keeps the one it has.
			if (bannerLinearLayout.getChildCount() == 0) {
				// SMART_BANNER lets the ad size itself to the screen width.
				AdView bannerAdView = new AdView(MainActivity.this);
				bannerAdView.setAdSize(AdSize.SMART_BANNER);
				bannerAdView.setAdUnitId(bannerAdUnitId);
				bannerLinearLayout.addView(bannerAdView);
				bannerAdView.loadAd(new AdRequest.Builder().build());
			}
		}
		catch (Exception e) { }
		// Called after the try, so it still runs if the tiles or banner setup throw.
		super.onResume();
	}
	
	protected void showFramesDialog() {
		try {
		// A new dialog is built on each tap; the field keeps the latest one so the adapter's click
		// handler can dismiss it.
		framesDialog = new Dialog(this);
		framesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		framesDialog.setContentView(R.layout.grid_layout);
		framesDialog.show();
		GridView frameItemsGrid = (GridView)framesDialog.findViewById(R.id.gridview);
		FramesAdapter myAdapter = new FramesAdapter(this);
		frameItemsGrid.setAdapter(myAdapter);
		}
		catch (Exception e) { }
	}
	
	@Override
	public void onBackPressed() {
		try {
			// Drops the interstitial so a load callback still pending does nothing once the exit
			// dialog is up.
			interstitialAd = null;
		exitDialog = new Dialog(this);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.exit_layout);
		// Not cancelable, so the back key does not close it; only the exit and cancel buttons do.
		exitDialog.setCancelable(false);
		exitDialog.show();
		GridView exitAppsGrid = (GridView)exitDialog.findViewById(R.id.gridview);
		Button exitButton = (Button)exitDialog.findViewById(R.id.exitdialog_exit);
		Button cancelButton = (Button)exitDialog.findViewById(R.id.exitdialog_cancel);
		// With no exit apps, the grid gets no adapter and stays empty.
		if (exitApps != null && exitApps.size() > 0) {
			ExitAppsAdapter exitAppsAdapter = new ExitAppsAdapter(this);
			exitAppsGrid.setAdapter(exitAppsAdapter);
		}
		exitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				MainActivity.this.finish();
			}			
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
			
		});
		}
		catch (Exception e) { }
	}
	/**
	 * The count and items come from AppState.frameItems, while the images are read from
	 * AppState.frameImages at the same index, so frameImages needs at least as many entries.
	 */
	public final class FramesAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * One holder is shared by every cell and overwritten on each getView call, so it only ever
		 * points at the last cell built.
		 */
		private FrameViewHolder holder;
		public FramesAdapter(Context c) {
			inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new FrameViewHolder();
		}

		@Override
		public int getCount() {
			return AppState.frameItems.length;
		}

		@Override
		public Object getItem(int position) {
			return AppState.frameItems[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
			// Inflates a fresh cell on every call and ignores the passed convertView, so cells are
			// never reused.
			convertView = inflater.inflate(R.layout.griditem, null);
			holder.image = (ImageView)convertView.findViewById(R.id.image);
			// Thumbnail size comes from the screen width; for example, 1080 px gives 490 wide
			// (1080/2.2 truncated) by 337 high (1080/3.2 truncated).
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(screenWidth/2.2),
					(int)(screenWidth/3.2));
			layoutParams.leftMargin = 5;
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			holder.image.setLayoutParams(layoutParams);
			holder.image.setImageResource(AppState.frameImages[position]);
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Positions 0–4 map to group ONE, 5–9 to TWO with index minus 5, and 10–14 to
					// THREE with index minus 10. For example, position 7 gives TWO with
					// selectedFrame 2 and opens Second3Activity. Any other position keeps the raw
					// position, opens nothing, but still closes the dialog.
					AppState.selectedFrame = position;
					if (position >= 0 && position <= 4) {
						AppState.frameGroup = AppState.FrameGroup.ONE;
						AppState.selectedFrame = position;
						startActivity(new Intent(MainActivity.this, Second2Activity.class));
					}
					else if (position >= 5 && position <= 9) {
						AppState.frameGroup = AppState.FrameGroup.TWO;
						AppState.selectedFrame = position - 5;
						startActivity(new Intent(MainActivity.this, Second3Activity.class));
					}
					else if (position >= 10 && position <= 14) {
						AppState.frameGroup = AppState.FrameGroup.THREE;
						AppState.selectedFrame = position - 10;
						startActivity(new Intent(MainActivity.this, Second4Activity.class));
					}
					framesDialog.dismiss();
				}
			});
			}
			catch (Exception e) { }
			return convertView;
		}		
	}
	
	public final class FrameViewHolder {
		private ImageView image;
	}
	public final class AppViewHolder {
		private ImageView icon;
		private TextView name;
	}
	/**
	 * Reads the static exitApps on every call, so it shows whatever the list holds when the grid
	 * draws; onBackPressed only attaches it when the list is non-empty.
	 */
	public final class ExitAppsAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Shared by every cell and overwritten on each getView call, the same as in FramesAdapter.
		 */
		private AppViewHolder holder;
		public ExitAppsAdapter(Context c) {
			inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new AppViewHolder();
		}

		@Override
		public int getCount() {
			return exitApps.size();
		}

		@Override
		public Object getItem(int position) {
			return exitApps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Unlike FramesAdapter, there is no try here, so an exception reaches the GridView
			// instead of being ignored.
			convertView = inflater.inflate(R.layout.app_item, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			// Reuses the activity's pulse animation, so the exit icons pulse in step with the home
			// tiles.
			holder.icon.setAnimation(pulseAnimation);
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams
					(screenWidth/3, screenWidth/3);
			iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			holder.icon.setLayoutParams(iconParams);
			RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams
					(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Places the name under the icon, with both centred across the cell.
			nameParams.addRule(RelativeLayout.BELOW, R.id.icon);
			nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			holder.name.setLayoutParams(nameParams);
			holder.icon.setImageBitmap(exitApps.get(position).getImage());
			holder.name.setText(exitApps.get(position).getAppName());
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Reads the entry at click time, so the URL comes from the list as it
						// stands when tapped; a bad URL or a missing handler is ignored by the
						// catch.
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
								Uri.parse(exitApps.get(position).getAppUrl()));
						MainActivity.this.startActivity(intent);
					}
					catch (Exception e) { }
				}	
			});
			return convertView;
		}		
	}
}
