// Stand-in for the GPUImage filter library (a GPU renderer the host cannot run): only the
// members that CutFinaleActivity calls.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {

	public GPUImageTwoInputFilter() {
	}

	/**
	 * Without a GPU nothing is blended, so the second picture is not kept.
	 */
	public void setBitmap(Bitmap bitmap) {
	}
}
