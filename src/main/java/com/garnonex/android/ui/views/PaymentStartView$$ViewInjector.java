/*
 * Binds the barrier text, schedule text, tappable image and info text of a PaymentStartView from a
 * source by resource id, and clears all four fields in reset. Each lookup is required, so inject
 * must follow inflation of the layout.
 */
package com.garnonex.android.ui.views;

import android.view.View;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class PaymentStartView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.views.PaymentStartView target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name in its message, and a
    // view of a different type makes the cast throw.
    view = finder.findRequiredView(source, R.id.tvBarrera, "field 'tvBarrera'");
    target.tvBarrera = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvHorary, "field 'tvHorary'");
    target.tvHorary = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tvInfo, "field 'tvInfo'");
    target.tvInfo = (android.widget.TextView) view;
  }

  public static void reset(com.garnonex.android.ui.views.PaymentStartView target) {
    target.tvBarrera = null;
    target.tvHorary = null;
    target.imageView1 = null;
    target.tvInfo = null;
  }
}
