package org.holoeverywhere;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Loads fonts from assets and keeps each one after the first load.
 */
public class Typefaces {

    public static final String FONT_REGULAR = "fonts/regular.ttf";
    public static final String FONT_BOLD = "fonts/bold.ttf";

    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Returns null when the asset cannot be loaded.
     */
    public static Typeface getFontFromRes(String fontName, Context context) {
        synchronized (cache) {
            if (!cache.containsKey(fontName)) {
                try {
                    cache.put(fontName, Typeface.createFromAsset(context.getAssets(), fontName));
                } catch (Exception e) {
                    Timber.e("Could not get typeface '" + fontName + "': " + e.getMessage());
                    return null;
                }
            }
            return cache.get(fontName);
        }
    }
}
