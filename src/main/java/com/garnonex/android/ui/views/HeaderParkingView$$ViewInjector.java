/*
 * Binds HeaderParkingView's name and street text fields by id, and routes clicks on the map icon
 * to target.onMapIconClick. reset nulls only the two fields; the click listener stays attached to
 * the icon view.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class HeaderParkingView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HeaderParkingView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_parking_name, "field 'tv_parking_name'");
    target.tv_parking_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_parking_street, "field 'tv_parking_street'");
    target.tv_parking_street = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_mapa_icon, "method 'onMapIconClick'");
    // The icon has no field of its own; it is looked up only to attach the listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onMapIconClick();
        }
      });
  }

  public static void reset(HeaderParkingView target) {
    target.tv_parking_name = null;
    target.tv_parking_street = null;
  }
}
