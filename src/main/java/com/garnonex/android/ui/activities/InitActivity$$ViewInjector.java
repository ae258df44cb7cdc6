/*
 * Binds the loading message view of InitActivity by resource id and nulls it again in reset.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class InitActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InitActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvLoading, "field 'tvLoading'");
    target.tvLoading = (TextView) view;
  }

  public static void reset(InitActivity target) {
    target.tvLoading = null;
  }
}
