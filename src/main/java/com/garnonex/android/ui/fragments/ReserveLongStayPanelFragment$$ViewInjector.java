/*
 * Binds the views of the panel's layout to the fragment's fields and attaches click listeners that
 * forward to the fragment's handler methods. inject runs once per inflated view hierarchy, and
 * reset clears the same fields afterwards. Each lookup goes through findRequiredView, which fails
 * when the id is missing from the source. Its description string is the text used in that failure
 * message.
 */
package com.garnonex.android.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.PaymentView;

public class ReserveLongStayPanelFragment$$ViewInjector {
  /**
   * The single view local is reused for every lookup. Each cast assumes the layout declares that
   * exact widget type; if it doesn't, a ClassCastException is thrown. The anonymous listeners
   * capture target, which is why it is final.
   */
  public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.fragments.ReserveLongStayPanelFragment target, Object source) {
    View view;
    // The description names both the field and the handler, because this one view feeds
    // tvIncidencia and onIncidenciaClick.
    view = finder.findRequiredView(source, R.id.tvIncidencia, "field 'tvIncidencia' and method 'onIncidenciaClick'");
    target.tvIncidencia = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onIncidenciaClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvCancelLongStay, "field 'tvCancel' and method 'confirmReservaCancel'");
    target.tvCancel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.confirmReservaCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.tvAtras, "field 'tvAtras' and method 'atrasClick'");
    target.tvAtras = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.atrasClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_llamanos, "field 'tv_llamanos'");
    target.tv_llamanos = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_llevamos_coche, "field 'tv_llevamos_coche'");
    target.tv_llevamos_coche = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvLugar, "field 'tvLugar'");
    target.tvLugar = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone' and method 'onPhoneClick'");
    target.tvPhone = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onPhoneClick(p0);
        }
      });
    // tvQR forwards to the fragment's own public onClick(View), not to a View.OnClickListener.
    view = finder.findRequiredView(source, R.id.tvQR, "field 'tvQR' and method 'onClick'");
    target.tvQR = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_premium, "field 'll_premium'");
    target.ll_premium = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ivType, "field 'ivType'");
    target.ivType = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rlHeader, "field 'rlHeader'");
    target.rlHeader = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.llButtons, "field 'llButtons'");
    target.llButtons = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.paymentView, "field 'mPaymentView'");
    target.mPaymentView = (PaymentView) view;
    view = finder.findRequiredView(source, R.id.paymentFragment, "field 'mFrameLayout'");
    target.mFrameLayout = (FrameLayout) view;
    // llSeeReserve and iv_mapa_icon only get listeners and no field, so reset has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.llSeeReserve, "method 'onVerReservaClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onVerReservaClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_mapa_icon, "method 'onMapClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onMapClick();
        }
      });
  }

  /**
   * Nulls the fourteen fields assigned in inject. The click listeners stay attached to the views
   * and still hold target.
   */
  public static void reset(com.garnonex.android.ui.fragments.ReserveLongStayPanelFragment target) {
    target.tvIncidencia = null;
    target.tvCancel = null;
    target.tvAtras = null;
    target.tv_llamanos = null;
    target.tv_llevamos_coche = null;
    target.tvLugar = null;
    target.tvPhone = null;
    target.tvQR = null;
    target.ll_premium = null;
    target.ivType = null;
    target.rlHeader = null;
    target.llButtons = null;
    target.mPaymentView = null;
    target.mFrameLayout = null;
  }
}
