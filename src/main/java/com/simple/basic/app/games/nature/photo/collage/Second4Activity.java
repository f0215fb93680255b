/*
 * Runs the four-photo collage screen: a frame image over four photo slots plus one draggable line
 * of text, all inside a layout that Save captures as a bitmap. Touching a photo view stores its
 * slot in the static currentSlot. Change Photo then goes through gallery or camera into a square
 * crop, and onActivityResult decodes the crop into that slot's AppState bitmap and view, with
 * MainActivity.tempFile carrying the image between the steps. The frame grid writes
 * AppState.selectedFrame, and the text dialog edits the text, font, size and color applied to both
 * its input and the on-screen preview.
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
import com.simple.basic.app.games.nature.photo.collage.AppState.PhotoSlot;
import com.simple.basic.app.games.nature.photo.collage.ColorPickerDialog.ColorPickerListener;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Second4Activity extends Activity {
	private FrameLayout frameLayout;
	public ImageView borderView1, borderView2,borderView3,borderView4;
	/**
	 * Static, so the chosen slot outlives this activity instance. onCreate uses it to pick the
	 * visible border, and onActivityResult uses it to decide which slot a crop result fills.
	 */
	public static PhotoSlot currentSlot = PhotoSlot.ONE;
	
	private ImageView photoView1, photoView2, photoView3,photoView4,frameView;
	private Button changePhotoButton, changeFrameButton, addTextButton, saveButton;
	
	private Dialog photoDialog, frameDialog, textDialog, fontDialog, sizeDialog;
	EditText textInput;
	TextView textPreview;
	
	/**
	 * Reset to red in every onCreate, so a color picked earlier does not carry into a new
	 * instance. Only the color picker's onOk changes it afterwards.
	 */
	public static int textColor;
	/**
	 * fontNames is parallel to fontList and sizeLabels is read by index. A list position is used
	 * directly as an index into these arrays, so names and typefaces must stay in the same order
	 * and count.
	 */
	private String[] fontNames, sizeLabels;
	
	private List<Typeface> fontList;
	
	private String text = "Example Studio";
	private int fontIndex = 0;
	/**
	 * Index 2 of sizeLabels is "20", so new text starts at 20 sp.
	 */
	private int sizeIndex = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{
			setContentView(R.layout.activity_second4);
		
			frameLayout = (FrameLayout)findViewById(R.id.totalframe);
			photoView1 = (ImageView) findViewById(R.id.photo1);
			photoView2 = (ImageView) findViewById(R.id.photo2);
			photoView3 = (ImageView) findViewById(R.id.photo3);
			photoView4 = (ImageView) findViewById(R.id.photo4);
			borderView1 = (ImageView) findViewById(R.id.photo_border1);
			borderView2 = (ImageView) findViewById(R.id.photo_border2);
			borderView3 = (ImageView) findViewById(R.id.photo_border3);
			borderView4 = (ImageView) findViewById(R.id.photo_border4);
			frameView = (ImageView) findViewById(R.id.frame);
			
			// Shows only the border matching the remembered slot. Any value other than ONE, TWO or
			// THREE falls to the fourth border.
			if(currentSlot == PhotoSlot.ONE ){
				borderView1.setVisibility(View.VISIBLE);
				borderView2.setVisibility(View.GONE);
				borderView3.setVisibility(View.GONE);
				borderView4.setVisibility(View.GONE);
			}
			else if(currentSlot== PhotoSlot.TWO){
				borderView1.setVisibility(View.GONE);
				borderView2.setVisibility(View.VISIBLE);
				borderView3.setVisibility(View.GONE);
				borderView4.setVisibility(View.GONE);
			}
			else if(currentSlot== PhotoSlot.THREE){
				borderView1.setVisibility(View.GONE);
				borderView2.setVisibility(View.GONE);
				borderView3.setVisibility(View.VISIBLE);
				borderView4.setVisibility(View.GONE);
			}
			else{
				borderView1.setVisibility(View.GONE);
				borderView2.setVisibility(View.GONE);
				borderView3.setVisibility(View.GONE);
				borderView4.setVisibility(View.VISIBLE);
			}
			//Text Attributes
			
			textColor = Color.RED;
			fontNames = new String[] { "AlexBrush-Regular","Ayuma2yk","Lastu2","LEGOLF","LittleLordFontleroyNF","Looong time no see Sam Demo","MitreSqu_U","Old Bookshop HK","Simplesnails ver 4.0","Windsong" };
			// Each label is parsed with Float.parseFloat whenever it is applied, so every entry
			// must be numeric. These are 17 steps of 5 from 10 to 90.
			sizeLabels = new String[] { "10", "15", "20", "25", "30","35","40","45","50","55","60","65","70","75","80","85","90" };
			fontList = new ArrayList<Typeface>();
			// Loaded in the same order as fontNames. If any load throws, the outer catch reports
			// it and all setup below this point is skipped, including the buttons.
			fontList.add(Typeface.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf"));
			fontList.add(Typeface.createFromAsset(getAssets(), "fonts/Ayuma2yk.ttf"));
			fontList.add(Typeface.createFromAsset(getAssets(), "fonts/Lastu2.ttf"));
			fontList.add(Typeface.createFromAsset(getAssets(), "fonts/LEGOLF.ttf"));
			fontList.add(Typeface.createFromAsset(getAssets(), "fonts/LittleLordFontleroyNF.ttf"));
			fontList.add(Typeface.createFromAsset(getAssets(), "fonts/Looong time no see Sam Demo.ttf"));
			fontList.add(Typeface.createFromAsset(getAssets(), "fonts/MitreSqu_U.ttf"));
			fontList.add(Typeface.createFromAsset(getAssets(), "fonts/Old Bookshop HK.ttf"));
			fontList.add(Typeface.createFromAsset(getAssets(), "fonts/Simplesnails ver 4.0.ttf"));
			fontList.add(Typeface.createFromAsset(getAssets(), "fonts/Windsong.ttf"));
			
			
			//Text
			textLayout = (RelativeLayout)findViewById(R.id.textrellayout);
			textPreview = new TextView(this);
			// The preview starts 200 px in from the left and top. The same -250 right and bottom
			// margins are set again on every drag move.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin=200;
			params.topMargin=200;
			params.bottomMargin=-250;
			params.rightMargin=-250;
			textPreview.setLayoutParams(params);
			textLayout.addView(textPreview);
			
			textPreview.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Raw screen coordinates keep the grab offset stable while the view itself
					// moves. Example: a down at raw X 500 with leftMargin 200 stores dragOffsetX
					// 300; a move to raw X 560 then sets leftMargin 260, so the text follows the
					// finger.
					final int X = (int) event.getRawX();
					final int Y = (int) event.getRawY();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
							.getLayoutParams();
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						dragOffsetX = X - layoutParams.leftMargin;
						dragOffsetY = Y - layoutParams.topMargin;
						break;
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
					// Recomputes the offsets, then falls through into default, which only breaks.
					case MotionEvent.ACTION_UP:
						dragOffsetX = X - layoutParams.leftMargin;
						dragOffsetY = Y - layoutParams.topMargin;
					default:
						break;
					}
					// Returning true for every action, ACTION_DOWN included, keeps the later MOVE
					// and UP events coming to this listener.
					textLayout.invalidate();
					return true;
				}
			});
			
			
			// AppState.selectedFrame persists between screens and must be a valid index into
			// frameDrawables.
			frameView.setBackgroundResource(AppState.frameDrawables[AppState.selectedFrame]);
			// Each photo view gets a listener bound to its own fixed slot.
			photoView1.setOnTouchListener(new Photo1TouchListener());
			photoView2.setOnTouchListener(new Photo2TouchListener());
			photoView3.setOnTouchListener(new Photo3TouchListener());
			photoView4.setOnTouchListener(new Photo4TouchListener());
			
			
			
			changePhotoButton = (Button)findViewById(R.id.changephoto);
			changeFrameButton = (Button)findViewById(R.id.changeframe);
			addTextButton = (Button)findViewById(R.id.addtext);
			saveButton = (Button)findViewById(R.id.save);
			
			changePhotoButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Any exception is swallowed, so a failure here just leaves the button without
					// visible effect.
					try{
					showPhotoDialog();
					}
					catch(Exception e){
						
					}
					
				}
			});
			
			changeFrameButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
					showFramesDialog();
					}
					catch(Exception e){
						
					}
				}
			});
			addTextButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 try{
					showTextDialog();
					 }
					 catch(Exception e){
							
						}
				}
			});
			
			saveButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					try{
						// Enabling the cache lets getDrawingCache render the whole frame layout
						// (photos, frame and text) into the bitmap that ThirdActivity reads from
						// AppState. onResume turns the cache off again, so each save enables it
						// anew before reading.
						frameLayout.setDrawingCacheEnabled(true);
						AppState.resultBitmap = frameLayout.getDrawingCache();
			    	    Intent i = new Intent(Second4Activity.this, ThirdActivity.class);
			    	    startActivity(i);
					}
					catch(Exception e){
						
					}
				}
			});
			
		}catch(Exception e){
			// Setup failures are written to AppState.errorMessage and then passed on through
			// sendErrorReport with this activity.
			AppState.errorMessage = "Class:Second4Activity \n Method:oncreate  \n" + "Error:" + e.getMessage();
			AppState.sendErrorReport(this);
		}
		
	}

	
	

	@Override
	public void onResume() {
		super.onResume();
		try{
			frameLayout = (FrameLayout)findViewById(R.id.totalframe);
			// Runs on every return to this screen, for example back from ThirdActivity after a
			// save.
			frameLayout.setDrawingCacheEnabled(false);
			
			//show ad banner, once a screen: a later resume keeps the one it has
			LinearLayout adBannerLayout = (LinearLayout)findViewById(R.id.banner);
			if (adBannerLayout.getChildCount() == 0) {
				AdView adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				// The banner unit id comes from MainActivity, and the ad is requested only when
				// the view is first added.
				adView.setAdUnitId(MainActivity.bannerAdUnitId);
				adBannerLayout.addView(adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		}catch(Exception e){
			AppState.errorMessage = "Class:Second4Activity \n Method:onresume  \n" + "Error:" + e.getMessage();
			AppState.sendErrorReport(this);
		}
		
	}
	/**
	 * Builds a fresh dialog on each call and repoints textInput at its EditText, so the inner
	 * listeners always act on the latest dialog. Because it is not cancelable, Back does not close
	 * it; only Save does.
	 */
	protected void showTextDialog() {
		try{
			textDialog = new Dialog(this);
		 	textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		 	textDialog.setContentView(R.layout.dialogtext);
		 	textDialog.setCancelable(false);
		 	 
		 	textDialog.show();
		 	textInput = (EditText)textDialog.findViewById(R.id.yourtext);
		 	
		 	
		 	Button textFont = (Button)textDialog.findViewById(R.id.textfont);
		 	Button textSize = (Button)textDialog.findViewById(R.id.textsize);
		 	Button textColorSelect = (Button)textDialog.findViewById(R.id.textcolor);
		 	Button textSave = (Button)textDialog.findViewById(R.id.textsave);
		 	// Both the input and the preview get the current text, font, size and color. The
		 	// preview is therefore brought up to date even if the dialog is later left unsaved.
		 	// setTextSize(float) takes sp, so "20" means 20 sp.
		 	textInput.setText(text);
		 	textInput.setTypeface(fontList.get(fontIndex));
			textInput.setTextSize(Float.parseFloat(sizeLabels[sizeIndex]));
			textInput.setTextColor(textColor);
			textPreview.setText(text);
			textPreview.setTypeface(fontList.get(fontIndex));
			textPreview.setTextSize(Float.parseFloat(sizeLabels[sizeIndex]));
			textPreview.setTextColor(textColor);
		 	textFont.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					try{
						// Font changes apply to the input and the preview at once, without waiting
						// for Save. The picked position indexes fontList and fontNames alike.
						fontDialog = new Dialog(Second4Activity.this);
						fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
						fontDialog.setContentView(R.layout.fontsdialoglayout);
						fontDialog.show();
						ListView fontsNameList = (ListView)fontDialog.findViewById(R.id.fontslist);
						fontsNameList.setAdapter(new FontNameAdapter());
						fontsNameList.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) 
							{
								fontIndex = position;
								textInput.setTypeface(fontList.get(fontIndex));
								textPreview.setTypeface(fontList.get(fontIndex));
								fontDialog.dismiss();
							}
						});
					}
					catch(Exception e){
						
					}
				}
			});
		 	
		 	textSize.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 try{
						sizeDialog = new Dialog(Second4Activity.this);
						sizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
						// Reuses the font list layout with the size adapter. Example: position 4
						// is "30", so both views switch to 30 sp immediately.
						sizeDialog.setContentView(R.layout.fontsdialoglayout);
						sizeDialog.show();
						ListView fontSizeList = (ListView)sizeDialog.findViewById(R.id.fontslist);
						fontSizeList.setAdapter(new FontSizeAdapter());
						fontSizeList.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								sizeIndex = position;
								textInput.setTextSize(Float.parseFloat(sizeLabels[sizeIndex]));
								textPreview.setTextSize(Float.parseFloat(sizeLabels[sizeIndex]));
								sizeDialog.dismiss();
							}
						});
					}
					catch(Exception e){
						
					}
				}
			});
		 	
		 	textColorSelect.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 try{
					 // The picker opens on the current textColor. onOk updates the static and both
					 // views; onCancel changes nothing.
					 ColorPickerDialog cd = new ColorPickerDialog(Second4Activity.this, textColor, new ColorPickerListener() {
						@Override
						public void onOk(ColorPickerDialog dialog, int color) {
							textColor = color;
							textInput.setTextColor(color);
							textPreview.setTextColor(color);
							
						}
						
						@Override
						public void onCancel(ColorPickerDialog dialog) {
							
						}
					});
					 cd.show();
					 }
					 catch(Exception e){
							Log.e("colorpickererror",e.getMessage());
						}
				}
			});
		 	
		 	textSave.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 try{
					// Only Save commits the typed text, trimmed of surrounding spaces; font, size
					// and color were already applied as they were picked.
					text = textInput.getText().toString().trim();
					textPreview.setText(text);
					
					textDialog.dismiss();
					 }
					 catch(Exception e){
							
						}
				}
			});
		}
		catch(Exception e){
			
		}
	}
	
	/**
	 * Each row is inflated anew rather than reusing convertView, and shows the font's name in that
	 * font. getItem returns null because only the row position is used by the click handler.
	 */
	final class FontNameAdapter extends BaseAdapter {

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
			View v = getLayoutInflater().inflate(R.layout.list, parent, false);
			TextView fontName = (TextView)v.findViewById(R.id.title);
			fontName.setText(fontNames[position]);
			fontName.setTypeface(fontList.get(position));
			return v;
		}
		
	}
	
	/**
	 * Lists sizeLabels as plain text rows, with the row position doubling as the index into
	 * sizeLabels.
	 */
	final class FontSizeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sizeLabels.length;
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
			View v = getLayoutInflater().inflate(R.layout.list, parent, false);
			
			TextView fontName = (TextView)v.findViewById(R.id.title);
			fontName.setText(sizeLabels[position]);
			return v;
		}
		
	}
	
	/**
	 * Sends tempFile's path to the crop activity with a 1:1 aspect, so results are square, under
	 * request code 3. onActivityResult decodes tempFile itself and only checks the returned path
	 * for null.
	 */
	private void startCropImage() {
		 
		  try {
		   Intent intent = new Intent(this, CropImage.class);
		   intent.putExtra("image-path", MainActivity.tempFile.getPath());
		  
		   intent.putExtra("scale", true);
		   intent.putExtra("aspectX", 1);
		   intent.putExtra("aspectY", 1);
		   startActivityForResult(intent,3);
		  } catch (Exception e) {
		   AppState.errorMessage =
		    "Class:Second4Activity \n Method:startCropImage() \n Error:"
		      + e.getMessage();
		   AppState.sendErrorReport(this);
		  }
		 }
	
	/**
	 * A new grid dialog each time, filled by FrameAdapter. The adapter's item click both applies
	 * the frame and dismisses this dialog.
	 */
	protected void showFramesDialog() {
		    try{
		    	frameDialog = new Dialog(this);
				frameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				frameDialog.setContentView(R.layout.grid_layout);
				
				frameDialog.show();
				
				GridView grid = (GridView)frameDialog.findViewById(R.id.gridview);
				grid.setAdapter(new FrameAdapter(this));
		    }catch(Exception e){
		    	
		    }
		}
	
		/**
		 * Counts from frameDrawables but shows thumbnails from frameThumbs at the same position,
		 * so frameThumbs needs at least as many entries as frameDrawables. The single holder is
		 * overwritten by every getView call.
		 */
		public final class FrameAdapter extends BaseAdapter {
			
			private LayoutInflater inflater;
			private FrameHolder holder;

			public FrameAdapter(Context context) {
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new FrameHolder();
			}

			@Override
			public int getCount() {
				return AppState.frameDrawables.length;
			}

			@Override
			public Object getItem(int position) {
				return AppState.frameDrawables[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View v = null;
				try {
					// If inflation fails, convertView is returned as is, which may be null.
					v = inflater.inflate(R.layout.griditem, null);
				} catch (Exception e) {
					return convertView;
				}

				try {
					holder.image = (ImageView) v.findViewById(R.id.image);
					// Thumbnail size scales with screen width, truncated by the int cast. Example:
					// screenWidth 1080 gives 1080/2.2 = 490.9 → 490 wide and 1080/3.2 = 337.5 →
					// 337 high.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (MainActivity.screenWidth / 2.2), (int) (MainActivity.screenWidth / 3.2));
					params.leftMargin = 5;
					params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					holder.image.setLayoutParams(params);
					holder.image.setImageResource(AppState.frameThumbs[position]);
					
					v.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							// position is final so this click handler keeps its own index. The
							// choice is stored in AppState and applied to the frame view right
							// away.
							AppState.selectedFrame = position;
							
							frameView.setBackgroundResource(AppState.frameDrawables[AppState.selectedFrame]);
							frameDialog.dismiss();
						}
					});
				} catch (Exception e) {
				}

				return v;
			}

		}

		public final class FrameHolder {
			private ImageView image;
		}

	
	
	/**
	 * Offers the camera (request 2) and the gallery (request 1); both later route into
	 * startCropImage.
	 */
	protected void showPhotoDialog() {
		 try{
		photoDialog = new Dialog(this);
	 	photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	 	photoDialog.setContentView(R.layout.photodialog);
	 	 
	 	photoDialog.show();
	 	Button camera = (Button)photoDialog.findViewById(R.id.camera);
	 	Button gallery = (Button)photoDialog.findViewById(R.id.gallery);
	 	camera.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  try{
					   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					   
					   try {
					    // Both branches point the capture output at tempFile, which is where the
					    // crop step reads from.
					    Uri outputUri = null;
					    String state = Environment.getExternalStorageState();
					    if (Environment.MEDIA_MOUNTED.equals(state)) {
					     outputUri = Uri.fromFile(MainActivity.tempFile);
					    } else {
					    
					     try {
					      outputUri = Uri.fromFile(MainActivity.tempFile);
					     } catch (Exception e) {
					      
					     }
					    }
					    // Because the capture goes straight to tempFile, case 2 in
					    // onActivityResult starts the crop without reading the returned data.
					    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
					    intent.putExtra("return-data", true);
					    startActivityForResult(intent, 2);
					   } catch (ActivityNotFoundException e) {
					    
					   }
					  // If no camera app exists, the ActivityNotFoundException is swallowed and
					  // the dialog still closes.
					  photoDialog.dismiss();
				  }
				  catch(Exception e){
					Log.i("jdoe",e.getMessage());
				}
			}
		});
	 	
	 	gallery.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 try{
					  // Any image type is accepted. The result arrives as a content URI in case 1
					  // of onActivityResult.
					  Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
						 photoPickerIntent.setType("image/*");
						startActivityForResult(photoPickerIntent, 1);
					 
					  photoDialog.dismiss();
				  }
				  catch(Exception e){
					Log.i("jdoe",e.getMessage());
				}
			}
		});
		 }
		 catch(Exception e){
				
			}
	}

	
	//OnActivityResult
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Cancelled or failed picks, captures and crops are ignored here and skip the super
			// call too. The request codes 1, 2 and 3 must match those passed to
			// startActivityForResult in the gallery, camera and crop code.
			if (resultCode == RESULT_OK) 
			{
				// A failure inside a case is reported by that case's own catch; this outer catch
				// handles anything else.
				try{
					switch (requestCode) 
					{
					// gallery pick
					case 1:
						try{
							// Copies the picked image into tempFile first, so the crop step can
							// work from a file path rather than a content URI. Both streams close
							// on every path.
							try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
									FileOutputStream fileOutputStream = new FileOutputStream(MainActivity.tempFile)) {
								AppState.CopyStream(inputStream, fileOutputStream);
							}
							startCropImage();
						}
						catch(Exception e){
							AppState.errorMessage = "Class:SecondActivity \n Method:onactivityResult REQUEST_CODE_GALLERY \n"
										+ "Error:"
										+ e.getMessage();
						 AppState.sendErrorReport(this);
						}
						break;
					// camera capture
					case 2:
						// The camera already wrote its image to tempFile through EXTRA_OUTPUT, so
						// cropping can start at once.
						startCropImage();
						break;
					
					// cropped image
					case 3:
						try{
							// A null path is reported and returns before super.onActivityResult,
							// leaving every slot unchanged.
							String path = data.getStringExtra("image-path");
			        		if (path == null) 
			        		{
			        			AppState.errorMessage = "Class:SecondActivity \n Method:onactivityResult REQUEST_CODE_CROP_IMAGE \n"
										+ "Error: path = null";
			        			AppState.sendErrorReport(this);
			        			return;
			        		}
			        		else
			        		{
			        			// Decodes from tempFile rather than from the returned path.
			        			// BitmapFactory.decodeFile returns null when the file cannot be
			        			// decoded.
			        			if(currentSlot == PhotoSlot.ONE )
			        				AppState.photo1Bitmap =  BitmapFactory.decodeFile(MainActivity.tempFile.getAbsolutePath());
			        			else if(currentSlot == PhotoSlot.TWO )
			        				AppState.photo2Bitmap =  BitmapFactory.decodeFile(MainActivity.tempFile.getAbsolutePath());
			        			else if(currentSlot == PhotoSlot.THREE )
			        				AppState.photo3Bitmap =  BitmapFactory.decodeFile(MainActivity.tempFile.getAbsolutePath());
			        			else if(currentSlot == PhotoSlot.FOUR )
			        				AppState.photo4Bitmap =  BitmapFactory.decodeFile(MainActivity.tempFile.getAbsolutePath());
			        			
			        		}
			        		
									// The null checks keep a failed decode from clearing the view,
									// so the slot keeps showing its previous image.
									if(currentSlot == PhotoSlot.ONE )
									{
										if(AppState.photo1Bitmap != null)
										{
											photoView1.setImageBitmap(AppState.photo1Bitmap);
										}
									}
									else if(currentSlot == PhotoSlot.TWO )
									{
										if(AppState.photo2Bitmap != null)
										{
											photoView2.setImageBitmap(AppState.photo2Bitmap);
										}
									}
									else if(currentSlot == PhotoSlot.THREE )
									{
										if(AppState.photo3Bitmap != null)
										{
											photoView3.setImageBitmap(AppState.photo3Bitmap);
										}
									}
									else if(currentSlot == PhotoSlot.FOUR )
									{
										if(AppState.photo4Bitmap != null)
										{
											photoView4.setImageBitmap(AppState.photo4Bitmap);
										}
									}
						}
						catch(Exception e){
							
							AppState.errorMessage = "Class:SecondActivity \n Method:onactivityResult REQUEST_CODE_CROP_IMAGE  \n"
									+ "Error:"
									+ e.getMessage();
					        AppState.sendErrorReport(this);
							
						}
						break;
					}
				}
				catch(Exception e){
					
					AppState.errorMessage = "Class:Second4Activity \n Method:onActivityResult  \n"
							+ "Error:"
							+ e.getMessage();
					AppState.sendErrorReport(this);
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
		
		//Text Position Change
		private RelativeLayout textLayout;
		/**
		 * The finger-to-margin distances captured on ACTION_DOWN, which ACTION_MOVE subtracts to
		 * place the text.
		 */
		private int dragOffsetX,dragOffsetY;

	/** Touching a photo selects its slot: its border shows and Change Photo fills it. */
	class SlotTouchListener implements OnTouchListener {
		/**
		 * Fixed per instance, so every touch on the bound view selects the same slot.
		 */
		private final PhotoSlot slot;

		SlotTouchListener(PhotoSlot slot) {
			this.slot = slot;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// This acts on every action, not only on a down, and returning true consumes the whole
			// gesture. The actual border visibility is delegated to AppState.showBorder with all
			// four border views.
			currentSlot = slot;
			AppState.showBorder(slot, borderView1, borderView2, borderView3, borderView4);
			return true;
		}
	}

	/**
	 * Fixed-slot subclasses; onCreate attaches one to each photo view.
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

	final class Photo4TouchListener extends SlotTouchListener {
		Photo4TouchListener() {
			super(PhotoSlot.FOUR);
		}
	}
}
