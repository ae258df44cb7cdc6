/*
 * Binds and unbinds the three child views of ButtonExpandedView by id. inject looks up each id in
 * source through the Finder and casts the found view to the field's type. reset clears the same
 * three fields so the views are no longer held.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class ButtonExpandedView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.views.ButtonExpandedView target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, naming the quoted field in its error.
        view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
        target.mTvPrice = (FontableTextView) view;
        view = finder.findRequiredView(source, R.id.tv_label_button, "field 'mTvLabelButton'");
        target.mTvLabelButton = (FontableTextView) view;
        view = finder.findRequiredView(source, R.id.layout_btn_reserve, "field 'mLayoutBtnReserve'");
        target.mLayoutBtnReserve = (LinearLayout) view;
    }

    public static void reset(com.garnonex.android.ui.views.ButtonExpandedView target) {
        target.mTvPrice = null;
        target.mTvLabelButton = null;
        target.mLayoutBtnReserve = null;
    }
}
