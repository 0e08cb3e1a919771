/*
 * Checks the editor's tools on a fresh editor for each test. That editor is built by picking the
 * gradient photo and cropping the standard square. The tests reach the activity's fields directly
 * and drive its galleries, buttons and dialogs as a user would. They then read the outcome from
 * the views, started intents, toasts, dialogs and files.
 */
package es.welvarel.photography.cut.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor's tools, on the editor as the app opens it after a Crop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	CutFinaleActivity editor;

	@Before
	public void cutAPhoto() {
		// Runs before every test, so each one gets its own editor with nothing left over from
		// earlier tests.
		editor = AppFlow.cut(AppFlow.pick(CutTest.gradientPhoto()), true, AppFlow.square);
	}

	static int shownColour(ImageView view) {
		// Reads only the top-left pixel, which is enough because every picture set here is a
		// single flat colour.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	/** The media store's answer to the picker: the path of the picked file. */
	public static class Media extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			// MatrixCursor rejects a row whose length differs from its column count. This stub can
			// therefore answer only a query that asks for exactly one column.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Every query, whatever its URI or selection, gets the same single row: the file path
			// the test stored.
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	void chooseFromTileZero(int item, Intent result) {
		// Tile 0 does not set a background itself; it opens a list asking where the picture comes
		// from.
		editor.backgroundGallery.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent asked = shadowOf(editor).getNextStartedActivity();
		// Answers the activity the chosen item started, as the picker or camera would, with the
		// result given.
		shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, result);
	}

	@Test
	public void backgroundsComeFromTilesTheGalleryAndTheCamera() throws Exception {
		// Tile 3 sets a fixed background picture whose top-left pixel has this colour.
		editor.backgroundGallery.performItemClick(null, 3, 3);
		assertEquals(0xFF5B3F8C, shownColour(editor.backgroundImage));

		File picked = File.createTempFile("picked", ".png");
		picked.deleteOnExit();
		Bitmap green = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		green.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
		Media.path = picked.getPath();
		// Registering under the media store's authority routes the editor's lookup of the content
		// URI to Media, which hands back the temporary PNG's path.
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
		// Item 1 answers with a content URI that the editor must turn into a file path and decode.
		chooseFromTileZero(1, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		assertEquals(Color.GREEN, shownColour(editor.backgroundImage));

		Bitmap photo = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.MAGENTA);
		// Item 0 answers with a bitmap in the "data" extra rather than a URI.
		chooseFromTileZero(0, new Intent().putExtra("data", photo));
		assertEquals(Color.MAGENTA, shownColour(editor.backgroundImage));
		// After three replacements the background view is still the same child of the picture and
		// still attached.
		assertSame(editor.mainLayout, editor.backgroundImage.getParent());
		assertTrue(editor.backgroundImage.isAttachedToWindow());
	}

	@Test
	public void aFilterTileSetsItsFilterAndANewPicture() {
		editor.effectButton.performClick();
		// Tile 0 gives a hue filter. The cut layer must then show a freshly filtered bitmap, never
		// resultBitmap itself, so the unfiltered cut stays available.
		editor.filterGallery.performItemClick(null, 0, 0);
		assertTrue(editor.gpuImage.mFilter instanceof GPUImageHueFilter);
		assertNotSame(editor.resultBitmap,
				((BitmapDrawable) editor.cutLayer.getDrawable()).getBitmap());
		editor.filterGallery.performItemClick(null, 11, 11);
		assertTrue(editor.gpuImage.mFilter instanceof GPUImageColorBurnBlendFilter);
	}

	@Test
	public void stickersAreAddedDraggedAndDeleted() {
		// Delete is pressed before any sticker exists and must not fail.
		editor.deleteButton.performClick();
		editor.stickerButton.performClick();
		assertEquals(View.VISIBLE, editor.stickerGallery.getVisibility());
		editor.stickerGallery.performItemClick(null, 5, 5);
		editor.stickerGallery.performItemClick(null, 6, 6);
		ViewGroup picture = editor.mainLayout;
		// Stickers are added to the end of mainLayout, so the newest is the last child.
		ImageStickerView newest = (ImageStickerView) picture.getChildAt(picture.getChildCount() - 1);
		// Lets layout settle before dragging, so the sticker's position starts from its laid-out
		// place.
		AppFlow.idle();

		AppFlow.touch(newest, MotionEvent.ACTION_DOWN, 10, 10);
		AppFlow.touch(newest, MotionEvent.ACTION_MOVE, 70, 50);
		// The finger went from (10,10) to (70,50). StickerTouchListener adds that (60,40) move to
		// the sticker's start, which is the origin here.
		assertEquals(60f, newest.getX(), 0.01f);
		assertEquals(40f, newest.getY(), 0.01f);

		editor.deleteButton.performClick();
		assertEquals(View.GONE, newest.getVisibility());
		// Delete hides only the newest sticker, so the one added before it stays visible.
		assertEquals(View.VISIBLE, picture.getChildAt(picture.getChildCount() - 2).getVisibility());
	}

	@Test
	public void theTextDialogPutsTextInItsColourAndFont() {
		editor.textButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext)).setText("Hello");
		TextView preview = (TextView) dialog.findViewById(R.id.TextviewName);
		assertEquals("Hello", preview.getText().toString());

		dialog.findViewById(R.id.tvcolor).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ViewGroup palette = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) palette.getChildAt(1)).getChildAt(0).performClick();
		assertFalse(picker.isShowing());
		assertEquals(Color.RED, preview.getCurrentTextColor());

		dialog.findViewById(R.id.ivfont).performClick();
		GridView fonts = (GridView) dialog.findViewById(R.id.gridViewFont);
		assertEquals(View.VISIBLE, fonts.getVisibility());
		// Font tile 2 selects the asset 3.ttf.
		fonts.getAdapter().getView(2, null, fonts).performClick();
		dialog.findViewById(R.id.action_done).performClick();
		assertFalse(dialog.isShowing());

		TextOverlayView text = editor.textOverlay;
		assertEquals("Hello", text.getText().toString());
		assertEquals(Color.RED, text.getCurrentTextColor());
		Paint chosen = new Paint();
		chosen.setTypeface(Typeface.createFromAsset(editor.getAssets(), "3.ttf"));
		chosen.setTextSize(text.getTextSize());
		// Typefaces cannot be compared directly, so the test measures the same word with the
		// expected font at the same size.
		assertEquals(chosen.measureText("Hello"), text.getPaint().measureText("Hello"), 0.01f);

		AppFlow.idle();
		AppFlow.touch(text, MotionEvent.ACTION_DOWN, 5, 5);
		AppFlow.touch(text, MotionEvent.ACTION_MOVE, 35, 25);
		// Dragged from x 5 to x 35, so the text moves 30 from the origin.
		assertEquals(30f, text.getX(), 0.01f);

		editor.textButton.performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.action_done).performClick();
		// The dialog reopens empty, so Done with no text clears the text on the picture.
		assertEquals("", text.getText().toString());
		editor.textButton.performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.action_cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theSeekBarSetsTheCutLayersAlpha() {
		editor.blurButton.performClick();
		editor.blurSeekBar.setProgress(100);
		// The seek bar's progress becomes the cut layer's image alpha one for one: 100 gives 100.
		assertEquals(100, editor.cutLayer.getImageAlpha());
	}

	static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
		// Pointer ids 0 and 1 let the editor tell the two fingers apart by index.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		float[][] xy = { { x0, y0 }, { x1, y1 } };
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[i][0];
			at[i].y = xy[i][1];
		}
		// Two pointers at the given places, with no meta state, buttons or flags, and a precision
		// of 1 on each axis.
		return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void theCutLayerMovesZoomsAndRotates() {
		ImageView cut = editor.cutLayer;
		AppFlow.touch(cut, MotionEvent.ACTION_DOWN, 100, 100);
		// A one-finger drag from (100,100) to (130,140) translates the cut layer's matrix by
		// (30,40).
		AppFlow.touch(cut, MotionEvent.ACTION_MOVE, 130, 140);
		float[] values = new float[9];
		cut.getImageMatrix().getValues(values);
		assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
		assertEquals(40f, values[Matrix.MTRANS_Y], 0.01f);
		AppFlow.touch(cut, MotionEvent.ACTION_UP, 130, 140);

		// The second finger goes down at index 1, giving a span of 100 pixels lying flat.
		cut.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				100, 100, 200, 100));
		// The fingers are now 200 apart and vertical. That is twice the span and a quarter turn,
		// so cos times scale is 0 and sin times scale is 2 in size.
		cut.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
		cut.getImageMatrix().getValues(values);
		// twice as far apart, and turned a quarter turn
		assertEquals(0f, values[Matrix.MSCALE_X], 0.01f);
		// The absolute value is taken because the skew's sign depends on the direction of turn.
		assertEquals(2f, Math.abs(values[Matrix.MSKEW_X]), 0.01f);
	}

	/** Where the editor writes its picture. */
	File savedFile() {
		// The editor writes to a folder named after the app on the sd card, using its current
		// imageName.
		return new File("/sdcard/" + editor.getString(R.string.app_name), editor.imageName + ".jpg");
	}

	@Test
	public void saveWritesTheWholePictureAsAJpeg() throws Exception {
		editor.saveButton.performClick();
		File saved = savedFile();
		try {
			byte[] jpeg = Files.readAllBytes(saved.toPath());
			Bitmap read = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
			// The JPEG is the size of mainLayout, so the background, cut layer, stickers and text
			// are all saved together.
			assertEquals(editor.mainLayout.getWidth(), read.getWidth());
			assertEquals(editor.mainLayout.getHeight(), read.getHeight());
			assertEquals("Image " + saved + " Saved Successfully", ShadowToast.getTextOfLatestToast());
		} finally {
			saved.delete();
		}
	}

	Intent share(int item) {
		editor.shareButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in its EXTRA_INTENT extra.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void shareSendsTheImageWithOrWithoutTheLink() {
		File saved = savedFile();
		try {
			Intent withLink = share(0);
			assertEquals(Intent.ACTION_SEND, withLink.getAction());
			// Sharing writes the same file that Save writes and sends its file URI.
			assertEquals(Uri.fromFile(saved), withLink.getParcelableExtra(Intent.EXTRA_STREAM));
			assertTrue(withLink.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + editor.getPackageName()));
			assertTrue(saved.exists());
			// Share writes the file without the success toast that Save shows.
			assertNull(ShadowToast.getLatestToast());
			// Item 1 shares the picture alone, with no text.
			assertNull(share(1).getStringExtra(Intent.EXTRA_TEXT));
		} finally {
			saved.delete();
		}
	}

	@Test
	public void aFailedWriteIsReportedAndNothingIsShared() {
		// a folder where the picture goes makes the write fail
		File saved = savedFile();
		// With a directory at the picture's path, opening it for writing fails.
		saved.mkdirs();
		try {
			editor.saveButton.performClick();
			assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
			Dialog before = ShadowDialog.getLatestDialog();
			editor.shareButton.performClick();
			// The latest dialog is unchanged, so after a failed write Share opens no share list.
			assertSame(before, ShadowDialog.getLatestDialog());
		} finally {
			saved.delete();
		}
	}

	@Test
	public void backTwiceWithinThreeSecondsReturnsToMainActivity() {
		editor.onBackPressed();
		assertEquals("Press Back Again to Exit or select New Background", ShadowToast.getTextOfLatestToast());
		// 3001 ms passes the three-second window, so the next Back counts as a first press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
		editor.onBackPressed();
		// Back counted as a first press starts nothing.
		assertNull(shadowOf(editor).getNextStartedActivity());
		editor.onBackPressed();
		Intent back = shadowOf(editor).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP brings back the existing MainActivity and removes the editor above it.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
