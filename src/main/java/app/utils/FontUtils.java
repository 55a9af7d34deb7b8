package app.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads a font: null is the default typeface, {@code assets://fonts/x.ttf} comes from the assets,
 * anything else is a file path.
 */
public final class FontUtils {

    private static final String ASSETS = "assets://";

    public static Typeface loadTypeface(Context context, String path) {
        if (path == null) {
            return Typeface.DEFAULT;
        }
        if (path.startsWith(ASSETS)) {
            return Typeface.createFromAsset(context.getAssets(), path.substring(ASSETS.length()));
        }
        return Typeface.createFromFile(path);
    }
}
