// Stand-in for the GPUImage filter library (a GPU renderer the host cannot run): only the
// members that CutFinaleActivity calls.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

	public GPUImageFilter mFilter = new GPUImageFilter();
	public final GPUImageRenderer mRenderer = new GPUImageRenderer();

	public GPUImage(Context context) {
	}

	/**
	 * Empty here; the library redraws its view.
	 */
	public void requestRender() {
	}

	/**
	 * Without a GPU no filter is rendered: this returns a copy of the picture, unfiltered.
	 */
	public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap.copy(bitmap.getConfig(), true);
	}
}
