/*
 * Looks up the icon, title and message views of a TravellerInfoView in the given source and stores
 * each in its field with a cast to its declared type. No click handlers are attached, and reset
 * sets all three fields back to null.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class TravellerInfoView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.views.TravellerInfoView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = (FontableTextView) view;
  }

  /**
   * After this, any bindView on the target uses null fields until inject runs again.
   */
  public static void reset(com.garnonex.android.ui.views.TravellerInfoView target) {
    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mTvMessage = null;
  }
}
