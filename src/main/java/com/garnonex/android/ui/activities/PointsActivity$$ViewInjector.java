/*
 * Binds PointsActivity's text views, points layout and progress bar by id, and wires the coupon
 * button's click to onApplyCouponCodeClick; reset nulls the seven stored fields.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class PointsActivity$$ViewInjector {
  /**
   * target is final so the anonymous click listener can still call it when the button is tapped.
   */
  public static void inject(ButterKnife.Finder finder, final PointsActivity target, Object source) {
    View view;
    // Each lookup is required; the text names the field or method in the error raised when the id
    // is absent from the layout.
    view = finder.findRequiredView(source, R.id.tvNumPoints, "field 'tvNumPoints'");
    target.tvNumPoints = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPtsInfo2, "field 'tvPtsInfo2'");
    target.tvPtsInfo2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPtsInfo3, "field 'tvPtsInfo3'");
    target.tvPtsInfo3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvNumEuros, "field 'tvNumEuros'");
    target.tvNumEuros = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvFelicidades, "field 'tvFelicidades'");
    target.tvFelicidades = (TextView) view;
    view = finder.findRequiredView(source, R.id.llPoints, "field 'llPoints'");
    target.llPoints = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    // The button is looked up only to attach the listener and is not stored, so reset has no field
    // of it to clear.
    view = finder.findRequiredView(source, R.id.btnApplyCouponCode, "method 'onApplyCouponCodeClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onApplyCouponCodeClick();
        }
      });
  }

  public static void reset(PointsActivity target) {
    target.tvNumPoints = null;
    target.tvPtsInfo2 = null;
    target.tvPtsInfo3 = null;
    target.tvNumEuros = null;
    target.tvFelicidades = null;
    target.llPoints = null;
    target.progressBar = null;
  }
}
