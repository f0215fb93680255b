/*
 * Builds a three-photo collage inside one FrameLayout that holds three photo views, a frame
 * overlay and a draggable text label. Touching a photo stores its slot in the static selectedSlot.
 * Change Photo then takes a gallery pick or a camera shot into MainActivity.tempFile, sends it
 * through the crop activity and decodes the result into that slot's AppState bitmap and view. The
 * frame dialog writes AppState.selectedFrame, and the text dialog sets content, font, size and
 * color on both its input box and the on-screen label. Save renders the whole FrameLayout through
 * its drawing cache into AppState.resultBitmap for ThirdActivity.
 */
package com.simple.basic.app.games.nature.photo.collage;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mvltrapps.cropimage.CropImage;
import com.simple.basic.app.games.nature.photo.collage.AppState.PhotoSlot;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Second3Activity extends Activity {
	private FrameLayout totalFrame;
	private ImageView photoView1, photoView2, photoView3, frameView;
	public ImageView photoBorder1, photoBorder2, photoBorder3;
	private Button changePhotoButton, changeFrameButton, addTextButton,
			saveButton;
	/**
	 * Static, so the chosen slot outlives this instance: onCreate reads it to pick which border
	 * shows, and the crop branch of onActivityResult reads it to pick which bitmap to fill.
	 */
	public static PhotoSlot selectedSlot = PhotoSlot.ONE;
	private Dialog photoDialog, frameDialog, textDialog, fontDialog, sizeDialog;
	EditText textInput;
	TextView previewText;
	/**
	 * Static, and reset to red on every onCreate; the color picker's OK callback is the only other
	 * writer.
	 */
	public static int textColor;
	/**
	 * Parallel to fonts: index i here must name the Typeface at fonts.get(i), because
	 * FontListAdapter uses one position for both lists.
	 */
	private String[] fontNames;
	/**
	 * Sizes are kept as strings and parsed with Float.parseFloat whenever they are applied;
	 * sizeIndex 2 selects "20", giving setTextSize(20f).
	 */
	private String[] textSizes;
	private List<Typeface> fonts;
	private String textContent = "bright pixel studio";
	private int fontIndex = 0;
	private int sizeIndex = 2;
	/**
	 * Distance between the finger's raw screen position and the label's left and top margins,
	 * taken on ACTION_DOWN, so that a move keeps the grabbed point under the finger.
	 */
	private int dragOffsetX, dragOffsetY;
	private RelativeLayout textLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_second3);
			totalFrame = (FrameLayout) findViewById(R.id.totalframe);
			photoView1 = (ImageView) findViewById(R.id.photo1);
			photoView2 = (ImageView) findViewById(R.id.photo2);
			photoView3 = (ImageView) findViewById(R.id.photo3);
			photoBorder1 = (ImageView) findViewById(R.id.photo_border1);
			photoBorder2 = (ImageView) findViewById(R.id.photo_border2);
			photoBorder3 = (ImageView) findViewById(R.id.photo_border3);
			frameView = (ImageView) findViewById(R.id.frame);
			// Any value other than ONE or TWO falls to the last branch and shows the third border.
			if (selectedSlot == PhotoSlot.ONE) {
				photoBorder1.setVisibility(View.VISIBLE);
				photoBorder2.setVisibility(View.GONE);
				photoBorder3.setVisibility(View.GONE);
			} else if (selectedSlot == PhotoSlot.TWO) {
				photoBorder1.setVisibility(View.GONE);
				photoBorder2.setVisibility(View.VISIBLE);
				photoBorder3.setVisibility(View.GONE);
			} else {
				photoBorder1.setVisibility(View.GONE);
				photoBorder2.setVisibility(View.GONE);
				photoBorder3.setVisibility(View.VISIBLE);
			}
			textColor = Color.RED;
			// text begain
			fontNames = new String[] { "AlexBrush-Regular", "Ayuma2yk",
					"Lastu2", "LEGOLF", "LittleLordFontleroyNF",
					"Looong time no see Sam Demo", "MitreSqu_U",
					"Old Bookshop HK", "Simplesnails ver 4.0", "Windsong" };
			textSizes = new String[] { "10", "15", "20", "25", "30", "35", "40",
					"45", "50", "55", "60", "65", "70", "75", "80", "85", "90" };
			// Added in the same order as fontNames; reordering one list without the other would
			// show a name in the wrong font.
			fonts = new ArrayList<Typeface>();
			fonts.add(Typeface.createFromAsset(getAssets(),
					"fonts/AlexBrush-Regular.ttf"));
			fonts.add(Typeface
					.createFromAsset(getAssets(), "fonts/Ayuma2yk.ttf"));
			fonts.add(Typeface.createFromAsset(getAssets(), "fonts/Lastu2.ttf"));
			fonts.add(Typeface.createFromAsset(getAssets(), "fonts/LEGOLF.ttf"));
			fonts.add(Typeface.createFromAsset(getAssets(),
					"fonts/LittleLordFontleroyNF.ttf"));
			fonts.add(Typeface.createFromAsset(getAssets(),
					"fonts/Looong time no see Sam Demo.ttf"));
			fonts.add(Typeface.createFromAsset(getAssets(),
					"fonts/MitreSqu_U.ttf"));
			fonts.add(Typeface.createFromAsset(getAssets(),
					"fonts/Old Bookshop HK.ttf"));
			fonts.add(Typeface.createFromAsset(getAssets(),
					"fonts/Simplesnails ver 4.0.ttf"));
			fonts.add(Typeface
					.createFromAsset(getAssets(), "fonts/Windsong.ttf"));
			textLayout = (RelativeLayout) findViewById(R.id.textrellayout);
			// The label is created with no text, so nothing shows until showTextDialog copies
			// textContent into it.
			previewText = new TextView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 200;
			params.topMargin = 200;
			params.bottomMargin = -250;
			params.rightMargin = -250;
			// The negative right and bottom margins are set again on every move, so they stay
			// fixed while the left and top margins change.
			previewText.setLayoutParams(params);
			textLayout.addView(previewText);
			previewText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Raw screen coordinates are used because the view itself moves; coordinates
					// relative to the view would shift under the finger during the drag.
					final int X = (int) event.getRawX();
					final int Y = (int) event.getRawY();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
							.getLayoutParams();
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// Example: finger down at raw X 350 with leftMargin 200 gives offset 150,
						// and a move to raw X 420 then sets leftMargin to 420 - 150 = 270.
						dragOffsetX = X - layoutParams.leftMargin;
						dragOffsetY = Y - layoutParams.topMargin;
						break;
					case MotionEvent.ACTION_UP:
						dragOffsetX = X - layoutParams.leftMargin;
						dragOffsetY = Y - layoutParams.topMargin;
						break;
					// Second-finger events are ignored, so only the first pointer drags the label.
					case MotionEvent.ACTION_POINTER_DOWN:
						break;
					case MotionEvent.ACTION_POINTER_UP:
						break;
					case MotionEvent.ACTION_MOVE:
						layoutParams.leftMargin = X - dragOffsetX;
						layoutParams.topMargin = Y - dragOffsetY;
						layoutParams.rightMargin = -250;
						layoutParams.bottomMargin = -250;
						view.setLayoutParams(layoutParams);
						break;
					}
					textLayout.invalidate();
					// Returning true consumes the gesture, which keeps the MOVE and UP events
					// coming to this listener.
					return true;
				}
			});
			// text end
			frameView
					.setBackgroundResource(AppState.frameBackgrounds[AppState.selectedFrame]);
			// Each photo view gets a listener bound to a fixed slot; the frame background above is
			// indexed by AppState.selectedFrame, so that value must lie within frameBackgrounds.
			photoView1.setOnTouchListener(new Photo1TouchListener());
			photoView2.setOnTouchListener(new Photo2TouchListener());
			photoView3.setOnTouchListener(new Photo3TouchListener());
			changePhotoButton = (Button) findViewById(R.id.changephoto);
			changeFrameButton = (Button) findViewById(R.id.changeframe);
			addTextButton = (Button) findViewById(R.id.addtext);
			saveButton = (Button) findViewById(R.id.save);
			// Exceptions thrown while building the dialog are caught and dropped here, so a
			// failure leaves the screen as it was.
			changePhotoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						showPhotoDialog();
					} catch (Exception e) {

					}

				}
			});
			changeFrameButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						showFramesDialog();
					} catch (Exception e) {

					}

				}
			});
			addTextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						showTextDialog();
					} catch (Exception e) {

					}

				}
			});
			saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						// The cache captures the photos, frame and dragged text together.
						// ThirdActivity receives the bitmap through the static AppState.resultBitmap.
						totalFrame.setDrawingCacheEnabled(true);
						AppState.resultBitmap = totalFrame.getDrawingCache();
						// The cache stays enabled while ThirdActivity runs; onResume turns it off
						// once the user comes back.
						startActivity(new Intent(Second3Activity.this,
								ThirdActivity.class));
					} catch (Exception e) {

					}

				}
			});
		} catch (Exception e) {
			// The message is stored in AppState.errorMessage before sendErrorReport is called.
			AppState.errorMessage = "Class:Second3Activity \n Method:oncreate  \nError:"
					+ e.getMessage();
			AppState.sendErrorReport(Second3Activity.this);
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		try {
			
			
			// onResume runs after onCreate and again on every return, for example back from
			// ThirdActivity or from the picker, camera or crop activities.
			totalFrame = (FrameLayout) findViewById(R.id.totalframe);

			// Turns off the drawing cache that the save handler enabled before leaving.
			totalFrame.setDrawingCacheEnabled(false);


			LinearLayout banner = (LinearLayout) findViewById(R.id.banner);
			// One banner a screen: a later resume keeps the one it has.
			if (banner.getChildCount() == 0) {
				final AdView adView = new AdView(Second3Activity.this);
				adView.setAdUnitId(MainActivity.bannerAdUnitId);
				adView.setAdSize(AdSize.SMART_BANNER);
				banner.addView(adView);
				adView.loadAd(new AdRequest.Builder().build());
			}
		} catch (Exception e) {
			AppState.errorMessage = "Class:Second3Activity \n Method:onresume  \nError:"
					+ e.getMessage();
			AppState.sendErrorReport(Second3Activity.this);
		}
	}
	/**
	 * Each call builds a new dialog and copies the current text, font, size and color into both
	 * the input box and the label. Because the dialog is not cancelable, only its Save button
	 * closes it.
	 */
	protected void showTextDialog() {
		try {
			textDialog = new Dialog(this);
			textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			textDialog.setContentView(R.layout.dialogtext);
			textDialog.setCancelable(false);
			textDialog.show();
			textInput = (EditText) textDialog.findViewById(R.id.yourtext);
			Button textfonts = (Button) textDialog.findViewById(R.id.textfont);
			Button textsize = (Button) textDialog.findViewById(R.id.textsize);
			Button textcolor = (Button) textDialog.findViewById(R.id.textcolor);
			Button saveText = (Button) textDialog.findViewById(R.id.textsave);
			textInput.setText(textContent);
			textInput.setTypeface(fonts.get(fontIndex));
			// Example: with the default sizeIndex 2, "20" parses to 20f, applied in the unit
			// setTextSize(float) defaults to (sp).
			textInput.setTextSize(Float.parseFloat(textSizes[sizeIndex]));
			textInput.setTextColor(textColor);
			previewText.setText(textContent);
			previewText.setTypeface(fonts.get(fontIndex));
			previewText.setTextSize(Float.parseFloat(textSizes[sizeIndex]));
			previewText.setTextColor(textColor);
			textfonts.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// A new dialog is made on every click and kept in the field, so the item
						// listener below dismisses the latest one.
						fontDialog = new Dialog(Second3Activity.this);
						fontDialog
								.requestWindowFeature(Window.FEATURE_NO_TITLE);
						fontDialog.setContentView(R.layout.fontsdialoglayout);
						fontDialog.show();
						ListView list = (ListView) fontDialog
								.findViewById(R.id.fontslist);
						list.setAdapter(new FontListAdapter());
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The list position serves directly as the font index, which holds
								// because FontListAdapter lists fontNames in the same order as
								// fonts.
								fontIndex = position;
								textInput.setTypeface(fonts.get(fontIndex));
								previewText.setTypeface(fonts.get(fontIndex));
								fontDialog.dismiss();

							}
						});
					} catch (Exception e) {

					}
				}
			});
			textsize.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						sizeDialog = new Dialog(Second3Activity.this);
						sizeDialog
								.requestWindowFeature(Window.FEATURE_NO_TITLE);
						// The size picker reuses the font list layout and list id, only swapping
						// in SizeListAdapter.
						sizeDialog.setContentView(R.layout.fontsdialoglayout);
						sizeDialog.show();
						ListView list = (ListView) sizeDialog
								.findViewById(R.id.fontslist);
						list.setAdapter(new SizeListAdapter());
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The position indexes textSizes; both views get the new size
								// immediately, before the text is saved.
								sizeIndex = position;
								textInput.setTextSize(Float
										.parseFloat(textSizes[sizeIndex]));
								previewText.setTextSize(Float
										.parseFloat(textSizes[sizeIndex]));
								sizeDialog.dismiss();

							}
						});
					} catch (Exception e) {

					}
				}
			});
			textcolor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The picker opens on the current textColor; onCancel does nothing, so a
						// cancelled pick leaves the color unchanged.
						new ColorPickerDialog(Second3Activity.this, textColor,
								new ColorPickerDialog.ColorPickerListener() {

									@Override
									public void onOk(ColorPickerDialog dialog,
											int color) {
										textColor = color;
										textInput.setTextColor(color);
										previewText.setTextColor(textColor);
									}

									@Override
									public void onCancel(ColorPickerDialog dialog) {
									}
								}).show();
					} catch (Exception e) {
						Log.e("colorpickererror", e.getMessage());
					}
				}
			});
			saveText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Input is trimmed before it is stored; an empty or all-space entry leaves
						// the label with no visible text.
						textContent = textInput.getText().toString().trim();
						previewText.setText(textContent);
						textDialog.dismiss();
					} catch (Exception e) {

					}
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * Each row is inflated anew with convertView ignored, and shows a font's name drawn in that
	 * font itself; getItem returns null because callers use only the position.
	 */
	final class FontListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return fontNames.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View rowView = inflater.inflate(R.layout.list, parent, false);
			TextView title = (TextView) rowView.findViewById(R.id.title);
			title.setText(fontNames[position]);
			title.setTypeface(fonts.get(position));
			return rowView;
		}
	}

	/**
	 * Rows show the size strings as plain text in the default font; positions map straight to
	 * sizeIndex.
	 */
	final class SizeListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return textSizes.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View rowView = inflater.inflate(R.layout.list, parent, false);
			TextView title = (TextView) rowView.findViewById(R.id.title);
			title.setText(textSizes[position]);
			return rowView;
		}
	}

	/**
	 * Hands the crop activity the path of tempFile, where both the gallery and camera branches
	 * leave the image; the crop branch of onActivityResult later decodes that same file.
	 */
	private void startCropImage() {
		try {
			Intent intent = new Intent(Second3Activity.this, CropImage.class);
			intent.putExtra("image-path", MainActivity.tempFile.getPath());
			intent.putExtra("scale", true);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// 3: crop request
			startActivityForResult(intent, 3);

		} catch (Exception e) {
			AppState.errorMessage = "Class:Second3Activity \n Method:startCropImage() \n Error:"
					+ e.getMessage();
			AppState.sendErrorReport(Second3Activity.this);
		}
	}

	/**
	 * The grid lists frame thumbnails; choosing a frame is handled in FrameGridAdapter's row
	 * click, which also dismisses frameDialog.
	 */
	protected void showFramesDialog() {
		try {
			frameDialog = new Dialog(this);
			frameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			frameDialog.setContentView(R.layout.grid_layout);
			frameDialog.show();
			GridView gridview = (GridView) frameDialog
					.findViewById(R.id.gridview);
			gridview.setAdapter(new FrameGridAdapter(this));
		} catch (Exception e) {

		}

	}

	/**
	 * Offers camera or gallery; each button launches its activity with its own request code and
	 * then dismisses this dialog.
	 */
	protected void showPhotoDialog() {
		try {
			photoDialog = new Dialog(this);
			photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			photoDialog.setContentView(R.layout.photodialog);
			photoDialog.show();
			Button camera = (Button) photoDialog.findViewById(R.id.camera);
			Button gallery = (Button) photoDialog.findViewById(R.id.gallery);
			camera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						try {
							// Both branches set the same URI, so the camera is always told to
							// write into tempFile, mounted storage or not.
							Uri outputUri = null;
							String state = Environment
									.getExternalStorageState();
							if (Environment.MEDIA_MOUNTED.equals(state)) {
								outputUri = Uri.fromFile(MainActivity.tempFile);
							} else {
								try {
									outputUri = Uri.fromFile(MainActivity.tempFile);
								} catch (Exception e) {

								}
							}
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									outputUri);
							intent.putExtra("return-data", true);
							// 2: camera request
							startActivityForResult(intent, 2);
						} catch (ActivityNotFoundException e) {
						}
						// Reached even when ActivityNotFoundException was swallowed above, so the
						// dialog closes although no camera app started.
						photoDialog.dismiss();
					} catch (Exception e) {
						Log.i("appdebug", e.getMessage());
					}
				}
			});

			gallery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent getPictureFromGallery = new Intent(
								Intent.ACTION_PICK);
						getPictureFromGallery.setType("image/*");
						// 1: gallery request
						startActivityForResult(getPictureFromGallery, 1);
						photoDialog.dismiss();
					} catch (Exception e) {
						Log.i("appdebug", e.getMessage());
					}

				}
			});
		} catch (Exception e) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip every branch, including the super call at the end.
		if (resultCode == RESULT_OK) {
			try {
				switch (requestCode) {
				// The picked content URI is read through the content resolver and written over
				// tempFile.
				case 1: // gallery
					try {
						// The gallery image is copied into tempFile so gallery and camera photos
						// reach the crop step the same way. Both streams close on every path.
						try (InputStream inputStream = getContentResolver()
								.openInputStream(data.getData());
								FileOutputStream fileOutputStream = new FileOutputStream(
										MainActivity.tempFile)) {
							AppState.CopyStream(inputStream, fileOutputStream);
						}
						startCropImage();

					} catch (Exception e) {
						AppState.errorMessage = "Class:SecondActivity \n Method:onactivityResult REQUEST_CODE_GALLERY \nError:"
								+ e.getMessage();
						AppState.sendErrorReport(Second3Activity.this);
					}

					break;

				case 2: // camera
					try {
						// The camera already wrote straight into tempFile through EXTRA_OUTPUT, so
						// this branch goes directly to cropping.
						startCropImage();
					} catch (Exception e) {
						AppState.errorMessage = "Class:Second3Activity \n Method:onActivityResult  \nError:"
								+ e.getMessage();
						AppState.sendErrorReport(Second3Activity.this);
					}

					break;
				case 3: // crop
					try {
						// The returned path is only checked for null; the bitmap itself is decoded
						// from tempFile, not from this path.
						String path = data.getStringExtra("image-path");
						if (path == null) {
							AppState.errorMessage = "Class:SecondActivity \n Method:onactivityResult REQUEST_CODE_CROP_IMAGE \nError: path = null";
							AppState.sendErrorReport(Second3Activity.this);
							return;
						}

						// Decoding targets whichever slot is selected at the moment the result
						// arrives.
						if (selectedSlot == PhotoSlot.ONE) {
							AppState.photo1Bitmap = BitmapFactory.decodeFile(MainActivity.tempFile
									.getAbsolutePath());
						} else if (selectedSlot == PhotoSlot.TWO) {
							AppState.photo2Bitmap = BitmapFactory.decodeFile(MainActivity.tempFile
									.getAbsolutePath());
						} else if (selectedSlot == PhotoSlot.THREE) {
							AppState.photo3Bitmap = BitmapFactory.decodeFile(MainActivity.tempFile
									.getAbsolutePath());
						}

						// If decoding returns null, the AppState bitmap for the slot becomes null,
						// but the view keeps showing its earlier image.
						if (selectedSlot == PhotoSlot.ONE) {
							if (AppState.photo1Bitmap != null) {
								photoView1.setImageBitmap(AppState.photo1Bitmap);
							}
						} else if (selectedSlot == PhotoSlot.TWO) {
							if (AppState.photo2Bitmap != null) {
								photoView2.setImageBitmap(AppState.photo2Bitmap);
							}
						} else if (selectedSlot == PhotoSlot.THREE) {
							if (AppState.photo3Bitmap != null) {
								photoView3.setImageBitmap(AppState.photo3Bitmap);
							}
						}

					} catch (Exception e) {
						AppState.errorMessage = "Class:SecondActivity \n Method:onactivityResult REQUEST_CODE_CROP_IMAGE  \nError:"
								+ e.getMessage();
						AppState.sendErrorReport(Second3Activity.this);
					}
					break;
				}// end switch
			} catch (Exception e) {
				AppState.errorMessage = "Class:Second3Activity \n Method:onActivityResult  \nError:"
						+ e.getMessage();
				AppState.sendErrorReport(Second3Activity.this);
			}

			// Called only for RESULT_OK, inside the outer if.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}// end onactivityresult
	/**
	 * A single holder is shared by every grid row; each getView overwrites its image field, so it
	 * only carries the view for that one call.
	 */
	public final class FrameHolder {
		private ImageView image;
	}
	public final class FrameGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private FrameHolder holder;
		/**
		 * The inflater comes from the system service of the given context; the adapter is built
		 * with this activity.
		 */
		public FrameGridAdapter(Context ctx) {
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new FrameHolder();
		}
		/**
		 * Positions index both frameBackgrounds and frameBackgroundThumbnails, so the thumbnail
		 * array must be at least as long as the frame array.
		 */
		@Override
		public int getCount() {
			// Positions index both frameBackgrounds and frameBackgroundThumbnails, so the
			// thumbnails must be at least as long.
			return AppState.frameBackgrounds.length;
		}
		@Override
		public Object getItem(int position) {
			return AppState.frameBackgrounds[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				// A fresh row is inflated on every call, with any recycled convertView discarded.
				convertView = inflater.inflate(R.layout.griditem, null);
				try {
					holder.image = ((ImageView) convertView
							.findViewById(R.id.image));
					// Thumbnail size comes from the screen width: with 1080 it is (int)(1080 /
					// 2.2) = 490 by (int)(1080 / 3.2) = 337.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (MainActivity.screenWidth / 2.2), (int) (MainActivity.screenWidth / 3.2));
					params.leftMargin = 5;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					holder.image.setLayoutParams(params);
					holder.image
							.setImageResource(AppState.frameBackgroundThumbnails[position]);
					// position is final so that each row's listener captures its own frame index.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Storing the position in AppState keeps the choice for the next
							// onCreate.
							AppState.selectedFrame = position;
							frameView
									.setBackgroundResource(AppState.frameBackgrounds[AppState.selectedFrame]);
							frameDialog.dismiss();
						}
					});
				} catch (Exception e) {

				}
			} catch (Exception e) {
				// On failure, whatever convertView holds at that point is returned.
				return convertView;
			}

			return convertView;
		}
	}

	/** Touching a photo selects its slot: its border shows and Change Photo fills it. */
	class SlotTouchListener implements View.OnTouchListener {
		/**
		 * Fixed at construction; each photo view's listener always selects the same slot.
		 */
		private final PhotoSlot slot;

		SlotTouchListener(PhotoSlot slot) {
			this.slot = slot;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// This writes the static field, so the next crop result decodes into this slot's
			// AppState bitmap and view.
			selectedSlot = slot;
			AppState.showBorder(slot, photoBorder1, photoBorder2, photoBorder3);
			// Returning true consumes every touch on the photo view, not just the first.
			return true;
		}
	}

	/**
	 * Binds slot ONE, the first photo view; the two classes below bind TWO and THREE the same way.
	 */
	final class Photo1TouchListener extends SlotTouchListener {
		Photo1TouchListener() {
			super(PhotoSlot.ONE);
		}
	}

	final class Photo2TouchListener extends SlotTouchListener {
		Photo2TouchListener() {
			super(PhotoSlot.TWO);
		}
	}

	final class Photo3TouchListener extends SlotTouchListener {
		Photo3TouchListener() {
			super(PhotoSlot.THREE);
		}
	}
}
