// Stand-in for the GPUImage filter library (a GPU renderer the host cannot run): only the
// members that CutFinaleActivity calls.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRenderer {

	/**
	 * Ignored here; the library's renderer switches filters.
	 */
	public void setFilter(GPUImageFilter filter) {
	}
}
