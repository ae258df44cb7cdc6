package com.garnonex.android.ui.views.fontables;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with the font given by the "font" attribute (an asset path), FONT_REGULAR by default.
 */
public class FontableTextView extends TextView {

    public FontableTextView(Context context) {
        super(context);
        TypefaceHelper.applyFont(this, null);
    }

    public FontableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceHelper.applyFont(this, attrs);
    }

    public FontableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypefaceHelper.applyFont(this, attrs);
    }
}
