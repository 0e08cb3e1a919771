// Stand-in for the GPUImage filter library (a GPU renderer the host cannot run): only the
// members that CutFinaleActivity calls.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {

	/**
	 * The value is ignored, unlike in the library.
	 */
	public GPUImageHueFilter(float value) {
	}
}
