/*
 * Binds the parking-in screen's views to a ParkingInFragment. inject looks up each required view
 * in source and stores the status text and the flash button in the fragment's fields. It sends
 * flash button clicks to onBtnFlashClick, and clicks on the QR button, the camera preview and the
 * scan button to onLoadQrClick. reset clears only the two stored fields and leaves the click
 * listeners on the views.
 */
package com.garnonex.android.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class ParkingInFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ParkingInFragment target, Object source) {
    View view;
    // The description string is what findRequiredView reports when the id is missing. The cast
    // that follows assumes the layout declares this id as a TextView.
    view = finder.findRequiredView(source, R.id.tv_datos_del_estacionamiento, "field 'tv_datos_del_estacionamiento'");
    target.tv_datos_del_estacionamiento = (TextView) view;
    view = finder.findRequiredView(source, R.id.btnFlash, "field 'btnFlash' and method 'onBtnFlashClick'");
    target.btnFlash = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onBtnFlashClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnQR, "method 'onLoadQrClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onLoadQrClick();
        }
      });
    view = finder.findRequiredView(source, R.id.cameraPreview, "method 'onLoadQrClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onLoadQrClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnScan, "method 'onLoadQrClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onLoadQrClick();
        }
      });
  }

  public static void reset(ParkingInFragment target) {
    target.tv_datos_del_estacionamiento = null;
    target.btnFlash = null;
  }
}
