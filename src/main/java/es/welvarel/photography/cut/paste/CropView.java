package es.welvarel.photography.cut.paste;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picked photo and records the outline traced on it. The photo is scaled and centred
 * as CutFinaleActivity composes the cut, so each traced point falls on the same pixel there.
 */
public class CropView extends View {

	/**
	 * The traced outline, in view pixels; a touch-down starts a new one.
	 */
	public static List<PointF> points = new ArrayList<PointF>();

	/**
	 * Null until the first layout. Until then onDraw draws only the outline.
	 */
	Bitmap scaled;
	Path outline = new Path();
	Paint linePaint = new Paint();

	public CropView(Context context) {
		super(context);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.RED);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(5);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Saved on every size change, so the stored size is always the latest layout's.
		AppSettings.setWidth(getContext(), w);
		AppSettings.setHeight(getContext(), h);
		// This view is only made after MainActivity has set sourceBitmap.
		Bitmap source = MainActivity.sourceBitmap;
		// Landscape photos are fitted to the width, all others to the height, as in the editor.
		scaled = CutFinaleActivity.scaleBitmap(source,
				source.getWidth() > source.getHeight() ? w : h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (scaled != null) {
			// The halves use integer division, so an odd size leaves the photo half a pixel up or
			// left. The editor must centre the same way for points to land on the same pixels.
			canvas.drawBitmap(scaled, canvas.getWidth() / 2 - (scaled.getWidth() / 2),
					canvas.getHeight() / 2 - (scaled.getHeight() / 2), null);
		}
		canvas.drawPath(outline, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each touch-down drops the earlier outline, so only the last stroke counts.
			points.clear();
			outline.reset();
			outline.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			outline.lineTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			outline.lineTo(x, y);
			// The dialog is only shown here. The point below is added before a button can be
			// tapped.
			askCropMode();
			break;
		// Other actions, such as cancel, add no point and do not redraw.
		default:
			return true;
		}
		// Down, move and up each add one point, so there are at least two points when the dialog
		// opens.
		points.add(new PointF(x, y));
		invalidate();
		return true;
	}

	/**
	 * Crop keeps the photo inside the outline, Non-crop keeps it outside.
	 */
	private void askCropMode() {
		new AlertDialog.Builder(getContext())
				.setTitle("Cut")
				.setPositiveButton("Crop", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openEditor(true);
					}
				})
				.setNegativeButton("Non-crop", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openEditor(false);
					}
				}).show();
	}

	private void openEditor(boolean crop) {
		Intent intent = new Intent(getContext(), CutFinaleActivity.class);
		// True for Crop, false for Non-crop.
		intent.putExtra("crop", crop);
		getContext().startActivity(intent);
	}
}
