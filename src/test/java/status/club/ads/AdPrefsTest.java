/*
 * Checks that AdPrefs stores each ad value under its own key, and reads "0" for any value never
 * saved.
 */
package status.club.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPrefsTest {

	@Test
	public void eachValueReadsBackUnderItsOwnKeyAndIsZeroWhenUnset() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals("0", AdPrefs.getExit(c));
		assertEquals("0", AdPrefs.getBottomSlider(c));
		assertEquals("0", AdPrefs.getPopup(c));
		assertEquals("0", AdPrefs.getHeart(c));

		AdPrefs.savePack(c, "p");
		AdPrefs.saveExit(c, "e");
		AdPrefs.saveBottomSlider(c, "b");
		AdPrefs.savePopup(c, "u");
		AdPrefs.saveHeart(c, "h");
		// savePack has no getter, so the test reads the package-named preferences file directly
		// under "pack".
		assertEquals("p", c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE)
				.getString("pack", null));
		assertEquals("e", AdPrefs.getExit(c));
		assertEquals("b", AdPrefs.getBottomSlider(c));
		assertEquals("u", AdPrefs.getPopup(c));
		assertEquals("h", AdPrefs.getHeart(c));
	}
}
