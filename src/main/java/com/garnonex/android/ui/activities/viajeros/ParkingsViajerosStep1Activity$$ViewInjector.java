/*
 * Binds the five views of the first booking step to the activity's fields, and clears them again.
 * inject must run after the layout is set. reset nulls each field that inject filled.
 */
package com.garnonex.android.ui.activities.viajeros;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.DatesSelectionView;

public class ParkingsViajerosStep1Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ParkingsViajerosStep1Activity target, Object source) {
    View view;
    // findRequiredView fails at once when the id is missing from the layout. The quoted field name
    // goes into that error message. The cast must match the field's declared type.
    view = finder.findRequiredView(source, R.id.ll_parkings, "field 'mLlParkings'");
    target.mLlParkings = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_date_selection, "field 'mViewDateSelection'");
    target.mViewDateSelection = (DatesSelectionView) view;
    view = finder.findRequiredView(source, R.id.et_coupon, "field 'mEtCoupon'");
    target.mEtCoupon = (EditText) view;
    view = finder.findRequiredView(source, R.id.elv_products, "field 'mElvProducts'");
    target.mElvProducts = (ExpandableListView) view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = (TextView) view;
  }

  /**
   * Drops the references to the views, so the activity no longer holds the view tree.
   */
  public static void reset(ParkingsViajerosStep1Activity target) {
    target.mLlParkings = null;
    target.mViewDateSelection = null;
    target.mEtCoupon = null;
    target.mElvProducts = null;
    target.mTvEmpty = null;
  }
}
