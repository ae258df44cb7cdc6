/*
 * Fills the nineteen view fields of a ParkingDetailsView from a source by resource id, casting
 * each found view to the field's declared type, and groups the keys title and keys value into one
 * list. reset sets every one of those fields back to null. inject must run after the layout has
 * been inflated into the source, since every lookup is required.
 */
package com.garnonex.android.ui.views;

import android.view.View;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class ParkingDetailsView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.views.ParkingDetailsView target, Object source) {
    View view;
    // Each required lookup fails when its id is missing, and the quoted text names the field in
    // that failure message.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    // The cast throws ClassCastException if the view under that id has a different type.
    target.progressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_matricula_server, "field 'tv_matricula_server'");
    target.tv_matricula_server = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.etMatricula, "field 'etMatricula'");
    target.etMatricula = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.tv_precio_hora, "field 'tv_precio_hora'");
    target.tv_precio_hora = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ahorro_hora, "field 'tv_ahorro_hora'");
    target.tv_ahorro_hora = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_precio_dia, "field 'tv_precio_dia'");
    target.tv_precio_dia = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ahorro_dia, "field 'tv_ahorro_dia'");
    target.tv_ahorro_dia = (android.widget.TextView) view;
    // Ids and field names need not match: tv_info is stored in tvInfo, and iv_small_car is stored
    // in mIvSmallCar.
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvReserva, "field 'tvReserva'");
    // Stored as the app's MyButton type, so the element under tvReserva in the layout must be that
    // class or a subclass.
    target.tvReserva = (com.garnonex.android.ui.views.MyButton) view;
    view = finder.findRequiredView(source, R.id.tv_te_reservamos_plaza, "field 'tv_te_reservamos_plaza'");
    target.tv_te_reservamos_plaza = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'");
    target.tvStatus = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.progress_bar_parking_picasso, "field 'progress_bar_parking_picasso'");
    target.progress_bar_parking_picasso = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.iv_parking_picasso, "field 'iv_parking_picasso'");
    target.iv_parking_picasso = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_small_car, "field 'mIvSmallCar'");
    target.mIvSmallCar = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_medium_car, "field 'mIvMediumCar'");
    target.mIvMediumCar = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_big_car, "field 'mIvBigCar'");
    target.mIvBigCar = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_ahorro_hora, "field 'll_ahorro_hora'");
    // Typed as ViewGroup, so the layout may use any container for this savings row.
    target.ll_ahorro_hora = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.ll_ahorro_dia, "field 'll_ahorro_dia'");
    target.ll_ahorro_dia = (android.view.ViewGroup) view;
    // Both views are required and kept in order, title first and then value; ParkingDetailsView
    // shows or hides them together through this list.
    target.mKeysFields = ButterKnife.Finder.listOf(
        finder.<android.view.View>findRequiredView(source, R.id.tv_llaves_title, "mKeysFields"), 
        finder.<android.view.View>findRequiredView(source, R.id.tv_llaves, "mKeysFields")
      );
  }

  /**
   * Clearing every field, the list included, drops the target's references to the views; any use
   * of a field after reset throws NullPointerException.
   */
  public static void reset(com.garnonex.android.ui.views.ParkingDetailsView target) {
    target.progressBar = null;
    target.tv_matricula_server = null;
    target.etMatricula = null;
    target.tv_precio_hora = null;
    target.tv_ahorro_hora = null;
    target.tv_precio_dia = null;
    target.tv_ahorro_dia = null;
    target.tvInfo = null;
    target.tvReserva = null;
    target.tv_te_reservamos_plaza = null;
    target.tvStatus = null;
    target.progress_bar_parking_picasso = null;
    target.iv_parking_picasso = null;
    target.mIvSmallCar = null;
    target.mIvMediumCar = null;
    target.mIvBigCar = null;
    target.ll_ahorro_hora = null;
    target.ll_ahorro_dia = null;
    target.mKeysFields = null;
  }
}
