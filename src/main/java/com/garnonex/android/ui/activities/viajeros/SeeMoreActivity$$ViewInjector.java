/*
 * Binds the views of SeeMoreActivity's layout to its fields and connects their clicks to the
 * activity's handlers. inject looks up each view by id in the given source through the finder and
 * casts it to the field's type. For four of the views it also installs a listener that forwards
 * the click to the activity's matching method. The last of these, tvHorarioSemanal, gets a
 * listener but no field. reset nulls the nine fields that inject filled.
 */
package com.garnonex.android.ui.activities.viajeros;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class SeeMoreActivity$$ViewInjector {
  /**
   * The description string passed to each findRequiredView names the field and method the lookup
   * serves, and the finder uses it in the error it raises when the id is missing. Each cast
   * assumes the layout declares that view with the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final SeeMoreActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvParkingName, "field 'mTvParkingName'");
    target.mTvParkingName = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tvParkingAddress, "field 'mTvParkingAddress'");
    target.mTvParkingAddress = (FontableTextView) view;
    // One view serves both as the field and as the onHorarioBusClick target, so hiding
    // mTvHorarioBus later also removes this click target.
    view = finder.findRequiredView(source, R.id.tvHorarioBus, "field 'mTvHorarioBus' and method 'onHorarioBusClick'");
    target.mTvHorarioBus = (FontableTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onHorarioBusClick();
        }
      });
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.progress_bar_parking_picasso, "field 'mProgressBarParkingPicasso'");
    target.mProgressBarParkingPicasso = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.iv_parking_picasso, "field 'mIvParkingPicasso'");
    target.mIvParkingPicasso = (ImageView) view;
    view = finder.findRequiredView(source, R.id.llPicassoContainer, "field 'mLlPicassoContainer'");
    target.mLlPicassoContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvReserveDetails, "field 'mTvReserveDetails' and method 'onReserveDetailsClick'");
    target.mTvReserveDetails = (FontableTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onReserveDetailsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llMoreInfo, "field 'mLlMoreInfo' and method 'onMoreInfoClick'");
    target.mLlMoreInfo = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onMoreInfoClick();
        }
      });
    // Only a listener is set here, since the activity keeps no field for this view, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tvHorarioSemanal, "method 'onHorarioSemanalClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onHorarioSemanalClick();
        }
      });
  }

  /**
   * Clears only the field references. The listeners set in inject stay on their views and still
   * hold the target.
   */
  public static void reset(SeeMoreActivity target) {
    target.mTvParkingName = null;
    target.mTvParkingAddress = null;
    target.mTvHorarioBus = null;
    target.mDivider = null;
    target.mProgressBarParkingPicasso = null;
    target.mIvParkingPicasso = null;
    target.mLlPicassoContainer = null;
    target.mTvReserveDetails = null;
    target.mLlMoreInfo = null;
  }
}
