/*
 * Binds HeaderDefaultView's four view fields to views found by id in a source, and clears them
 * again. inject looks up each id, casts the view to the field's type and assigns it. reset sets
 * the same four fields back to null. A required lookup fails when the id is absent, and the quoted
 * text names the field in that failure.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class HeaderDefaultView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HeaderDefaultView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_aparca_and_go, "field 'tv_aparca_and_go'");
    target.tv_aparca_and_go = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_type, "field 'iv_type'");
    target.iv_type = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_express, "field 'tv_express'");
    target.tv_express = (TextView) view;
  }

  public static void reset(HeaderDefaultView target) {
    target.tv_aparca_and_go = null;
    target.tv_price = null;
    target.iv_type = null;
    target.tv_express = null;
  }
}
