/*
 * Binds eight views of the long-stay parking card to ParkingsViajerosView and wires two click
 * handlers to its methods. inject looks up each id with findRequiredView, which throws and names
 * the field or method if the id is missing, then casts the view to the field's type. reset nulls
 * the eight fields but leaves the click listeners on the views.
 */
package com.garnonex.android.ui.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.DiscountWithTextView;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class ParkingsViajerosView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ParkingsViajerosView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_te_trasladamos, "field 'tvTeTrasladamos'");
    target.tvTeTrasladamos = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shuttle_frequency, "field 'mTvShuttleFrequency'");
    target.mTvShuttleFrequency = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_covered, "field 'mTvCovered'");
    target.mTvCovered = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_keys_needed, "field 'mTvKeysNeeded'");
    target.mTvKeysNeeded = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvSubtitle, "field 'tvSubtitle'");
    target.tvSubtitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_ahorro, "field 'discountWithTextView'");
    target.discountWithTextView = (DiscountWithTextView) view;
    // The tariffs area is not kept in a field. Its listener ignores the clicked view and calls
    // target.onClick, which stores the parking and product in the shared reservation singleton and
    // opens the see-more screen.
    view = finder.findRequiredView(source, R.id.l_tarifas_servicios, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    // Tapping the select button calls onProductSelected. That method checks the loading state,
    // whether the product can be booked, the opening hours and the anticipation before it
    // continues.
    view = finder.findRequiredView(source, R.id.tv_selecciona_and_go, "method 'onProductSelected'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onProductSelected();
        }
      });
  }

  public static void reset(ParkingsViajerosView target) {
    target.tvTeTrasladamos = null;
    target.mTvShuttleFrequency = null;
    target.mTvCovered = null;
    target.mTvKeysNeeded = null;
    target.tvPrice = null;
    target.tvName = null;
    target.tvSubtitle = null;
    target.discountWithTextView = null;
  }
}
