package com.garnonex.android.ui.views.fontables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garnonex.android.R;

import org.holoeverywhere.Typefaces;

/**
 * EditText with the font given by the "font" attribute (an asset path), FONT_REGULAR by default.
 */
public class FontableEditText extends EditText {

    public FontableEditText(Context context) {
        super(context);
        setFont(context, null);
    }

    public FontableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context, attrs);
    }

    public FontableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont(context, attrs);
    }

    private void setFont(Context context, AttributeSet attrs) {
        String font = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Fontable);
            font = a.getString(R.styleable.Fontable_font);
            a.recycle();
        }
        Typeface tf = TypefaceHelper.getFont(font != null ? font : Typefaces.FONT_REGULAR, context);
        if (tf != null) {
            setTypeface(tf);
        }
    }
}
