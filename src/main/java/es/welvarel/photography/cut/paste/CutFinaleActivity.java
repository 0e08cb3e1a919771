/*
 * Composites a region cut from MainActivity.sourceBitmap along CropView.points over a chosen
 * background, then lets the user add filters, stickers and text and save or share the screen as a
 * JPEG. onCreate does all setup in order: it binds views, registers filter types, wires the
 * toolbar buttons (most show one panel and hide the others), and finally builds resultBitmap by
 * masking, centering and edge-softening the scaled source. The cut layer is moved, pinch-scaled
 * and rotated by onTouch through a shared Matrix, and the filter gallery swaps its bitmap for a
 * filtered copy of resultBitmap. Text styling and save mode pass through AppSettings: choices are
 * stored there first and read back later by the done button and by saveBitmap.
 */
package es.welvarel.photography.cut.paste;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Serves as the touch listener for cutLayer only; stickers and the text overlay use
 * StickerTouchListener instead.
 */
public class CutFinaleActivity extends Activity implements
		OnTouchListener
{
	ImageView backgroundButton, effectButton;
	ImageView cutLayer;
	Gallery backgroundGallery, filterGallery;
	ImageView backgroundImage;
	ImageView blurButton, saveButton, shareButton;
	SeekBar blurSeekBar;

	ImageView textButton;
	ImageView stickerButton;
	ImageView deleteButton;
	RelativeLayout mainLayout;
	Gallery stickerGallery;
	
	
	/**
	 * Read from the "crop" intent extra: true keeps the pixels inside the traced outline, false
	 * keeps those outside it; it stays false when the intent has no extras.
	 */
	boolean cropMode;
	/**
	 * resultBitmap is the soft-edged cut that cutLayer shows and that every filter starts from;
	 * maskBitmap is its blurred copy whose alpha softens the edge.
	 */
	Bitmap resultBitmap, maskBitmap;



	/**
	 * Filter gallery positions index straight into this registry, so its entries must stay in the
	 * same order as filterIds.
	 */
	final  FilterRegistry filterList = new FilterRegistry();

	/**
	 * Index 0 is not used as a background: picking it opens the camera or gallery chooser, and
	 * index 1 is the background shown at startup.
	 */
	private Integer[] backgroundIds = { R.drawable.galcam, R.drawable.a1,
			R.drawable.a2, R.drawable.a3, R.drawable.a4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since a window feature cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		setContentView(R.layout.cropview);
		backgroundGallery = (Gallery) findViewById(R.id.gallery);
		filterGallery=(Gallery)findViewById(R.id.gallery1);
		backgroundImage = (ImageView) findViewById(R.id.imageView2);
		backgroundButton = (ImageView) findViewById(R.id.image);
		blurButton = (ImageView) findViewById(R.id.ivblur);
		saveButton = (ImageView) findViewById(R.id.btnsave);
		shareButton = (ImageView) findViewById(R.id.btnshare);
		blurSeekBar = (SeekBar) findViewById(R.id.seekbar_blur);

		textButton = (ImageView) findViewById(R.id.ivtextmainn);

		stickerButton = (ImageView) findViewById(R.id.ivsticker);
		deleteButton = (ImageView) findViewById(R.id.ivdelete);

		// Created in code and added last, so it is drawn above the layout's own children; it is
		// dragged with the same listener type as stickers.
		textOverlay = new TextOverlayView(this);

		mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
		mainLayout.addView(textOverlay);

		textOverlay.setOnTouchListener(new StickerTouchListener());
		stickerGallery = (Gallery) findViewById(R.id.gallerySticker);
		stickerGallery.setVisibility(View.GONE);

		effectButton=(ImageView)findViewById(R.id.effect);
		
		
		gpuImage = new GPUImage(this);
		// Registered in the order of the thumbnails in filterIds, because the click handler looks
		// up filterTypes by gallery position.
		filterList.addFilter("Hue", FilterType.HUE);
		filterList.addFilter("Gamma", FilterType.GAMMA);
		filterList.addFilter("Sepia", FilterType.SEPIA);
		filterList.addFilter("Grayscale", FilterType.GRAYSCALE);
		filterList.addFilter("Sharpness", FilterType.SHARPEN);
		filterList.addFilter("Emboss", FilterType.EMBOSS);
		filterList.addFilter("Posterize", FilterType.POSTERIZE);
		filterList.addFilter("Saturation", FilterType.SATURATION);
		filterList.addFilter("Exposure", FilterType.EXPOSURE);
		filterList.addFilter("Highlight Shadow", FilterType.HIGHLIGHT_SHADOW);
		filterList.addFilter("Monochrome", FilterType.MONOCHROME);
		filterList.addFilter("Blend (Color Burn)", FilterType.BLEND_COLOR_BURN);
		filterList.addFilter("Blend (Color)", FilterType.BLEND_COLOR);
		filterList.addFilter("Blend (Hue)", FilterType.BLEND_HUE);
		filterList.addFilter("Blend (Saturation)", FilterType.BLEND_SATURATION);
		filterList.addFilter("Blend (Linear Burn)", FilterType.BLEND_LINEAR_BURN);
		filterList.addFilter("Blend (Subtract)", FilterType.BLEND_SUBTRACT);
		filterList.addFilter("Blend (Chroma Key)", FilterType.BLEND_CHROMA_KEY);
		filterList.addFilter("Lookup (Amatorka)", FilterType.LOOKUP_AMATORKA);

		
		backgroundGallery.setAdapter(new BackgroundAdapter(this));

		filterGallery.setAdapter(new FilterAdapter(this));
		stickerGallery.setAdapter(new StickerAdapter(this));



		// Screen size in pixels, used later to size the text dialog's control panel.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;


		backgroundImage.setImageResource(backgroundIds[1]);
		backgroundGallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView parent, View v,
							int position, long id) {

						// Position 0 asks for a new background source; the picked image comes back
						// in onActivityResult under cameraRequest or galleryRequest.
						if (position == 0) {


							// Stored before the picker starts because loadBitmap opens the chosen
							// file through this field when the gallery result arrives.
							contentResolver = getContentResolver();

							final CharSequence[] items = { "Camera", "Gallery" };

							AlertDialog.Builder builder = new AlertDialog.Builder(
									CutFinaleActivity.this);
							builder.setTitle("Select From!");
							builder.setItems(items,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int item) {
											// checking an option from the list
											// and providing action as per
											// selection
											if (items[item].equals("Camera")) {

												Intent intent = new Intent(
														MediaStore.ACTION_IMAGE_CAPTURE);
												startActivityForResult(intent,
														cameraRequest);

											} else if (items[item].equals("Gallery")) {
												Intent intent = new Intent(
														Intent.ACTION_PICK,
														android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

												// Intent.setType clears any data set earlier, so
												// from here the request carries only the image MIME
												// type.
												intent.setType("image/*");
												startActivityForResult(Intent.createChooser(intent,
														"Select File"),
														galleryRequest);

											}
										}
									});
							builder.show();
						} else {
							backgroundImage.setImageResource(backgroundIds[position]);

						}
					}
				});

		

		backgroundButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				
				// Each panel button shows its own strip and hides the other panels, so only one
				// sits above the toolbar at a time.
				backgroundGallery.setVisibility(View.VISIBLE);
				blurSeekBar.setVisibility(View.GONE);
				stickerGallery.setVisibility(View.GONE);

				filterGallery.setVisibility(View.GONE);

				
			}
		});
		
		effectButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				filterGallery.setVisibility(View.VISIBLE);
				stickerGallery.setVisibility(View.GONE);

				blurSeekBar.setVisibility(View.GONE);
				backgroundGallery.setVisibility(View.GONE);

				
			}
		});

		
		stickerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				stickerGallery.setVisibility(View.VISIBLE);

				filterGallery.setVisibility(View.GONE);
				backgroundGallery.setVisibility(View.GONE);
				blurSeekBar.setVisibility(View.GONE);

				// The item listener is set again on every tap of the sticker button, replacing the
				// previous one; every pick adds a new view, so one sticker can be added many
				// times.
				stickerGallery	
						.setOnItemClickListener(new OnItemClickListener() {

							@SuppressLint("ClickableViewAccessibility")
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// New stickers go to the end of stickerViews, which the delete
								// button treats as a stack.
								ImageStickerView sticker = new ImageStickerView(
										CutFinaleActivity.this);
								sticker.setImageResource(stickerIds[position]);

								sticker.setOnTouchListener(new StickerTouchListener());

								stickerViews.add(sticker);
								mainLayout.addView(sticker);
								// Unlocking before refreshStickerTouch makes it attach a drag
								// listener to every sticker, not only the new one.
								stickersLocked = false;
								refreshStickerTouch();
							}

						});

			}
		});
		textButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				stickerGallery.setVisibility(View.GONE);
				filterGallery.setVisibility(View.GONE);
				backgroundGallery.setVisibility(View.GONE);
				blurSeekBar.setVisibility(View.GONE);
				// Not cancelable by back or outside taps, so the dialog closes only through done
				// or cancel.
				final Dialog dialog = new Dialog(CutFinaleActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(R.layout.frag_editor_text);

				RelativeLayout rl = (RelativeLayout) dialog
						.findViewById(R.id.fg_editor_text_control_rl);
				// The control panel spans the full width and half the height, e.g. 1080 wide and
				// 960 tall on a 1080 by 1920 screen.
				rl.getLayoutParams().height = screenHeight / 2;
				rl.getLayoutParams().width = screenWidth;

				previewText = (TextView) dialog.findViewById(R.id.TextviewName);
				final ImageView colorButton = (ImageView) dialog
						.findViewById(R.id.tvcolor);
				ImageView textInputButton = (ImageView) dialog
						.findViewById(R.id.ivtext);
				final EditText et = (EditText) dialog
						.findViewById(R.id.edittext);

				et.setHintTextColor(Color.parseColor("#ffffff"));

				// The preview always opens with font 0, while done applies the font index stored
				// in AppSettings.
				previewText.setTypeface(Typeface.createFromAsset(getAssets(),
						fontFiles[0]));
				final LinearLayout textInputLayout = (LinearLayout) dialog
						.findViewById(R.id.edittextlayout);
			 textInputLayout .setVisibility(View.VISIBLE);

				previewText.setHintTextColor(Color.parseColor("#ffffff"));

				final ImageView doneButton = (ImageView) dialog
						.findViewById(R.id.action_done);
				final ImageView cancelButton = (ImageView) dialog
						.findViewById(R.id.action_cancel);
				final ImageView fontButton = (ImageView) dialog
						.findViewById(R.id.ivfont);
				
				// The font grid and the text input share the panel; the font button and the text
				// button switch between them.
				fontGrid = (GridView) dialog.findViewById(R.id.gridViewFont);
				fontGrid.setVisibility(View.INVISIBLE);
				previewText.setTextColor(Color.parseColor("#ffffff"));

				fontGrid.setAdapter(new FontAdapter());
				fontButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						fontGrid.setVisibility(View.VISIBLE);
						textInputLayout.setVisibility(View.GONE);
					}
				});



				doneButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Color and font are read back from AppSettings, where the color picker
						// and font grid stored them; the text is taken from previewText, which
						// mirrors the EditText.
						textOverlay.setTextColor(AppSettings
								.getTextColor(CutFinaleActivity.this));

						textOverlay.setTypeface(Typeface
							.createFromAsset(getAssets(), fontFiles[AppSettings
							    .getFontIndex(CutFinaleActivity.this)]));
						String text = previewText.getText().toString();

						// Empty text still clears any earlier overlay text before closing, then
						// shows the shared SplashScreen popup as cancel does.
						if (text.length() > 0) {
							textOverlay.setText(text);
							dialog.dismiss();
						} else {
							textOverlay.setText("");
							dialog.dismiss();
							SplashScreen.popup.show();
						}

					}
				});
				cancelButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						SplashScreen.popup.show();
					}
				});

				colorButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						

						new ColorPickerDialog(CutFinaleActivity.this,
								new ColorPickerDialog.OnColorPickedListener() {

									@Override
									public void onColorPicked(int color) {
										
										// Stored so the done button can apply the same color to
										// the overlay.
										AppSettings.setTextColor(CutFinaleActivity.this,
												color);
										
										previewText.setTextColor(color);
									}
								}).show();

						

					}
				});

				et.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Copies the whole field on every edit, so previewText always holds the
						// text that done will use.
						previewText.setText(et.getText().toString());
					}
				});
				
				textInputButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					fontGrid.setVisibility(View.GONE);
					textInputLayout.setVisibility(View.VISIBLE);
						
					}
				});

				// Reattached with a fresh listener each time the dialog opens.
				textOverlay.setOnTouchListener(new StickerTouchListener());
				dialog.show();

			}
		});


		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no stickers there is nothing to remove.
				if (stickerViews.size() == 0) {

				} else {
					// The newest sticker is hidden and dropped from the list, but its view stays
					// in mainLayout as GONE; touch is then re-enabled for the stickers that
					// remain.
					stickerViews.get(stickerViews.size() - 1).setVisibility(
							View.GONE);
					stickerViews.remove(stickerViews.size() - 1);
					enableStickerTouch();
				}
			}
		});
		
		blurButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				stickerGallery.setVisibility(View.GONE);
				filterGallery.setVisibility(View.GONE);
				backgroundGallery.setVisibility(View.GONE);
				blurSeekBar.setVisibility(View.VISIBLE);

				blurSeekBar
						.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {


							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {

							}


							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {

							}


							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								// Progress goes straight to ImageView.setAlpha(int), whose range
								// runs from 0 (invisible) to 255 (opaque), so the bar sets how
								// transparent the cut layer is.
								cutLayer.setAlpha(progress);
							}
						});

			}
		});

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//0 for save
				AppSettings.setSaveAction(CutFinaleActivity.this, 0);
				// Captures mainLayout and every view it draws, such as the stickers and text
				// overlay added to it, into an opaque RGB_565 bitmap of the layout's current size.
				Bitmap bitmap = Bitmap.createBitmap(mainLayout.getWidth(),
						mainLayout.getHeight(), Bitmap.Config.RGB_565);
				Canvas c = new Canvas(bitmap);
				mainLayout.draw(c);

				saveBitmap(bitmap);
			}

		});
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Local values shadow the screenWidth and screenHeight fields and are only used to
				// place the share dialog.
				final int screenWidth = getWindowManager().getDefaultDisplay()
						.getWidth();
				final int screenHeight = getWindowManager().getDefaultDisplay()
						.getHeight();
				final String appName = getResources().getString(
						R.string.app_name);
				//1 for share
				AppSettings.setSaveAction(CutFinaleActivity.this, 1);
				Bitmap bitmap = Bitmap.createBitmap(mainLayout.getWidth(),
						mainLayout.getHeight(), Bitmap.Config.RGB_565);
				Canvas c = new Canvas(bitmap);
				mainLayout.draw(c);

				// A null name means the write failed and the failure toast was shown, so no share
				// dialog is offered.
				final String fileName = saveBitmap(bitmap);
				if (fileName == null) {
					return;
				}

				String[] items = new String[] { "Share with app link",
						"Share without app link" };

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						CutFinaleActivity.this,
						android.R.layout.select_dialog_item, items);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CutFinaleActivity.this);

				builder.setAdapter(adapter,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {

								Log.e("Selected Item", String.valueOf(item));

								// Both choices send the same JPEG URI, built from the folder and
								// name saveBitmap used; choice 0 also adds a text line with a
								// store link built from the package name.
								if (item == 0) {
									String appLink = "\n\nSent Using This App\nhttps://play.google.com/store/apps/details?id="
											+ getPackageName();
									Intent share = new Intent(
											android.content.Intent.ACTION_SEND);
									share.setType("image/jpeg");
									share.putExtra(
											Intent.EXTRA_STREAM,
											Uri.parse("file:///sdcard/"
													+ appName + "/" + fileName
													+ ".jpg"));
									share.putExtra(Intent.EXTRA_TEXT, appLink);
									startActivity(Intent.createChooser(share,
											"Share Image"));
								}

								if (item == 1) {

									Intent share = new Intent(
											android.content.Intent.ACTION_SEND);
									share.setType("image/jpeg");
									share.putExtra(
											Intent.EXTRA_STREAM,
											Uri.parse("file:///sdcard/"
													+ appName + "/" + fileName
													+ ".jpg"));
									startActivity(Intent.createChooser(share,
											"Share Image"));
								
										}

								
							}
						});

				AlertDialog alert = builder.create();
				// Requested before show, because the window feature must be set before the
				// dialog's content is installed.
				alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

				WindowManager.LayoutParams wmlp = alert.getWindow()
						.getAttributes();
				wmlp.gravity = Gravity.TOP | Gravity.LEFT;
				// The dialog's top-left corner sits a quarter across and a fifth down, e.g. at x
				// 270 and y 384 on a 1080 by 1920 screen.
				wmlp.x = screenWidth / 4;
				wmlp.y = screenHeight / 5;

				alert.setCancelable(true);
				alert.setCanceledOnTouchOutside(true);
				alert.show();

		    
}
		});

		// Extras are optional; without them cropMode keeps its default of false.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			cropMode = extras.getBoolean("crop");
		}
		// The cut canvas uses the size stored in AppSettings, and CropView.points are drawn on it
		// unchanged, with no offset or scaling.
		int width = AppSettings.getWidth(this);
		int height = AppSettings.getHeight(this);

		Bitmap result = null;
		cutLayer = (ImageView) findViewById(R.id.imageView1);
		cutLayer.setOnTouchListener(this);
		
		// MainActivity.sourceBitmap must already hold the photo when this activity starts, since
		// its size is read at once.
		Bitmap sourceBitmap = MainActivity.sourceBitmap;
		// Landscape sources are fitted to the stored width, portrait and square ones to the
		// stored height.
		if(sourceBitmap.getWidth() > sourceBitmap.getHeight())
		    {
		       // A single bound limits both sides, e.g. a 2000 by 1000 source with width 720 gives
		       // ratio 0.36 and a 720 by 360 result.
		       result = scaleBitmap(sourceBitmap,width);
		    }
		    else {
		    	result = scaleBitmap(sourceBitmap,height);
		    }
		
		// The cut canvas takes the scaled photo's pixel config.
		Bitmap b = Bitmap.createBitmap(width, height, result.getConfig());
		Canvas canvas = new Canvas(b);

		// A default paint draws opaque black, so the filled path marks the area that the next draw
		// keeps or removes.
		Paint paintpath = new Paint();
		paintpath.setAntiAlias(true);

		Path path = new Path();

		// The path starts at the first crop point, so the outline is closed between the last
		// point and the first.
		for (int i = 0; i < CropView.points
				.size(); i++) {
			// The first point both starts the outline and gets a zero-length line to itself; each
			// later point extends the outline.
			if (i == 0) {
				path.moveTo(CropView.points.get(i).x,
						CropView.points.get(i).y);
			}
			path.lineTo(CropView.points.get(i).x,
					CropView.points.get(i).y);
		}

		canvas.drawPath(path, paintpath);

		// SRC_IN keeps source pixels only where the path was drawn; SRC_OUT keeps them only where
		// it was not, within the area the bitmap covers.
		if (cropMode) {
			paintpath.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		} else {
			paintpath.setXfermode(new PorterDuffXfermode(Mode.SRC_OUT));
		}

		// The scaled photo is centered, e.g. a 720 by 360 photo on a 720 by 1280 canvas is drawn
		// from (0, 460).
		canvas.drawBitmap(result, canvas.getWidth() / 2
				- (result.getWidth() / 2), canvas.getHeight()
				/ 2 - (result.getHeight() / 2), paintpath);


		// Releases bitmaps from any earlier composition before the fields are replaced.
		if (maskBitmap != null) {
			maskBitmap.recycle();
		}
		if (resultBitmap != null) {
			resultBitmap.recycle();
		}

		// blurred copy of the cut photo, used as alpha mask
		maskBitmap = blurBitmap(this,b);
		// masked first receives b's pixels; DST_IN then keeps them in proportion to the blurred
		// copy's alpha, so the hard cut edge fades out across the blur.
		Canvas maskCanvas = new Canvas();
		Bitmap masked = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
				Config.ARGB_8888);
		maskCanvas.setBitmap(masked);
		Paint maskPaint = new Paint();
		maskPaint.setFilterBitmap(false);
		maskCanvas.drawBitmap(b, 0, 0, maskPaint);
		maskPaint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
		maskCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
		maskPaint.setXfermode(null);
		resultBitmap = masked;

		// cutLayer shows resultBitmap unfiltered until a filter is picked.
		cutLayer.setImageBitmap(resultBitmap);


		
		
		filterGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				 // Each pick builds a new filter from fixed values and applies it to the
				 // unfiltered resultBitmap, so filters replace each other instead of stacking.
				 FilterType newFilterType = filterList.filterTypes.get(position);
				 GPUImageFilter newFilter =null;
		        switch (newFilterType){
		            case HUE:
		                newFilter= new GPUImageHueFilter(140.0f);
		                break;
		            case GAMMA:
		                newFilter= new GPUImageGammaFilter(1.0f);
		                break;
		            case SEPIA:
		                newFilter= new GPUImageSepiaFilter();
		                break;
		            case GRAYSCALE:
		                newFilter= new GPUImageGrayscaleFilter();
		                break;
		            case SHARPEN:
		                newFilter= new GPUImageSharpenFilter();
		                ((GPUImageSharpenFilter)newFilter).setSharpness(2.0f);
		                break;
		            case EMBOSS:
		                newFilter= new GPUImageEmbossFilter();
		                break;
		            case POSTERIZE:
		                newFilter= new GPUImagePosterizeFilter();
		                break;
		            case SATURATION:
		                newFilter= new GPUImageSaturationFilter();
		                break;
		            case EXPOSURE:
		                newFilter= new GPUImageExposureFilter(0.0f);
		                break;
		            case HIGHLIGHT_SHADOW:
		                newFilter= new GPUImageHighlightShadowFilter();
		                break;
		            case MONOCHROME:
		                newFilter= new GPUImageMonochromeFilter(new float[]{
		                        0.6f, 0.45f, 0.3f, 1.0f});
		                break;
		            case BLEND_COLOR_BURN:
		                // Blend filters need a second image; createFilter supplies R.drawable.bg
		                // as that input.
		                newFilter= createFilter(CutFinaleActivity.this,GPUImageColorBurnBlendFilter.class);
		                break;
		            case BLEND_COLOR:
		                newFilter= createFilter(CutFinaleActivity.this, GPUImageColorBlendFilter.class);
		                break;
		            case BLEND_HUE:
		                newFilter= createFilter(CutFinaleActivity.this, GPUImageHueBlendFilter.class);
		                break;
		            case BLEND_SATURATION:
		                newFilter= createFilter(CutFinaleActivity.this, GPUImageSaturationBlendFilter.class);
		                break;
		            case BLEND_LINEAR_BURN:
		                newFilter= createFilter(CutFinaleActivity.this, GPUImageLinearBurnBlendFilter.class);
		                break;
		            case BLEND_SUBTRACT:
		                newFilter= createFilter(CutFinaleActivity.this, GPUImageSubtractBlendFilter.class);
		                break;
		            case BLEND_CHROMA_KEY:
		                newFilter= createFilter(CutFinaleActivity.this, GPUImageChromaKeyBlendFilter.class);
		                break;
		            default:
		                throw new IllegalStateException("No filter of that type!");
		        }
		        // Sets the GPUImage filter fields and renderer directly, then renders resultBitmap
		        // offscreen; only cutLayer gets the filtered result, while resultBitmap stays
		        // unfiltered for the next pick.
		        currentFilter =newFilter;
		        gpuImage.mFilter= currentFilter;
		        gpuImage.mRenderer.setFilter(gpuImage.mFilter);
		        gpuImage.requestRender();
		        cutLayer
		        .setImageBitmap(gpuImage
		                        .getBitmapWithFilterApplied(resultBitmap));
		        
		

			}
		}
		);
			}
	/**
	 * Writes bitmap as a quality-100 JPEG named imageName.jpg into a folder named after the app
	 * under /sdcard. imageName is fixed when the activity is created, so every save and share from
	 * one instance writes the same file. Returns imageName when the write succeeds, or null after
	 * a failure toast; the success toast appears only when the stored save action is 0.
	 */
	private String saveBitmap(Bitmap bitmap) {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

		final String appName = getResources().getString(R.string.app_name);
		File directory = new File("/sdcard/" + appName + "/");
		// The mkdirs result is not checked; a missing folder shows up as an exception below and is
		// reported as a failed save.
		directory.mkdirs();
		File file = new File(directory, imageName + ".jpg");
		try {

			file.createNewFile();
			Log.e("file name", String.valueOf(file));
			FileOutputStream fo = new FileOutputStream(file);
			fo.write(bytes.toByteArray());
			fo.close();
			if (AppSettings.getSaveAction(this) == 1) {

			} else if (AppSettings.getSaveAction(this) == 0) {
				Toast.makeText(
						getApplicationContext(),
						"Image "
								+ file.toString().trim()
										+ " Saved Successfully",
						Toast.LENGTH_SHORT).show();

			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Image could not be saved",
					Toast.LENGTH_SHORT).show();
			return null;
		}
		// The base name is returned only when the write worked; the share dialog builds its file
		// URI from this name.
		return imageName;
	}


	/**
	 * When locked, stickers lose their drag listener and tapping one hides it; when unlocked,
	 * every sticker gets a fresh drag listener.
	 */
	@SuppressWarnings("deprecation")
	public void refreshStickerTouch() {

		if (stickersLocked) {
			for (final ImageStickerView s : stickerViews) {

				s.setOnTouchListener(null);
				s.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						s.setVisibility(View.GONE);
					}
				});
			}
		} else {

			enableStickerTouch();
		}
	}

	/**
	 * Gives every listed sticker a new drag listener, replacing any touch listener it had.
	 */
	public void enableStickerTouch() {

		for (ImageStickerView s : stickerViews) {

			s.setOnTouchListener(new StickerTouchListener());

		}
	}
	/**
	 * Handles one- and two-finger gestures on cutLayer. Every move rebuilds currentMatrix from
	 * savedMatrix, the snapshot taken when the gesture began, instead of adding up small steps.
	 */
	public boolean onTouch(View v, MotionEvent event) {
	    ImageView view = (ImageView) v;
	    // The MATRIX scale type is needed for setImageMatrix to take effect.
	    view.setScaleType(ImageView.ScaleType.MATRIX);
	 
	 
	    // ACTION_MASK strips the pointer index bits, so a second finger landing or lifting is
	    // recognized whichever index it has.
	    switch (event.getAction() & MotionEvent.ACTION_MASK) {
	 
	    case MotionEvent.ACTION_DOWN:
	 
	        savedMatrix.set(currentMatrix);
	        startPoint.set(event.getX(), event.getY());
	        Log.d(TAG, "mode=DRAG");
	        touchMode = DRAG;
	        break;
	    case MotionEvent.ACTION_POINTER_DOWN:
	        startSpacing = spacing(event);
	 
	        // Fingers closer than 10 px do not start a zoom, which also keeps startSpacing well
	        // above zero for the division in the move handler.
	        if (startSpacing > 10f) {
	            savedMatrix.set(currentMatrix);
	            midPoint.set((event.getX(0) + event.getX(1)) / 2,
	                    (event.getY(0) + event.getY(1)) / 2);
	            touchMode = ZOOM;
	        }
	 
	        touchCoords = new float[4];
	        touchCoords[0] = event.getX(0);
	        touchCoords[1] = event.getX(1);
	        touchCoords[2] = event.getY(0);
	        touchCoords[3] = event.getY(1);
	        // Angle of the line between the two fingers when the second one lands; later rotation
	        // is measured from this angle.
	        oldRotation = angle(event);
	 
	        break;
	 
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_POINTER_UP:
	    	// Lifting any finger ends the gesture; a finger still down moves nothing until a new
	    	// touch begins.
	    	touchMode = NONE;
	        Log.d(TAG, "mode=NONE");
	        break;
	 
	    case MotionEvent.ACTION_MOVE:
	 
	        if (touchMode == DRAG) {
	            currentMatrix.set(savedMatrix);
	            currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
	        }
	 
	        else if (touchMode == ZOOM && event.getPointerCount() == 2) {
	            float endSpacing = spacing(event);
	            currentMatrix.set(savedMatrix);
	            if (endSpacing > 10f) {
	                // Scale is relative to the starting spacing, e.g. fingers moving from 100 px
	                // to 150 px apart give 1.5, applied around the starting midpoint.
	                float scale = endSpacing / startSpacing;
	                currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
	            }
	 
	            if (touchCoords != null) {
	                newRotation = angle(event);
	                float r = newRotation - oldRotation;
	                // Rotation pivots on the view's center, not on the fingers, e.g. a finger line
	                // turning from 10 to 40 degrees rotates the image by 30 degrees.
	                currentMatrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
	            }
	        }
	    break;
	    }
	 
	    // Returning true keeps this view receiving the rest of the gesture.
	    view.setImageMatrix(currentMatrix);
	    return true;
	}
	/**
	 * Distance between pointers 0 and 1, so the event must carry at least two pointers.
	 */
	private static float spacing(MotionEvent event) {
	    float x = event.getX(0) - event.getX(1);
	    float y = event.getY(0) - event.getY(1);
	    return FloatMath.sqrt(x * x + y * y);
	}
	/**
	 * Angle of the line from pointer 1 to pointer 0 via atan2, in degrees from -180 to 180.
	 */
	private static float angle(MotionEvent event) {
	    double delta_x = (event.getX(0) - event.getX(1));
	    double delta_y = (event.getY(0) - event.getY(1));
	    double radians = Math.atan2(delta_y, delta_x);
	    return (float) Math.toDegrees(radians);
	}
	/**
	 * Back must be pressed twice within 3000 ms: the first press shows a toast, the second returns
	 * to MainActivity with CLEAR_TOP and shows the SplashScreen popup. super is not called, so
	 * back never finishes this activity directly.
	 */
	@Override
	public void onBackPressed() {

		if (exitPending) {
			Intent intent = new Intent(CutFinaleActivity.this,
					MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			SplashScreen.popup.show();

		} else {
			Toast.makeText(this,
					"Press Back Again to Exit or select New Background",
					Toast.LENGTH_SHORT).show();

			exitPending = true;
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				public void run() {

					exitPending = false;

				}
			};
			// Clears exitPending after three seconds, so a later press starts over with the toast.
			handler.postDelayed(runnable, 3000);

		}
	}

	/**
	 * Returns a new ARGB_8888 bitmap blurred by ScriptIntrinsicBlur at radius 25, the largest
	 * radius it accepts. Pixels are first copied into an ARGB_8888 bitmap because the script works
	 * on four-byte U8_4 pixels; if that copy throws, the original bitmap is used as it is.
	 */
	@SuppressLint("NewApi")
	private static Bitmap blurBitmap(Context context, Bitmap bitmap) {

		Bitmap input;
		try {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int[] pix = new int[w * h];
			bitmap.getPixels(pix, 0, w, 0, 0, w, h);
			input = Bitmap.createBitmap(w, h, Config.ARGB_8888);
			input.setPixels(pix, 0, input.getWidth(), 0, 0,
					input.getWidth(), input.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
			input = bitmap;
		}

		// Let's create an empty bitmap with the same size of the
		// bitmap we want to blur
		Bitmap outBitmap = Bitmap.createBitmap(input.getWidth(),
				input.getHeight(), Config.ARGB_8888);

		// Instantiate a new Render Script
		RenderScript rs = RenderScript.create(context);

		// Create an Intrinsic Blur Script using the Renderscript
		ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));

		// Create the Allocations (in/out) with the Renderscript and
		// the in/out bitmaps
		Allocation allIn = Allocation.createFromBitmap(rs, input);
		Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

		// Set the radius of the blur
		blurScript.setRadius(25);

		// Perform the Renderscript
		blurScript.setInput(allIn);
		blurScript.forEach(allOut);

		// Copy the final bitmap created by the out Allocation to the outBitmap
		allOut.copyTo(outBitmap);

		// After finishing everything, we destroy the Renderscript.
		rs.destroy();
		return outBitmap;
	}

	/**
	 * Creates filterClass by reflection, which needs a public no-argument constructor, and gives
	 * it R.drawable.bg as its second input. Any exception is printed and null is returned.
	 */
	private static  GPUImageFilter createFilter(Context context, Class<? extends GPUImageTwoInputFilter> filterClass) {
		

        GPUImageTwoInputFilter filter =null;
        try {
        	
            filter = filterClass.newInstance();

            filter.setBitmap(
                BitmapFactory.decodeResource(
                		context.getResources(), R.drawable.bg));
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }
	/**
	 * Scales with aspect ratio kept so the larger side equals maxWidth, enlarging small images
	 * too; e.g. 2000 by 1000 with maxWidth 800 gives ratio min(0.4, 0.8) = 0.4 and an 800 by 400
	 * bitmap.
	 */
	static Bitmap scaleBitmap(Bitmap bm, float maxWidth) {
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	 
	    float ratio = Math.min(
	            maxWidth / width,
	            maxWidth / height);
	 
	    return Bitmap.createScaledBitmap(bm, Math.round(width * ratio), Math.round(height * ratio), true);
	}
	
	/**
	 * Results other than RESULT_OK are ignored. A gallery pick looks up the file path in the
	 * MediaStore DATA column and decodes it downsampled; a camera result uses the small bitmap in
	 * the "data" extra, writes a quality-90 JPEG copy named by the current time to the external
	 * storage root, and shows the bitmap even if that write fails.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (reqCode == galleryRequest) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = managedQuery(selectedImage, filePathColumn,
						null, null, null);
				int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
				cursor.moveToFirst();
				String picturePath = cursor.getString(columnIndex);
				
					Bitmap backgroundBitmap = loadBitmap(picturePath);
					backgroundImage.setImageBitmap(backgroundBitmap);

			}else if (reqCode == cameraRequest) {

		        Bitmap photo = (Bitmap) data.getExtras().get("data");
		        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		        photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		        File destination = new File(Environment.getExternalStorageDirectory(),
		                System.currentTimeMillis() + ".jpg");
		        FileOutputStream fo;
		        try {
		            destination.createNewFile();
		            fo = new FileOutputStream(destination);
		            fo.write(bytes.toByteArray());
		            fo.close();
		        } catch (FileNotFoundException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        backgroundImage.setImageBitmap(photo);
		    }
		}
	}

	/**
	 * Decodes the file at path url through contentResolver, which must already be set, in two
	 * passes: a bounds-only pass reads the size, then a second pass decodes with inSampleSize. The
	 * stream is reopened because the first pass consumes it. Returns null when the file cannot be
	 * opened.
	 */
	private Bitmap loadBitmap(String url) {
		Bitmap bm = null;

		Uri uri = Uri.fromFile(new File(url));
		InputStream input = null;
		try {
			input = contentResolver.openInputStream(uri);
			final BitmapFactory.Options optionsH = new BitmapFactory.Options();

			optionsH.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(input, null, optionsH);
			input.close();

			int scaleH;

			// The sample size is the power of two nearest to the larger side divided by
			// maxImageSize: a 3000 by 2000 image gives log2(3000 / 1024) ≈ 1.55, rounded to 2, so
			// inSampleSize is 4 and the bitmap is 750 by 500.
			if (optionsH.outHeight > maxImageSize
					|| optionsH.outWidth > maxImageSize) {
				scaleH = (int) Math.pow(
						2,
						(int) Math.round(Math.log(maxImageSize
								/ (double) Math.max(optionsH.outHeight,
										optionsH.outWidth))
								/ Math.log(0.5)));
			} else {
				scaleH = 1;
			}

			// Decode Bitmap
			BitmapFactory.Options optionsD = new BitmapFactory.Options();
			optionsD.inSampleSize = scaleH;

			input = contentResolver.openInputStream(uri);
			bm = BitmapFactory.decodeStream(input, null, optionsD);
			input.close();

		} catch (FileNotFoundException e) {
			Log.e("jj", "file " + url + " not found");
		} catch (IOException e) {
			Log.e("jj", "file " + url + " not found");
		}
		return bm;
	}
	

			

	
	/**
	 * Gallery adapter over backgroundIds; items are identified by their position, and each call
	 * builds a new 250 by 180 thumbnail.
	 */
	public final class BackgroundAdapter extends BaseAdapter {
		private Context context;
		int itemBackground;
		public BackgroundAdapter(Context c) {
			context = c;
			// Reads galleryItemBackground from the HelloGallery styleable; 0 when unset, which
			// leaves the tiles without a background.
			TypedArray attributes = context.obtainStyledAttributes(R.styleable.HelloGallery);
			itemBackground = attributes.getResourceId(R.styleable.HelloGallery_android_galleryItemBackground, 0);
			attributes.recycle();
		}
		@Override
		public int getCount() {
			return backgroundIds.length; 
		}

		@Override
	 	public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imageView = new ImageView(context);
			imageView.setImageResource(backgroundIds[position]);
			imageView.setLayoutParams(new Gallery.LayoutParams(250, 180));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(itemBackground);
		
			return imageView;		
		}
	
	}
	/**
	 * Indexed by sticker gallery position, both in StickerAdapter and in the sticker pick handler.
	 */
	Integer[] stickerIds = { R.drawable.s21, R.drawable.s210,
			R.drawable.s211, R.drawable.s212, R.drawable.s213,
			R.drawable.s214, R.drawable.s215, R.drawable.s216,
			R.drawable.s217, R.drawable.s218, R.drawable.s219,
			R.drawable.rage_37, R.drawable.s221, R.drawable.s222,
			R.drawable.s223, R.drawable.s224, R.drawable.s225,
			R.drawable.s226, R.drawable.s227, R.drawable.s21,
			R.drawable.s22, R.drawable.s23, R.drawable.s24,
			R.drawable.s25, R.drawable.s26, R.drawable.s27,
			R.drawable.s28, R.drawable.s29, R.drawable.s14,
			R.drawable.s16, R.drawable.s17, R.drawable.s18, 
			R.drawable.s19, R.drawable.s110,
			R.drawable.s111, R.drawable.s113, R.drawable.s118,
			R.drawable.rage_57, R.drawable.rage_59,
			R.drawable.rage_78, R.drawable.rage_121,
			R.drawable.rage_122, R.drawable.rage_123,
			R.drawable.rage_124, R.drawable.rage_125,
			R.drawable.rage_126, R.drawable.rage_127,
			R.drawable.rage_128, R.drawable.rage_129,
			R.drawable.rage_130, R.drawable.rage_131,
			R.drawable.rage_132 };
	
	
	/**
	 * Same pattern as BackgroundAdapter, with 150 by 150 tiles over stickerIds.
	 */
	public final class StickerAdapter extends BaseAdapter {
		private Context context;
		int itemBackground;
		public StickerAdapter(Context c) {
			context = c;
			TypedArray attributes = context.obtainStyledAttributes(R.styleable.HelloGallery);
			itemBackground = attributes.getResourceId(R.styleable.HelloGallery_android_galleryItemBackground, 0);
			attributes.recycle();
		}
		@Override
		public int getCount() {
			return stickerIds.length; 
		}

		@Override
	 	public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imageView = new ImageView(context);
			imageView.setImageResource(stickerIds[position]);
			imageView.setLayoutParams(new Gallery.LayoutParams(150, 150));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(itemBackground);
		
			return imageView;		
		}
	
	}
	

	
	TextOverlayView textOverlay;
	/**
	 * Built once per activity instance from the local date and time as
	 * year-month-day_hour-minute-second followed by _Image.
	 */
	String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_Image";

	/**
	 * currentMatrix is what cutLayer shows; savedMatrix is the snapshot each gesture is measured
	 * from.
	 */
	private Matrix currentMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	private float startSpacing = 1f;
	private float oldRotation = 0;
	private float newRotation = 0;
	/**
	 * Set when a second finger lands; only whether it is non-null is checked, to allow rotation.
	 */
	private float[] touchCoords = null;
	/**
	 * Gesture state: NONE between gestures, DRAG with one finger, ZOOM once two fingers land far
	 * enough apart.
	 */
	private int touchMode = NONE;
	private static final String TAG = "CropActivity";
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	/**
	 * Stickers in the order they were added; delete removes from the end.
	 */
	ArrayList<ImageStickerView> stickerViews = new ArrayList<ImageStickerView>();

	/**
	 * When true, refreshStickerTouch turns stickers into tap-to-hide views instead of draggable
	 * ones.
	 */
	boolean stickersLocked = false;
	



	private ContentResolver contentResolver;
	TextView previewText;
	int screenHeight, screenWidth;
	GridView  fontGrid;
	
	
	

	GPUImage gpuImage;
	 
	GPUImageFilter currentFilter ;
	
	
	
	
	/**
	 * Asset file names; an index here is both a font grid position and the value stored with
	 * AppSettings.setFontIndex.
	 */
	String[] fontFiles = { "1.otf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf",
			"8.ttf", "9.ttf", "10.ttf", "11.ttf", "12.ttf", "13.ttf", "14.ttf",
			"15.ttf" };

	/**
	 * Request codes that tell onActivityResult which picker returned.
	 */
	int cameraRequest = 0;
	int galleryRequest = 1;
	/**
	 * Largest side, in pixels, that loadBitmap aims for when choosing a sample size.
	 */
	final int maxImageSize = 1024;
	
	/**
	 * Two parallel lists; addFilter appends to both, so index i in one matches index i in the
	 * other.
	 */
	private static final class FilterRegistry {
        public List<String> filterNames = new LinkedList<String>();
        public List<FilterType> filterTypes = new LinkedList<FilterType>();

        public  void addFilter(String name, FilterType filterType){
            filterNames.add(name);
            filterTypes.add(filterType);
        }
    }

    /**
     * The click handler builds a filter only for kinds that have a case there; any other kind
     * reaching it throws IllegalStateException.
     */
    private enum FilterType{
        NORMAL, GRAYSCALE, SHARPEN, SEPIA,
        FILTER_GROUP, EMBOSS, POSTERIZE, GAMMA,
        BRIGHTNESS, HUE, SATURATION, EXPOSURE,
        HIGHLIGHT_SHADOW, MONOCHROME, OPACITY, RGB,
        WHITE_BALANCE, TONE_CURVE,
        BLEND_COLOR_BURN, BLEND_COLOR, BLEND_HUE,
        BLEND_SATURATION, BLEND_LINEAR_BURN, BLEND_SUBTRACT, BLEND_CHROMA_KEY,
        BLEND_NORMAL, LOOKUP_AMATORKA,
        I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON,
        I_INKWELL, I_LOMO, I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA,
        I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII;
    }

    /**
     * True during the three seconds after a first back press.
     */
    private  boolean exitPending;

	
	/**
	 * Thumbnails from filterIds; this array's length, not the registry's size, sets how many
	 * filters the gallery shows.
	 */
	public final class FilterAdapter extends BaseAdapter {
		private Context context;
		int itemBackground;
		public FilterAdapter(Context c) {
			context = c;
			TypedArray attributes = context.obtainStyledAttributes(R.styleable.HelloGallery);
			itemBackground = attributes.getResourceId(R.styleable.HelloGallery_android_galleryItemBackground, 0);
			attributes.recycle();
		}
		@Override
		public int getCount() {
			return filterIds.length; 
		}

		@Override
	 	public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imageView = new ImageView(context);
			imageView.setImageResource(filterIds[position]);
			imageView.setLayoutParams(new Gallery.LayoutParams(150, 150));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(itemBackground);
		
			return imageView;		
		}
	
	}
	
	/**
	 * Each grid tile shows the word "Font" in one of fontFiles; tapping it previews that font and
	 * stores its position for the done button to read.
	 */
	public final class FontAdapter extends BaseAdapter {
		public FontAdapter() {
		}

		@Override
		public int getCount() {
			return fontFiles.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

		  	   
		        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		    	View fontTile = li.inflate(R.layout.fontlayout, null);

		        TextView textView = (TextView) fontTile.findViewById(R.id.grid_text);
		        textView.setText("Font");
		        textView.setTextSize(25);
		        final Typeface tf = Typeface.createFromAsset(getAssets(),
		        		fontFiles[position]);
		       textView.setTypeface(tf);
		       textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					previewText.setTypeface(tf);
					AppSettings.setFontIndex(
							CutFinaleActivity.this,
							position);
				
			}
			});

		    return fontTile;
		}

	}
    
    
    /**
     * Thumbnails in registry order, so position p here selects filterTypes position p.
     */
    Integer[] filterIds = { R.drawable.huefilter, R.drawable.gammafilter,
			R.drawable.sepiafilter, R.drawable.grayscalefilter,
			R.drawable.sharpenfilter, R.drawable.embossfilter,
			R.drawable.posterizefilter, R.drawable.saturationfilter,
			R.drawable.exposurefilter, R.drawable.highlightshadowfilter,
			R.drawable.monochromefilter, R.drawable.colordodgeblendfilter,
			R.drawable.colorblendfilter, R.drawable.hueblendfilter,
			R.drawable.saturationblendfilter, R.drawable.linearburnblendfilter,
			R.drawable.subtractblendfilter, R.drawable.chromakeyblendfilter };

	

}
