/*
 * Binds PaymentView's eight widget fields from a view hierarchy and attaches its click handlers,
 * with reset nulling those fields. The camera preview and the btnQR and btnScan buttons all route
 * to onLoadQrClick, so any of the three starts a QR scan. btnQR and btnScan are looked up only to
 * receive listeners and are never kept in a field.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class PaymentView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PaymentView target, Object source) {
    View view;
    // Tapping anywhere on the start view begins the payment flow through onStartPaymentViewClick.
    view = finder.findRequiredView(source, R.id.spv, "field 'startPaymentView' and method 'onStartPaymentViewClick'");
    target.startPaymentView = (PaymentStartView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onStartPaymentViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.step1, "field 'step1'");
    target.step1 = (PaymentStep1View) view;
    view = finder.findRequiredView(source, R.id.step2, "field 'step2'");
    target.step2 = (PaymentStep2View) view;
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'cancelPayment'");
    target.tvCancel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.cancelPayment();
        }
      });
    // The preview frame is both a stored field and a scan trigger, sharing onLoadQrClick with the
    // two buttons bound below.
    view = finder.findRequiredView(source, R.id.cameraPreview, "field 'previewFrameLayout' and method 'onLoadQrClick'");
    target.previewFrameLayout = (FrameLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onLoadQrClick();
        }
      });
    // onBtnFlashClick receives the clicked view, unlike the other handlers here, which take no
    // argument.
    view = finder.findRequiredView(source, R.id.btnFlash, "field 'btnFlash' and method 'onBtnFlashClick'");
    target.btnFlash = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onBtnFlashClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.qr_scanner, "field 'rlQR'");
    target.rlQR = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.miniAddCardView, "field 'miniAddCardView'");
    target.miniAddCardView = (MiniAddCardView) view;
    // The view is still required although no field holds it, so a layout lacking btnQR makes
    // injection fail.
    view = finder.findRequiredView(source, R.id.btnQR, "method 'onLoadQrClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onLoadQrClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnScan, "method 'onLoadQrClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onLoadQrClick();
        }
      });
  }

  /**
   * btnQR and btnScan are not touched because no field refers to them, and every listener set in
   * inject stays in place.
   */
  public static void reset(PaymentView target) {
    target.startPaymentView = null;
    target.step1 = null;
    target.step2 = null;
    target.tvCancel = null;
    target.previewFrameLayout = null;
    target.btnFlash = null;
    target.rlQR = null;
    target.miniAddCardView = null;
  }
}
