/*
 * Binds ParkingAdelanteFragment's root layout. inject finds the root id in the source, failing if
 * it is absent, and stores it as layoutRoot; reset clears that field.
 */
package com.garnonex.android.ui.fragments;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class ParkingAdelanteFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.garnonex.android.ui.fragments.ParkingAdelanteFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.layoutRoot = (ViewGroup) view;
  }

  public static void reset(com.garnonex.android.ui.fragments.ParkingAdelanteFragment target) {
    target.layoutRoot = null;
  }
}
