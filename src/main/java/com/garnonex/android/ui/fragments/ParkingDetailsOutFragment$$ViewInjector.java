/*
 * Binds the six views ParkingDetailsOutFragment uses for time, price, promo and payment. inject
 * finds each required id in the source, failing on a missing one, and stores the cast view on the
 * matching target field. reset nulls the same six fields so the fragment holds no views after its
 * view is destroyed. No listeners are attached here.
 */
package com.garnonex.android.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.PaymentView;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class ParkingDetailsOutFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.garnonex.android.ui.fragments.ParkingDetailsOutFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvFinalPrice, "field 'tvFinalPrice'");
    target.tvFinalPrice = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.paymentView, "field 'mPaymentView'");
    target.mPaymentView = (PaymentView) view;
    view = finder.findRequiredView(source, R.id.llPromo, "field 'mLlPromo'");
    target.mLlPromo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvPromo, "field 'mTvPromo'");
    target.mTvPromo = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tvFinalPricePromo, "field 'mTvFinalPricePromo'");
    target.mTvFinalPricePromo = (FontableTextView) view;
  }

  public static void reset(com.garnonex.android.ui.fragments.ParkingDetailsOutFragment target) {
    target.tvFinalPrice = null;
    target.tvTime = null;
    target.mPaymentView = null;
    target.mLlPromo = null;
    target.mTvPromo = null;
    target.mTvFinalPricePromo = null;
  }
}
