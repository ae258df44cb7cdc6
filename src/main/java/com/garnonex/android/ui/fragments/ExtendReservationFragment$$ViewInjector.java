/*
 * Binds the views of the extend-reservation layout to the matching fields of an
 * ExtendReservationFragment, wires two click handlers, and later clears those references. inject
 * looks up each view by id in source through the finder, casts it to the field's type and stores
 * it on the target. The date-selection layout and the reserve button also get listeners that
 * forward clicks to the fragment's onClickDateSelection and onClick. reset sets every field that
 * inject filled back to null, so the fragment no longer holds views after its layout is dropped.
 */
package com.garnonex.android.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class ExtendReservationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.fragments.ExtendReservationFragment target, Object source) {
    View view;
    // The last argument describes the field for the error the finder raises when the id is missing
    // from the layout, so a layout without one of these views fails here rather than later with a
    // null field.
    view = finder.findRequiredView(source, R.id.view_option1, "field 'mViewOption1'");
    target.mViewOption1 = (com.garnonex.android.ui.views.SelDateExtendReserveView) view;
    view = finder.findRequiredView(source, R.id.view_option2, "field 'mViewOption2'");
    target.mViewOption2 = (com.garnonex.android.ui.views.SelDateExtendReserveView) view;
    view = finder.findRequiredView(source, R.id.view_option3, "field 'mViewOption3'");
    target.mViewOption3 = (com.garnonex.android.ui.views.SelDateExtendReserveView) view;
    view = finder.findRequiredView(source, R.id.view_option4, "field 'mViewOption4'");
    target.mViewOption4 = (com.garnonex.android.ui.views.SelDateExtendReserveView) view;
    view = finder.findRequiredView(source, R.id.view_option5, "field 'mViewOption5'");
    target.mViewOption5 = (com.garnonex.android.ui.views.SelDateExtendReserveView) view;
    view = finder.findRequiredView(source, R.id.view_option6, "field 'mViewOption6'");
    target.mViewOption6 = (com.garnonex.android.ui.views.SelDateExtendReserveView) view;
    view = finder.findRequiredView(source, R.id.tv_selected_date, "field 'mTvSelectedDate'");
    target.mTvSelectedDate = (com.garnonex.android.ui.views.fontables.FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_selected_time, "field 'mTvSelectedTime'");
    target.mTvSelectedTime = (com.garnonex.android.ui.views.fontables.FontableTextView) view;
    view = finder.findRequiredView(source, R.id.layout_sel_date, "field 'mLayoutSelDate' and method 'onClickDateSelection'");
    target.mLayoutSelDate = (android.widget.LinearLayout) view;
    // Every click is forwarded to onClickDateSelection; the clicked view p0 is not passed on.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickDateSelection();
        }
      });
    view = finder.findRequiredView(source, R.id.view_info, "field 'mViewInfo'");
    target.mViewInfo = (com.garnonex.android.ui.views.TravellerInfoView) view;
    view = finder.findRequiredView(source, R.id.view_button_reserve, "field 'mViewButtonReserve' and method 'onClick'");
    target.mViewButtonReserve = (com.garnonex.android.ui.views.ButtonExpandedView) view;
    // The reserve button's clicks go to the fragment's no-argument onClick, which starts the
    // extension and payment flow.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    // The same six ids are looked up again, so optionViews holds the same objects as mViewOption1
    // to mViewOption6, in that order; the fragment fills and indexes this list by position.
    target.optionViews = ButterKnife.Finder.listOf(
        (com.garnonex.android.ui.views.SelDateExtendReserveView) finder.findRequiredView(source, R.id.view_option1, "optionViews"),
        (com.garnonex.android.ui.views.SelDateExtendReserveView) finder.findRequiredView(source, R.id.view_option2, "optionViews"),
        (com.garnonex.android.ui.views.SelDateExtendReserveView) finder.findRequiredView(source, R.id.view_option3, "optionViews"),
        (com.garnonex.android.ui.views.SelDateExtendReserveView) finder.findRequiredView(source, R.id.view_option4, "optionViews"),
        (com.garnonex.android.ui.views.SelDateExtendReserveView) finder.findRequiredView(source, R.id.view_option5, "optionViews"),
        (com.garnonex.android.ui.views.SelDateExtendReserveView) finder.findRequiredView(source, R.id.view_option6, "optionViews")
    );
  }

  /**
   * Nulls each field set by inject, including the list, so callbacks that arrive after the view is
   * gone find null views.
   */
  public static void reset(com.garnonex.android.ui.fragments.ExtendReservationFragment target) {
    target.mViewOption1 = null;
    target.mViewOption2 = null;
    target.mViewOption3 = null;
    target.mViewOption4 = null;
    target.mViewOption5 = null;
    target.mViewOption6 = null;
    target.mTvSelectedDate = null;
    target.mTvSelectedTime = null;
    target.mLayoutSelDate = null;
    target.mViewInfo = null;
    target.mViewButtonReserve = null;
    target.optionViews = null;
  }
}
