package es.welvarel.photography.cut.paste;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Static helpers for the editor's settings, kept in the same private SharedPreferences file as
 * the ad settings: the size of the tracing view, the text colour and font, and the save action.
 */
public final class AppSettings {

	/**
	 * Width and height are the CropView's size, rewritten on every size change; both read 0 until
	 * it has been laid out once.
	 */
	public static String widthKey = "width";
	public static String heightKey = "height";
	public static String textColorKey = "text_color";
	public static String fontIndexKey = "font_index";
	public static String saveActionKey = "save_action";

	/**
	 * The file is named after the package and the ad settings live in it too, so a new key here
	 * must not reuse one of theirs.
	 */
	private static SharedPreferences prefs(final Context c) {
		return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
	}

	public static void setWidth(final Context c, final int width) {
		// commit() writes before it returns, so the next screen can read the value at once.
		prefs(c).edit().putInt(widthKey, width).commit();
	}

	public static int getWidth(final Context c) {
		return prefs(c).getInt(widthKey, 0);
	}

	public static void setHeight(final Context c, final int height) {
		prefs(c).edit().putInt(heightKey, height).commit();
	}

	public static int getHeight(final Context c) {
		return prefs(c).getInt(heightKey, 0);
	}

	/**
	 * Returns white when no colour has been chosen, the colour the text dialog's preview starts
	 * with.
	 */
	public static int getTextColor(final Context c) {
		return prefs(c).getInt(textColorKey, Color.WHITE);
	}

	public static void setTextColor(final Context c, final int color) {
		prefs(c).edit().putInt(textColorKey, color).commit();
	}

	/**
	 * Returns 0, the first font, when none has been chosen.
	 */
	public static int getFontIndex(final Context c) {
		return prefs(c).getInt(fontIndexKey, 0);
	}

	public static void setFontIndex(final Context c, final int index) {
		prefs(c).edit().putInt(fontIndexKey, index).commit();
	}

	/**
	 * 0 for save, 1 for share: saveBitmap shows its toast only for a save.
	 */
	public static int getSaveAction(final Context c) {
		return prefs(c).getInt(saveActionKey, 0);
	}

	public static void setSaveAction(final Context c, final int action) {
		prefs(c).edit().putInt(saveActionKey, action).commit();
	}
}
