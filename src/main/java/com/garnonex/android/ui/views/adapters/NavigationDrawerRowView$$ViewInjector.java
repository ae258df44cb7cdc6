/*
 * Looks up the title text and icon views of a drawer row by id and stores them in
 * NavigationDrawerRowView, failing if either is missing. reset nulls both fields so the row no
 * longer holds its views.
 */
package com.garnonex.android.ui.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class NavigationDrawerRowView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NavigationDrawerRowView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_row_title, "field 'tvRowTitle'");
    target.tvRowTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_title, "field 'ivTitle'");
    target.ivTitle = (ImageView) view;
  }

  public static void reset(NavigationDrawerRowView target) {
    target.tvRowTitle = null;
    target.ivTitle = null;
  }
}
