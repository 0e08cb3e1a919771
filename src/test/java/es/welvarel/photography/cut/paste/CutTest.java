package es.welvarel.photography.cut.paste;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutTest {

	/** A portrait photo whose colour changes across its width, so any shift shows. */
	static Bitmap gradientPhoto() {
		// Each column has its own colour, with red rising by 2 per column, so column 50 is
		// (100,155,90). Any sideways shift between CropView and the editor changes the pixel
		// compared.
		Bitmap photo = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 100; x++) {
			for (int y = 0; y < 200; y++) {
				photo.setPixel(x, y, Color.rgb(x * 2, 255 - x * 2, 90));
			}
		}
		return photo;
	}

	/** What CropView shows at (x,y) after the outline was traced. */
	static int shown(View cropView, int x, int y) {
		// Draws the whole view offscreen, including the red outline, so the comparison uses what
		// the user saw rather than the source photo.
		Bitmap screen = Bitmap.createBitmap(cropView.getWidth(), cropView.getHeight(),
				Bitmap.Config.ARGB_8888);
		cropView.draw(new Canvas(screen));
		return screen.getPixel(x, y);
	}

	@Test
	public void cropKeepsThePhotoInsideTheOutline() {
		MainActivity main = AppFlow.pick(gradientPhoto());
		View cropView = AppFlow.content(main);
		CutFinaleActivity editor = AppFlow.cut(main, true, AppFlow.square);
		int inside = shown(cropView, 150, 150);
		// Equal pixels at the same view coordinates show the editor scaled and centred the photo
		// exactly as CropView did.
		assertEquals(inside, editor.resultBitmap.getPixel(150, 150));
		// (250,300) lies outside the square traced from (100,100) to (200,200), so Crop must leave
		// it transparent.
		assertEquals(0, Color.alpha(editor.resultBitmap.getPixel(250, 300)));
		// in the wedge that a path from the top-left corner would add
		assertEquals(0, Color.alpha(editor.resultBitmap.getPixel(50, 80)));
	}

	@Test
	public void nonCropKeepsThePhotoOutsideTheOutline() {
		MainActivity main = AppFlow.pick(gradientPhoto());
		View cropView = AppFlow.content(main);
		CutFinaleActivity editor = AppFlow.cut(main, false, AppFlow.square);
		// Non-crop is the inverse: the inside is transparent and both outside points keep what
		// CropView showed.
		assertEquals(0, Color.alpha(editor.resultBitmap.getPixel(150, 150)));
		assertEquals(shown(cropView, 250, 300), editor.resultBitmap.getPixel(250, 300));
		assertEquals(shown(cropView, 50, 80), editor.resultBitmap.getPixel(50, 80));
	}

	@Test
	public void aSquarePhotoOpensTheEditor() {
		// Width equals height, so CropView takes the fit-to-height branch, as it does for portrait
		// photos.
		Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		CutFinaleActivity editor = AppFlow.cut(AppFlow.pick(photo), true, AppFlow.square);
		assertEquals(Color.BLUE, editor.resultBitmap.getPixel(150, 150));
	}
}
