package com.garnonex.android.ui.views.fontables;

import android.content.Context;
import android.graphics.Typeface;

import org.holoeverywhere.Typefaces;

/**
 * Fonts from assets; the cache lives in Typefaces.
 */
public class TypefaceHelper {

    public static Typeface getFont(String fontName, Context context) {
        return Typefaces.getFontFromRes(fontName, context);
    }
}
