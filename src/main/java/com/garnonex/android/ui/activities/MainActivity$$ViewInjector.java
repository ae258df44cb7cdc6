/*
 * Binds MainActivity's drawer layout and its three frames from the inflated view hierarchy and
 * clears them again; inject fills the four fields by id, and reset sets the same four back to
 * null.
 */
package com.garnonex.android.ui.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MainActivity target, Object source) {
    View view;
    // The text names the field in the error ButterKnife raises when the id is absent, so each of
    // these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.menu_frame, "field 'mMenuFrame'");
    target.mMenuFrame = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.map_frame, "field 'mMapFrame'");
    target.mMapFrame = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.list_frame, "field 'mListFrame'");
    target.mListFrame = (FrameLayout) view;
  }

  public static void reset(MainActivity target) {
    target.drawerLayout = null;
    target.mMenuFrame = null;
    target.mMapFrame = null;
    target.mListFrame = null;
  }
}
