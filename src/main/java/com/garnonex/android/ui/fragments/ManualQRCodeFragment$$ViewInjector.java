/*
 * Binds the manual QR fragment's views. inject looks up the code text field and two buttons in the
 * given source and stores the field on the target. It routes each button's clicks to a target
 * method, and each lookup fails if its id is missing. reset clears the stored field so the
 * fragment no longer holds that view after teardown.
 */
package com.garnonex.android.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableEditText;

public class ManualQRCodeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.fragments.ManualQRCodeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etQRCode, "field 'etQRCode'");
    target.etQRCode = (FontableEditText) view;
    // The button view itself is not stored; only its listener refers to the target.
    view = finder.findRequiredView(source, R.id.btn_valida_qr_manual, "method 'onValidaQrMannualClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onValidaQrMannualClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rescan_qr, "method 'onRescanQRClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onRescanQRClick();
        }
      });
  }

  public static void reset(com.garnonex.android.ui.fragments.ManualQRCodeFragment target) {
    target.etQRCode = null;
  }
}
