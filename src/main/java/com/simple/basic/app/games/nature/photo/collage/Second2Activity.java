/*
 * Shows a collage of two photos under a decorative frame, with one overlay text the user can drag
 * and style. Touching a photo stores its slot in the static photoSlot. Change Photo then fills
 * that slot: camera (request 2) or gallery (request 1) leads to startCropImage (request 3), and
 * onActivityResult decodes MainActivity.tempFile into the slot's AppState bitmap. Change Frame
 * writes AppState.selectedFrame. Save copies totalFrame's drawing cache into AppState.resultBitmap
 * before opening ThirdActivity, and onResume turns that cache off again on return.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Second2Activity extends Activity {
	private FrameLayout totalFrame;
	private ImageView photoOne, photoTwo, frameView;
	public ImageView photoBorder1, photoBorder2;
	private Button changePhotoButton, changeFrameButton, addTextButton,
			saveButton;
	private Dialog photoDialog, framesDialog, textDialog, fontsDialog,
			sizeDialog;
	/**
	 * Slot that the next cropped image fills. It is static, so it outlives this instance, and
	 * onCreate reads it to decide which border to show.
	 */
	public static AppState.PhotoSlot photoSlot = AppState.PhotoSlot.ONE;
	/**
	 * Color for the overlay text. It is static, but onCreate resets it to red each time, so a
	 * color chosen earlier does not survive a new instance. It also seeds the color picker.
	 */
	public static int textColor;
	private RelativeLayout textLayout;
	EditText textInput;
	TextView previewText;
	private List<Typeface> typefaces;
	/**
	 * fontNames is parallel to typefaces by index. textSizes holds numbers as strings, parsed with
	 * Float.parseFloat wherever a size is applied.
	 */
	private String[] fontNames, textSizes;
	private int fontIndex = 0;
	/**
	 * Index into textSizes, so the default 2 selects "20".
	 */
	private int sizeIndex = 2;
	/**
	 * Last text saved from the text dialog. Each opening of the dialog starts from it again.
	 */
	private String defaultText = "Sample Studio";

	/**
	 * Distance from the finger's raw X to the text's left margin, taken at ACTION_DOWN, so the
	 * text keeps its place under the finger while dragged.
	 */
	private int dragOffsetX;

	private int dragOffsetY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any failure below lands in the outer catch, which sends an error report and leaves the
		// remaining setup undone.
		try {
			setContentView(R.layout.activity_second2);
			File picturesFolder = AppState.picturesFolder(this);
			// The folder is created on first run; the result of mkdirs is not checked.
			if (!picturesFolder.exists()) {
				picturesFolder.mkdirs();
			}

			totalFrame = (FrameLayout) findViewById(R.id.totalframe);
			photoOne = (ImageView) findViewById(R.id.photo1);
			photoTwo = (ImageView) findViewById(R.id.photo2);
			photoBorder1 = (ImageView) findViewById(R.id.photo_border1);
			photoBorder2 = (ImageView) findViewById(R.id.photo_border2);
			frameView = (ImageView) findViewById(R.id.frame);

			
			if (photoSlot == AppState.PhotoSlot.ONE) {
				photoBorder1.setVisibility(View.VISIBLE);
				photoBorder2.setVisibility(View.GONE);
			} else {
				photoBorder1.setVisibility(View.GONE);
				photoBorder2.setVisibility(View.VISIBLE);
			}
			
			textColor = Color.RED;

			// Order must match the typefaces list. FontAdapter counts by fontNames.length but
			// calls typefaces.get(position), so a name without a matching font would throw in
			// getView.
			fontNames = new String[] { "AlexBrush-Regular", "Ayuma2yk",
					"Lastu2", "LEGOLF", "LittleLordFontleroyNF",
					"Looong time no see Sam Demo", "MitreSqu_U",
					"Old Bookshop HK", "Simplesnails ver 4.0", "Windsong" };

			textSizes = new String[] { "10", "15", "20", "25", "30", "35",
					"40", "45", "50", "55", "60", "65", "70", "75", "80", "85",
					"90" };

			// createFromAsset throws if a font file is missing. That jumps to the outer catch and
			// skips every listener set up later in onCreate.
			typefaces = new ArrayList<Typeface>();
			typefaces.add(Typeface.createFromAsset(getAssets(),
					"fonts/AlexBrush-Regular.ttf"));
			typefaces.add(Typeface.createFromAsset(getAssets(),
					"fonts/Ayuma2yk.ttf"));
			typefaces.add(Typeface.createFromAsset(getAssets(),
					"fonts/Lastu2.ttf"));
			typefaces.add(Typeface.createFromAsset(getAssets(),
					"fonts/LEGOLF.ttf"));
			typefaces
					.add(Typeface.createFromAsset(getAssets(),
							"fonts/LittleLordFontleroyNF.ttf"));
			typefaces.add(Typeface.createFromAsset(getAssets(),
					"fonts/Looong time no see Sam Demo.ttf"));
			typefaces.add(Typeface.createFromAsset(getAssets(),
					"fonts/MitreSqu_U.ttf"));
			typefaces.add(Typeface.createFromAsset(getAssets(),
					"fonts/Old Bookshop HK.ttf"));
			typefaces.add(Typeface.createFromAsset(getAssets(),
					"fonts/Simplesnails ver 4.0.ttf"));
			typefaces.add(Typeface.createFromAsset(getAssets(),
					"fonts/Windsong.ttf"));

			
			
			textLayout = (RelativeLayout) findViewById(R.id.textrellayout);
			previewText = new TextView(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Starts the text 200 px in from the top-left corner. The negative right and bottom
			// margins give the wrap-content text room past the layout's edges, and ACTION_MOVE
			// sets them back to -250 on every move.
			lp.leftMargin = 200;
			lp.topMargin = 200;
			lp.bottomMargin = -250;
			lp.rightMargin = -250;
			previewText.setLayoutParams(lp);
			textLayout.addView(previewText);
			// lets the overlay text be dragged around the collage
			previewText.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
								
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			// The view's own params object, so the edits on MOVE change it directly.
			// setLayoutParams then requests the new layout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			
			// Masking groups second-finger events under the POINTER cases, which do nothing, so
			// only the first finger moves the text.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				dragOffsetX = X - layoutParams.leftMargin;
				dragOffsetY = Y - layoutParams.topMargin;
				break;
			case MotionEvent.ACTION_UP:
				dragOffsetX = X - layoutParams.leftMargin;
				dragOffsetY = Y - layoutParams.topMargin;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			// New margin = raw position minus offset. For example, a DOWN at X 350 with leftMargin
			// 200 gives an offset of 150, and a MOVE to X 400 then sets leftMargin to 250.
			case MotionEvent.ACTION_MOVE:
				layoutParams.leftMargin = X - dragOffsetX;
				layoutParams.topMargin = Y - dragOffsetY;
				layoutParams.rightMargin = -250;
				layoutParams.bottomMargin = -250;
				v.setLayoutParams(layoutParams);
				break;
			}
			textLayout.invalidate();
				
					// Returning true consumes the DOWN, which is what makes the MOVE events for
					// this gesture keep arriving here.
					return true;
				}
			});
			// Shows the frame chosen earlier, kept across screens in AppState.selectedFrame.
			frameView.setBackgroundResource(AppState.frames[AppState.selectedFrame]);

			photoOne.setOnTouchListener(new FirstPhotoTouchListener());
			photoTwo.setOnTouchListener(new SecondPhotoTouchListener());

			changePhotoButton = (Button) findViewById(R.id.changephoto);
			changeFrameButton = (Button) findViewById(R.id.changeframe);
			addTextButton = (Button) findViewById(R.id.addtext);
			saveButton = (Button) findViewById(R.id.save);

			
			
			// Exceptions from the dialog are swallowed here. Each show method also catches and
			// reports its own errors.
			changePhotoButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						showPhotoDialog();
					} catch (Exception e) {

					}
				}
			});

			changeFrameButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						showFramesDialog();
					} catch (Exception e) {

					}
				}
			});

			addTextButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						showTextDialog();
					} catch (Exception e) {

					}
				}
			});

			saveButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The drawing cache renders the whole frame, meaning both photos, the
						// frame image and the overlay text, into one bitmap for ThirdActivity.
						totalFrame.setDrawingCacheEnabled(true);
						AppState.resultBitmap = totalFrame.getDrawingCache();
						startActivity(new Intent(Second2Activity.this,
								ThirdActivity.class));
					} catch (Exception e) {

					}
				}
			});
		} catch (Exception e) {
			AppState.errorMessage = "Class:Second2Activity \n Method:oncreate  \nError:"
					+ e.getMessage();
			AppState.sendErrorReport(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			totalFrame = (FrameLayout) findViewById(R.id.totalframe);
			// Caching was switched on by Save, so it is switched off again whenever the screen
			// returns.
			totalFrame.setDrawingCacheEnabled(false);
			LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner);
			// One banner a screen: a later resume keeps the one it has.
			if (bannerLayout.getChildCount() == 0) {
				AdView adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(MainActivity.bannerAdUnitId);
				bannerLayout.addView(adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		} catch (Exception e) {
			AppState.errorMessage = "Class:Second2Activity \n Method:onresume  \nError:"
					+ e.getMessage();
			AppState.sendErrorReport(this);
		}
	}

	/**
	 * Inflates a fresh row on each call without reusing convertView, and draws each font name in
	 * its own typeface. getItem returns null; the click handlers use only the position.
	 */
	final class FontAdapter extends BaseAdapter {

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
			convertView = getLayoutInflater().inflate(R.layout.list, parent,
					false);
			TextView tv = (TextView) convertView.findViewById(R.id.title);
			tv.setText(fontNames[position]);
			tv.setTypeface(typefaces.get(position));
			return convertView;
		}
	}

	/**
	 * Shares the row layout with FontAdapter but leaves the text in the default typeface.
	 */
	final class SizeAdapter extends BaseAdapter {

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
			convertView = getLayoutInflater().inflate(R.layout.list, parent,
					false);
			TextView tv = (TextView) convertView.findViewById(R.id.title);
			tv.setText(textSizes[position]);
			return convertView;
		}
	}

	// Shows the dialog for editing the overlay text, its font, size and color
	protected void showTextDialog() {
		// Each call builds a new dialog. Both the edit field and the on-collage text are reset to
		// defaultText with the current font, size and color. The dialog is not cancelable, so only
		// the Save button closes it.
		try {
			textDialog = new Dialog(this);
			textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			textDialog.setContentView(R.layout.dialogtext);
			textDialog.setCancelable(false);
			textDialog.show();

			textInput = (EditText) textDialog.findViewById(R.id.yourtext);
			Button textFontButton = (Button) textDialog
					.findViewById(R.id.textfont);
			Button textSizeButton = (Button) textDialog
					.findViewById(R.id.textsize);
			Button textColorButton = (Button) textDialog
					.findViewById(R.id.textcolor);
			Button textSavButton = (Button) textDialog
					.findViewById(R.id.textsave);
			textInput.setText(defaultText);
			textInput.setTypeface(typefaces.get(fontIndex));
			textInput.setTextSize(Float.parseFloat(textSizes[sizeIndex]));
			textInput.setTextColor(textColor);

			// Font, size and color changes apply to the collage text straight away. Only the
			// wording waits for Save.
			previewText.setText(defaultText);
			previewText.setTypeface(typefaces.get(fontIndex));
			previewText.setTextSize(Float.parseFloat(textSizes[sizeIndex]));
			previewText.setTextColor(textColor);

			textFontButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// A new list dialog opens on each click. Picking an entry stores
						// fontIndex, so the choice also applies the next time the text dialog
						// opens.
						fontsDialog = new Dialog(Second2Activity.this);
						fontsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						fontsDialog.setContentView(R.layout.fontsdialoglayout);
						fontsDialog.show();
						ListView fontsList = (ListView) fontsDialog
								.findViewById(R.id.fontslist);
						FontAdapter fontAdapter = new FontAdapter();
						fontsList.setAdapter(fontAdapter);
						fontsList.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								fontIndex = position;
								textInput.setTypeface(typefaces.get(fontIndex));
								previewText.setTypeface(typefaces
										.get(fontIndex));
								fontsDialog.dismiss();
							}
						});
					} catch (Exception e) {

					}
				}
			});

			textSizeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						sizeDialog = new Dialog(Second2Activity.this);
						sizeDialog
								.requestWindowFeature(Window.FEATURE_NO_TITLE);
						// Reuses the font list layout and its list id for the sizes.
						sizeDialog.setContentView(R.layout.fontsdialoglayout);
						sizeDialog.show();
						ListView sizesList = (ListView) sizeDialog
								.findViewById(R.id.fontslist);
						SizeAdapter sizeAdapter = new SizeAdapter();
						sizesList.setAdapter(sizeAdapter);

						sizesList.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Position 4, for example, maps to "30" and becomes a text size of
								// 30f.
								sizeIndex = position;
								textInput
										.setTextSize(Float
												.parseFloat(textSizes[sizeIndex]));
								previewText
										.setTextSize(Float
												.parseFloat(textSizes[sizeIndex]));
								sizeDialog.dismiss();
							}
						});
					} catch (Exception e) {

					}
				}
			});

			textColorButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The picker opens at the current color. Cancel changes nothing, while OK
						// stores the color in the static field and recolors both texts.
						ColorPickerDialog colorPicker = new ColorPickerDialog(
								Second2Activity.this, textColor,
								new ColorPickerDialog.ColorPickerListener() {

									@Override
									public void onCancel(
											ColorPickerDialog dialog) {

									}

									@Override
									public void onOk(
											ColorPickerDialog dialog, int color) {
										textColor = color;
										textInput.setTextColor(color);
										previewText.setTextColor(color);
									}
								});
						colorPicker.show();
					} catch (Exception e) {
						Log.e("colorpickererror", e.getMessage());
					}
				}
			});

			textSavButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Text is trimmed before it is stored, and it becomes the starting text
						// for the next opening of the dialog.
						defaultText = textInput.getText().toString().trim();
						previewText.setText(defaultText);
						textDialog.dismiss();
					} catch (Exception e) {

					}
				}
			});

		} catch (Exception e) {
			AppState.errorMessage = "Class:Second2Activity \n Method:textdialog  \nError:"
					+ e.getMessage();
			AppState.sendErrorReport(this);
		}
	}

	private void startCropImage() {

		try {
			// Asks CropImage for a 1:1 crop of tempFile. The result comes back as request 3, which
			// decodes tempFile itself and checks the returned path only for null.
			Intent intent = new Intent(this, CropImage.class);
			intent.putExtra("image-path", MainActivity.tempFile
					.getPath());
			intent.putExtra("scale", true);

			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);

			startActivityForResult(intent, 3);
		} catch (Exception e) {
			AppState.errorMessage = "Class:Second2Activity \n Method:startCropImage() \n Error:"
					+ e.getMessage();
			AppState.sendErrorReport(this);
		}
	}

	/**
	 * The adapter keeps a single instance and overwrites its image field for each row, so it holds
	 * a view only during one getView call.
	 */
	public final class FrameHolder {
		private ImageView image;
	}

	public final class FrameAdapter extends BaseAdapter {

		private FrameHolder holder;
		private LayoutInflater inflater;

		public FrameAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new FrameHolder();
		}

		@Override
		public int getCount() {
			// getCount follows AppState.frames, so frameThumbnails needs at least as many entries
			// or getView throws for the extra positions.
			return AppState.frames.length;
		}

		@Override
		public Object getItem(int position) {
			return AppState.frames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			try {
				// Inflated without a parent and without reusing convertView, so every call builds
				// a new row.
				convertView = inflater.inflate(R.layout.griditem, null);

				holder.image = (ImageView) convertView.findViewById(R.id.image);

				// Thumbnail size comes from screen width. A 1080 px width gives 490 × 337, since
				// 1080/2.2 ≈ 490.9 and 1080/3.2 = 337.5, both truncated.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (MainActivity.screenWidth / 2.2),
						(int) (MainActivity.screenWidth / 3.2));

				lp.leftMargin=5;

				lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

				holder.image.setLayoutParams(lp);

				holder.image.setImageResource(AppState.frameThumbnails[position]);
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Applies the frame at once and dismisses framesDialog, which must be the
						// dialog showFramesDialog opened last.
						AppState.selectedFrame = position;
						frameView.setBackgroundResource(AppState.frames[AppState.selectedFrame]);
						framesDialog.dismiss();
					}
				});

			} catch (Exception e) {
				AppState.errorMessage = "Class:Second2Activity \n Method:framesadapter getview  \nError:"
						+ e.getMessage();
				AppState.sendErrorReport(Second2Activity.this);
			}
			return convertView;
		}
	}

	protected void showFramesDialog() {
		try {
			// A new dialog is built on every call and stored in framesDialog so that
			// FrameAdapter's click handler can dismiss it.
			framesDialog = new Dialog(this);
			framesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			framesDialog.setContentView(R.layout.grid_layout);
			framesDialog.show();

			GridView gridview = (GridView) framesDialog
					.findViewById(R.id.gridview);
			gridview.setAdapter(new FrameAdapter(Second2Activity.this));
		} catch (Exception e) {
			AppState.errorMessage = "Class:Second2Activity \n Method:framesdialog  \nError:"
					+ e.getMessage();
			AppState.sendErrorReport(this);
		}
	}

	/** Show Photo Selection Dialog */
	protected void showPhotoDialog() {

		try {
			// The photo picked here fills whichever slot photoSlot names when the crop result
			// arrives, not when this dialog opens.
			photoDialog = new Dialog(this);
			photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			photoDialog.setContentView(R.layout.photodialog);

			photoDialog.show();

			Button camera = (Button) photoDialog.findViewById(R.id.camera);
			Button gallery = (Button) photoDialog.findViewById(R.id.gallery);

			// to click on the camera button and grab the picture
			// to crop it .
			camera.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					try {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						try {
							// Both branches point the camera at MainActivity.tempFile, the same
							// file startCropImage hands to the cropper.
							Uri outputUri = null;
							if (Environment.MEDIA_MOUNTED.equals(Environment
									.getExternalStorageState())) {
								outputUri = Uri.fromFile(MainActivity.tempFile);
							} else {
								try {
									outputUri = Uri
											.fromFile(MainActivity.tempFile);
								} catch (Exception e) {

								}
							}
							intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
							intent.putExtra("return-data", true);

							// If no camera app is present, the ActivityNotFoundException is
							// swallowed and the dialog still closes below.
							startActivityForResult(intent, 2);
						} catch (ActivityNotFoundException e) {

						}

						photoDialog.dismiss();

					} catch (Exception e) {
						Log.i("sampleuser", e.getMessage());
					}
				}
			});

			gallery.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// from gallery
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						startActivityForResult(intent, 1);

						photoDialog.dismiss();
					} catch (Exception e) {
						Log.i("sampleuser", e.getMessage());

					}

				}
			});

		} catch (Exception e) {
			AppState.errorMessage = "Class:Second2Activity \n Method:photo dialog  \nError:"
					+ e.getMessage();
			AppState.sendErrorReport(this);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK skip everything here, including the super call.
		if (resultCode == RESULT_OK) {
			try {
				switch (requestCode) {
				// Gallery: the image is copied into tempFile so the cropper can read it by path,
				// and cropping starts only after a successful copy.
				case 1:
					try {
						// Both streams close on every path, also when the copy fails.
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
						AppState.sendErrorReport(this);
					}
					break;
				// Camera: EXTRA_OUTPUT already wrote the shot to tempFile, so cropping starts
				// directly.
				case 2:
					startCropImage();
					break;
				case 3:
					try {
						String path = data.getStringExtra("image-path");
						if (path == null) {
							AppState.errorMessage = "Class:SecondActivity \n Method:onactivityResult REQUEST_CODE_CROP_IMAGE \nError: path = null";
							AppState.sendErrorReport(this);
							// Returning here also skips super.onActivityResult.
							return;
						}

						// decodeFile returns null for an unreadable file. In that case the null
						// checks below leave the photo view showing its previous image.
						if (photoSlot == AppState.PhotoSlot.ONE) {
							AppState.photo1Bitmap = BitmapFactory.decodeFile(MainActivity.tempFile
									.getAbsolutePath());
						} else if (photoSlot == AppState.PhotoSlot.TWO) {
							AppState.photo2Bitmap = BitmapFactory.decodeFile(MainActivity.tempFile
									.getAbsolutePath());
						}

						if (photoSlot == AppState.PhotoSlot.ONE) {
							if (AppState.photo1Bitmap != null) {
								photoOne.setImageBitmap(AppState.photo1Bitmap);
							}
						} else if (photoSlot == AppState.PhotoSlot.TWO) {
							if (AppState.photo2Bitmap != null) {
								photoTwo.setImageBitmap(AppState.photo2Bitmap);
							}
						}
					} catch (Exception e) {
						AppState.errorMessage = "Class:SecondActivity \n Method:onactivityResult REQUEST_CODE_CROP_IMAGE  \nError:"
								+ e.getMessage();
						AppState.sendErrorReport(this);
					}
					break;
				}
			} catch (Exception e) {
				AppState.errorMessage = "Class:Second2Activity \n Method:onActivityResult  \nError:"
						+ e.getMessage();
				AppState.sendErrorReport(this);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Touching a photo selects its slot: its border shows and Change Photo fills it. */
	class SlotTouchListener implements OnTouchListener {
		private final AppState.PhotoSlot slot;

		SlotTouchListener(AppState.PhotoSlot slot) {
			this.slot = slot;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Runs on every touch event, not only on DOWN, and returning true consumes the gesture
			// on the photo.
			photoSlot = slot;
			AppState.showBorder(slot, photoBorder1, photoBorder2);
			return true;
		}
	}

	/**
	 * Fixes the slot in a no-argument constructor so onCreate can attach one listener per photo.
	 */
	final class FirstPhotoTouchListener extends SlotTouchListener {
		FirstPhotoTouchListener() {
			super(AppState.PhotoSlot.ONE);
		}
	}

	final class SecondPhotoTouchListener extends SlotTouchListener {
		SecondPhotoTouchListener() {
			super(AppState.PhotoSlot.TWO);
		}
	}
}
