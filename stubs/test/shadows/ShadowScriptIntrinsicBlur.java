// Test stand-in: a Robolectric shadow of RenderScript's blur. The host runs RenderScript as a
// no-op, which would leave the cut's blur mask empty; this copies the input picture to the
// output unblurred instead.
package shadows;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {

	@RealObject
	ScriptIntrinsicBlur realBlur;

	@Implementation
	protected void forEach(Allocation aout) {
		Allocation input = ReflectionHelpers.getField(realBlur, "mInput");
		Bitmap from = ReflectionHelpers.getField(input, "mBitmap");
		Bitmap to = ReflectionHelpers.getField(aout, "mBitmap");
		int[] pixels = new int[from.getWidth() * from.getHeight()];
		from.getPixels(pixels, 0, from.getWidth(), 0, 0, from.getWidth(), from.getHeight());
		// The output must be at least the input's size, or setPixels throws.
		to.setPixels(pixels, 0, from.getWidth(), 0, 0, from.getWidth(), from.getHeight());
	}
}
