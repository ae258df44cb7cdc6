/*
 * Binds a favorites row's views to its ViewHolder fields; reset sets them back to null.
 */
package com.garnonex.android.model.adapters;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class FavoritesListAdapter$ViewHolder$$ViewInjector
{
  /**
   * The header title is looked up as optional, so a row layout without it leaves that field null
   * instead of failing. Every other id is required and must be present in both row layouts, since
   * the adapter uses this holder for both.
   */
  public static void inject(final ButterKnife.Finder finder, final FavoritesListAdapter.ViewHolder target, Object source)
  {
    View view;
    // The adapter checks this field for null before setting the header text.
    view = finder.findOptionalView(source, R.id.tv_title_header);
    target.mTvTitleHeader = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_parking_name, "field 'mTvParkingName'");
    target.mTvParkingName = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_parking_address, "field 'mTvParkingAddress'");
    target.mTvParkingAddress = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_parking_city, "field 'mTvParkingCity'");
    target.mTvParkingCity = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_parking_date, "field 'mTvParkingDate'");
    target.mTvParkingDate = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.btn_show_parking, "field 'mBtnShowParking'");
    target.mBtnShowParking = (Button) view;
  }

  /**
   * Sets every field assigned in inject back to null.
   */
  public static void reset(FavoritesListAdapter.ViewHolder target)
  {
    target.mTvTitleHeader = null;
    target.mTvParkingName = null;
    target.mTvParkingAddress = null;
    target.mTvParkingCity = null;
    target.mTvParkingDate = null;
    target.mBtnShowParking = null;
  }
}
