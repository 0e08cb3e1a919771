package es.welvarel.photography.cut.paste;

import android.content.Context;
import android.widget.ImageView;

/**
 * One sticker on the picture.
 */
public class ImageStickerView extends ImageView {

	/**
	 * Behaves as a plain ImageView. This type adds no behaviour of its own.
	 */
	public ImageStickerView(Context context) {
		super(context);
	}
}
