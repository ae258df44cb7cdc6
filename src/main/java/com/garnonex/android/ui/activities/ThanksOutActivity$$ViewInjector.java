/*
 * Binds the views of a ThanksOutActivity. Each required view is looked up by id in the source,
 * cast to its field's type and stored on the target. Two click listeners route taps on the
 * reserves button and the back button to the activity's onClick and backToMapClick. reset nulls
 * the same seven fields, so inject must run before those fields are read.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.TravellerInfoView;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class ThanksOutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ThanksOutActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'mTvPrice'");
    target.mTvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvSavings, "field 'mTvSavings'");
    target.mTvSavings = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.llSavings, "field 'mLlSavings'");
    target.mLlSavings = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.view_info, "field 'mViewInfo'");
    target.mViewInfo = (TravellerInfoView) view;
    view = finder.findRequiredView(source, R.id.llPrice, "field 'mLlPrice'");
    target.mLlPrice = (LinearLayout) view;
    // The same view fills mGoReserves and also receives a click listener, which is why its
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.goReserves, "field 'mGoReserves' and method 'onClick'");
    target.mGoReserves = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    // The back button is never stored in a field and only gets its click handler, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'backToMapClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.backToMapClick();
        }
      });
  }

  public static void reset(ThanksOutActivity target) {
    target.mTvPrice = null;
    target.mTvSavings = null;
    target.mTvMessage = null;
    target.mLlSavings = null;
    target.mViewInfo = null;
    target.mLlPrice = null;
    target.mGoReserves = null;
  }
}
