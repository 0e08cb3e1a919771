package es.welvarel.photography.cut.paste;

import android.content.Context;
import android.widget.TextView;

/**
 * The text put on the picture. It is as large as its text, so it takes touches on the text only
 * and leaves the rest of the picture to the cut layer.
 */
public class TextOverlayView extends TextView {

	public TextOverlayView(Context context) {
		super(context);
		// In sp, so the size follows the user's font scale.
		setTextSize(36);
	}
}
