// Stand-in for the GPUImage filter library (a GPU renderer the host cannot run): only the
// members that CutFinaleActivity calls.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {

	Bitmap secondInput;

	public GPUImageTwoInputFilter() {
	}

	public void setBitmap(Bitmap bitmap) {
		secondInput = bitmap;
	}
}
