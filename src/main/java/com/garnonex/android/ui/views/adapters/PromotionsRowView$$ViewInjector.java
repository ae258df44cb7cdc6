/*
 * Finds the promotion row's three text views and its root layout by id and stores them in
 * PromotionsRowView. A missing id throws an exception with the field name, and a view of another
 * type fails its cast. reset sets all four fields back to null.
 */
package com.garnonex.android.ui.views.adapters;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class PromotionsRowView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PromotionsRowView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvNombre, "field 'tvNombre'");
    target.tvNombre = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tvImporte, "field 'tvImporte'");
    target.tvImporte = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tvCaducidad, "field 'tvCaducidad'");
    target.tvCaducidad = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.llRoot, "field 'layoutRoot'");
    target.layoutRoot = (ViewGroup) view;
  }

  public static void reset(PromotionsRowView target) {
    target.tvNombre = null;
    target.tvImporte = null;
    target.tvCaducidad = null;
    target.layoutRoot = null;
  }
}
