package com.garnonex.android.ui.views.fontables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnonex.android.R;

import org.holoeverywhere.Typefaces;

/**
 * Fonts from assets; the cache lives in Typefaces.
 */
public class TypefaceHelper {

    public static Typeface getFont(String fontName, Context context) {
        return Typefaces.getFontFromRes(fontName, context);
    }

    /**
     * Gives a fontable view the font of its "font" attribute (an asset path), FONT_REGULAR by default.
     */
    static void applyFont(TextView view, AttributeSet attrs) {
        String font = null;
        if (attrs != null) {
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.Fontable);
            font = a.getString(R.styleable.Fontable_font);
            a.recycle();
        }
        Typeface tf = getFont(font != null ? font : Typefaces.FONT_REGULAR, view.getContext());
        if (tf != null) {
            view.setTypeface(tf);
        }
    }
}
