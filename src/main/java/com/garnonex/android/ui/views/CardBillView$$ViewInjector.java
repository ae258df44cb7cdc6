/*
 * Binds and unbinds the title and the three edit fields of CardBillView by id. inject looks up
 * each id in source through the Finder, which fails on a missing id, and casts the view to the
 * field's type. reset sets all four fields back to null.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class CardBillView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.views.CardBillView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.etNombre, "field 'etNombre'");
        target.etNombre = (EditText) view;
        view = finder.findRequiredView(source, R.id.etCif, "field 'etCif'");
        target.etCif = (EditText) view;
        view = finder.findRequiredView(source, R.id.etDomi, "field 'etDomi'");
        target.etDomi = (EditText) view;
    }

    /**
     * Clears every binding set by inject.
     */
    public static void reset(com.garnonex.android.ui.views.CardBillView target) {
        target.tv_title = null;
        target.etNombre = null;
        target.etCif = null;
        target.etDomi = null;
    }
}
