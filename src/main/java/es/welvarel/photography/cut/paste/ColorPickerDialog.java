/*
 * Drives the whole app through Robolectric, from picking a gradient photo to the editor, and
 * checks that the cut keeps the same pixels CropView showed. Crop keeps the inside of the traced
 * square and Non-crop keeps the outside. Each test compares the editor's resultBitmap with
 * CropView drawn offscreen.
 */
package es.welvarel.photography.cut.paste;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * A plain palette of colours; tapping one hands it to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorPickedListener {
		void onColorPicked(int color);
	}

	static final int[] palette = { Color.WHITE, Color.LTGRAY, Color.GRAY, Color.BLACK,
			Color.RED, Color.rgb(255, 128, 0), Color.YELLOW, Color.GREEN,
			Color.CYAN, Color.BLUE, Color.rgb(128, 0, 255), Color.MAGENTA };

	/**
	 * The palette is laid out in rows of this many swatches.
	 */
	static final int perRow = 4;

	public ColorPickerDialog(Context context, final OnColorPickedListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		int size = (int) (56 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < palette.length; i++) {
			if (i % perRow == 0) {
				row = new LinearLayout(context);
				rows.addView(row);
			}
			final int color = palette[i];
			View swatch = new View(context);
			swatch.setBackgroundColor(color);
			swatch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onColorPicked(color);
					dismiss();
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(4, 4, 4, 4);
			row.addView(swatch, params);
		}
		setContentView(rows);
	}
}
