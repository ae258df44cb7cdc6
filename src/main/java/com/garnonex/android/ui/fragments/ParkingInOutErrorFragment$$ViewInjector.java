/*
 * Binds the error screen to a ParkingInOutErrorFragment. inject stores the title and description
 * text views in the fragment and routes btnAdelante clicks to onAdelanteClick, and reset clears
 * the two stored view fields. Each lookup is required, so whichever layout the fragment inflates
 * must contain all three ids.
 */
package com.garnonex.android.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class ParkingInOutErrorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ParkingInOutErrorFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_error_parking_in_title, "field 'tvErrorParkingInTitle'");
    target.tvErrorParkingInTitle = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_error_parking_in_desc, "field 'tvErrorParkingInDesc'");
    target.tvErrorParkingInDesc = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.btnAdelante, "method 'onAdelanteClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onAdelanteClick();
        }
      });
  }

  public static void reset(ParkingInOutErrorFragment target) {
    target.tvErrorParkingInTitle = null;
    target.tvErrorParkingInDesc = null;
  }
}
