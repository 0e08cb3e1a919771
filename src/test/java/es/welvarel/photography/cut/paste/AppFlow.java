package es.welvarel.photography.cut.paste;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Walks the app as a user does: the launcher, the photo picker, the traced outline and the
 * Crop or Non-crop choice.
 */
final class AppFlow {

	/**
	 * setup() runs the activity through create, start and resume and makes it visible.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The first child of the content frame is the view given to setContentView.
	 */
	static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the launcher and returns the MainActivity it hands on to. */
	static MainActivity start() {
		SplashScreen splash = open(SplashScreen.class, null);
		// Runs the splash's delayed hand-on, which the paused main looper would not run by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreen.splashTime));
		// The next activity is not started by itself, so it is built from the recorded intent.
		return open(MainActivity.class, shadowOf(splash).getNextStartedActivity());
	}

	/** Picks the photo through the picker; MainActivity then shows a CropView. */
	static MainActivity pick(Bitmap photo) {
		MainActivity main = start();
		// Before a pick, the content view is the pick button.
		content(main).performClick();
		Intent picker = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Serves the PNG bytes for this URI as the media store would.
		shadowOf(main.getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(png.toByteArray()));
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
		// Lets the CropView lay out, which stores its size and scales the photo.
		idle();
		return main;
	}

	static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Traces the outline through the given points, chooses Crop or Non-crop, opens the editor. */
	static CutFinaleActivity cut(MainActivity main, boolean crop, float[][] outline) {
		View cropView = content(main);
		for (int i = 0; i < outline.length; i++) {
			// The first point is the down and the last the up, which opens the Crop dialog. All
			// others are moves.
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == outline.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			touch(cropView, action, outline[i][0], outline[i][1]);
		}
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(crop ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Built from the intent that CropView started, so the editor gets the crop extra.
		CutFinaleActivity editor = open(CutFinaleActivity.class,
				shadowOf(main).getNextStartedActivity());
		idle();
		return editor;
	}

	/** A square from (100,100) to (200,200), traced down to its last corner. */
	static final float[][] square = { { 100, 100 }, { 200, 100 }, { 200, 200 }, { 100, 200 } };
}
