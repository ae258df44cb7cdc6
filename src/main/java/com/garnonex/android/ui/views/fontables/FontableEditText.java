package com.garnonex.android.ui.views.fontables;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText with the font given by the "font" attribute (an asset path), FONT_REGULAR by default.
 */
public class FontableEditText extends EditText {

    public FontableEditText(Context context) {
        super(context);
        TypefaceHelper.applyFont(this, null);
    }

    public FontableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceHelper.applyFont(this, attrs);
    }

    public FontableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypefaceHelper.applyFont(this, attrs);
    }
}
