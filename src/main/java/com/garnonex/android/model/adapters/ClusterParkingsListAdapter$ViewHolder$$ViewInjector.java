/*
 * Binds the views of one cluster-parking list row to the matching ViewHolder fields and routes
 * taps on the row container to the holder's onClick; reset undoes the field binding.
 */
package com.garnonex.android.model.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.ButtonExpandedView;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class ClusterParkingsListAdapter$ViewHolder$$ViewInjector
{
  /**
   * Every lookup here is required: if an id is missing from the inflated row, the finder fails
   * with the given field description in its message. The casts assume each id names a view of the
   * declared type.
   */
  public static void inject(final ButterKnife.Finder finder, final ClusterParkingsListAdapter.ViewHolder target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.tv_parking_name, "field 'mTvParkingName'");
    target.mTvParkingName = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_parking_distance, "field 'mTvParkingDistance'");
    target.mTvParkingDistance = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_shuttle_bus_frequency, "field 'mTvShuttleBusFrequency'");
    target.mTvShuttleBusFrequency = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_shuttle_time, "field 'mTvShuttleTime'");
    target.mTvShuttleTime = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_shuttle_distance, "field 'mTvShuttleDistance'");
    target.mTvShuttleDistance = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.layout_items_shuttle, "field 'mLayoutItemsShuttle'");
    target.mLayoutItemsShuttle = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_items_valet, "field 'mLayoutItemsValet'");
    target.mLayoutItemsValet = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_button_reserve, "field 'mViewButtonReserve'");
    target.mViewButtonReserve = (ButtonExpandedView) view;
    // The container view itself is not stored; only its click listener is set, and that listener
    // calls the target's onClick without passing the view.
    view = finder.findRequiredView(source, R.id.container_item_parking_cluster, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        )
        {
          target.onClick();
        }
      });
  }

  /**
   * Clears the stored view fields only; the click listener set in inject stays attached to the
   * container.
   */
  public static void reset(ClusterParkingsListAdapter.ViewHolder target)
  {
    target.mTvParkingName = null;
    target.mTvParkingDistance = null;
    target.mTvShuttleBusFrequency = null;
    target.mTvShuttleTime = null;
    target.mTvShuttleDistance = null;
    target.mLayoutItemsShuttle = null;
    target.mLayoutItemsValet = null;
    target.mViewButtonReserve = null;
  }
}
