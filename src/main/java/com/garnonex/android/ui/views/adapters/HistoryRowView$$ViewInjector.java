/*
 * Copies the five text views of the history row layout into HistoryRowView's package-visible
 * fields, and clears them again. ButterKnife reaches inject through ButterKnife.inject(this, this)
 * in the row's constructor, so the fields are set before either configure method uses them; reset
 * undoes the binding.
 */
package com.garnonex.android.ui.views.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class HistoryRowView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HistoryRowView target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the inflated layout, with a message naming
    // the field given here. Each cast fails if the view found is not a FontableTextView.
    view = finder.findRequiredView(source, R.id.tv_parking_name, "field 'tv_parking_name'");
    target.tv_parking_name = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_parking_street, "field 'tv_parking_street'");
    target.tv_parking_street = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_historial_date, "field 'tv_historial_date'");
    target.tv_historial_date = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_historial_price, "field 'tv_historial_price'");
    target.tv_historial_price = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_history_row_type, "field 'tv_history_row_type'");
    target.tv_history_row_type = (FontableTextView) view;
  }

  public static void reset(HistoryRowView target) {
    target.tv_parking_name = null;
    target.tv_parking_street = null;
    target.tv_historial_date = null;
    target.tv_historial_price = null;
    target.tv_history_row_type = null;
  }
}
