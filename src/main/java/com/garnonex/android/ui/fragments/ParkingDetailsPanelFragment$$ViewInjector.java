/*
 * Copies the fragment's views out of an inflated layout into its fields and hooks up four click
 * handlers, and later clears those fields again. inject asks the ButterKnife Finder for each
 * required view by resource id, casts it to the field's declared type and, for the four text
 * views, sets a listener that forwards the click to a fragment method. reset sets all eight fields
 * back to null so the fragment keeps no view references once its view is torn down.
 */
package com.garnonex.android.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.HeaderSlideView;
import com.garnonex.android.ui.views.ParkingDetailsView;

public class ParkingDetailsPanelFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it. The description string passed to
   * each lookup names the field, and the method where one is bound, for the Finder's message when
   * the view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final ParkingDetailsPanelFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parking_detail_view, "field 'parkingDetailsView'");
    target.parkingDetailsView = (ParkingDetailsView) view;
    view = finder.findRequiredView(source, R.id.llButtons, "field 'llButtons'");
    target.llButtons = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvIncidencia, "field 'tvIncidencia' and method 'onIncidenciaClick'");
    target.tvIncidencia = (TextView) view;
    // Only this handler passes the clicked view through; the other three call methods that take no
    // arguments.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onIncidenciaClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'confirmReservaCancel'");
    target.tvCancel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.confirmReservaCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.tvAtras, "field 'tvAtras' and method 'atrasClick'");
    target.tvAtras = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.atrasClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvRescan, "field 'tvRescan' and method 'rescanClick'");
    target.tvRescan = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.rescanClick();
        }
      });
    view = finder.findRequiredView(source, R.id.parking_detail_frame, "field 'parkingDetailFrame'");
    target.parkingDetailFrame = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.header_slide_view, "field 'headerSlideView'");
    target.headerSlideView = (HeaderSlideView) view;
  }

  public static void reset(ParkingDetailsPanelFragment target) {
    target.parkingDetailsView = null;
    target.llButtons = null;
    target.tvIncidencia = null;
    target.tvCancel = null;
    target.tvAtras = null;
    target.tvRescan = null;
    target.parkingDetailFrame = null;
    target.headerSlideView = null;
  }
}
