/*
 * Looks up the icon and message views by id inside the source and stores them in the target's
 * fields; reset clears both fields so the target no longer holds the views.
 */
package com.garnonex.android.ui.views;

import android.view.View;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class ParkingCityServiceView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.views.ParkingCityServiceView target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name goes
    // into that failure message.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = (com.garnonex.android.ui.views.fontables.FontableTextView) view;
  }

  public static void reset(com.garnonex.android.ui.views.ParkingCityServiceView target) {
    target.mIvIcon = null;
    target.mTvMessage = null;
  }
}
