/*
 * Binds the two subviews of a SelDateExtendReserveView into its fields and sends clicks on the
 * option frame to its onClick, while reset nulls both fields again.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class SelDateExtendReserveView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.views.SelDateExtendReserveView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_option, "field 'mTvOption1'");
    target.mTvOption1 = (TextView) view;
    // The frame is looked up once, stored in the field and given the click listener.
    // findRequiredView fails at once if the id is missing from the source.
    view = finder.findRequiredView(source, R.id.layout_option, "field 'mLayoutOption1' and method 'onClick'");
    target.mLayoutOption1 = (FrameLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * After reset, bindView or setSelected on the target would use null fields until inject runs
   * again.
   */
  public static void reset(com.garnonex.android.ui.views.SelDateExtendReserveView target) {
    target.mTvOption1 = null;
    target.mLayoutOption1 = null;
  }
}
