/*
 * Binds the fields of a ReservasListAdapter row holder to views found by id in the given source
 * and wires the two buttons to the holder's click methods; reset clears every bound field.
 */
package com.garnonex.android.model.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class ReservasListAdapter$ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.garnonex.android.model.adapters.ReservasListAdapter.ViewHolder target, Object source) {
    View view;
    // The header text view is optional, so it is left null in layouts without it.
    view = finder.findOptionalView(source, R.id.tv_title_header);
    target.mTvTitleHeader = (com.garnonex.android.ui.views.fontables.FontableTextView) view;
    // A required view must be present; the string names the field for the error raised when it is
    // missing.
    view = finder.findRequiredView(source, R.id.tvParkingTitle, "field 'mTvParkingTitle'");
    target.mTvParkingTitle = (com.garnonex.android.ui.views.fontables.FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tvParkingSubtitle, "field 'mTvParkingSubtitle'");
    target.mTvParkingSubtitle = (com.garnonex.android.ui.views.fontables.FontableTextView) view;
    view = finder.findRequiredView(source, R.id.btnReservation, "field 'mBtnReservation' and method 'onClickViewReservation'");
    target.mBtnReservation = (android.widget.Button) view;
    // Each click calls the holder's method, which acts on whichever reservation the holder has
    // bound at that moment.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickViewReservation();
        }
      });
    view = finder.findRequiredView(source, R.id.btnDeleteReservation, "field 'mBtnDeleteReservation' and method 'onClickDeleteReservation'");
    target.mBtnDeleteReservation = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickDeleteReservation();
        }
      });
  }

  public static void reset(com.garnonex.android.model.adapters.ReservasListAdapter.ViewHolder target) {
    // Nulling the fields drops the holder's references to the row's views.
    target.mTvTitleHeader = null;
    target.mTvParkingTitle = null;
    target.mTvParkingSubtitle = null;
    target.mBtnReservation = null;
    target.mBtnDeleteReservation = null;
  }
}
