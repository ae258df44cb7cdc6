/*
 * Binds the views of a ParkingDetailTravelerActivity layout to the activity's fields and click
 * handlers, matching the activity's @InjectView and @OnClick annotations. inject looks up each id
 * through the supplied ButterKnife.Finder in source and casts the result into the matching field.
 * It also attaches listeners that forward clicks on the reserve, back and help views to the
 * activity's methods. reset later clears every field that inject assigned, so the activity stops
 * holding the views, but it leaves the click listeners on the views. inject must run after the
 * layout exists in source, because every lookup is required.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.ButtonExpandedView;
import com.garnonex.android.ui.views.DatesSelectionView;
import com.garnonex.android.ui.views.HeaderParkingView;
import com.garnonex.android.ui.views.ParkingCityServiceView;
import com.garnonex.android.ui.views.TravellerInfoView;
import com.garnonex.android.ui.views.TravellerSelectionView;
import com.garnonex.android.ui.views.fontables.FontableTextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class ParkingDetailTravelerActivity$$ViewInjector {
  /**
   * target is final because the anonymous click listeners below capture it. The single local view
   * is reused for every lookup, and each value is cast into its field straight after it is found.
   */
  public static void inject(ButterKnife.Finder finder, final ParkingDetailTravelerActivity target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the quoted text
    // names the field or method in that failure so a layout mismatch points at the right member.
    // The cast on the next line fails with ClassCastException if the layout holds a different view
    // type under this id.
    view = finder.findRequiredView(source, R.id.smooth_progress_bar, "field 'mSmoothProgressBar'");
    target.mSmoothProgressBar = (SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.header_slide_view, "field 'mHeaderParkingView'");
    target.mHeaderParkingView = (HeaderParkingView) view;
    view = finder.findRequiredView(source, R.id.view_service_transport, "field 'mViewServiceTransport'");
    target.mViewServiceTransport = (TravellerInfoView) view;
    view = finder.findRequiredView(source, R.id.view_service_time, "field 'mViewServiceTime'");
    target.mViewServiceTime = (TravellerInfoView) view;
    view = finder.findRequiredView(source, R.id.layout_shuttle, "field 'mLayoutShuttle'");
    target.mLayoutShuttle = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_valet, "field 'mLayoutValet'");
    target.mLayoutValet = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_city, "field 'mLayoutCity'");
    target.mLayoutCity = (LinearLayout) view;
    // This id serves both a field and a click method, so one lookup feeds both the assignment and
    // the listener below.
    view = finder.findRequiredView(source, R.id.view_button_reserve, "field 'mViewButtonReserve' and method 'onClickReserve'");
    target.mViewButtonReserve = (ButtonExpandedView) view;
    // The listener ignores the clicked view p0 and calls onClickReserve, which repeats the
    // reservation request and then asks for confirmation.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClickReserve();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_card_info, "field 'mTvCardInfo'");
    target.mTvCardInfo = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.view_date_selection, "field 'mViewDateSelection'");
    target.mViewDateSelection = (DatesSelectionView) view;
    view = finder.findRequiredView(source, R.id.view_selection_passengers_departure, "field 'mViewSelectionPassengersDeparture'");
    target.mViewSelectionPassengersDeparture = (TravellerSelectionView) view;
    view = finder.findRequiredView(source, R.id.view_selection_passengers_arrival, "field 'mViewSelectionPassengersArrival'");
    target.mViewSelectionPassengersArrival = (TravellerSelectionView) view;
    view = finder.findRequiredView(source, R.id.view_selection_terminal_departure, "field 'mViewSelectionTerminalDeparture'");
    target.mViewSelectionTerminalDeparture = (TravellerSelectionView) view;
    view = finder.findRequiredView(source, R.id.view_selection_terminal_arrival, "field 'mViewSelectionTerminalArrival'");
    target.mViewSelectionTerminalArrival = (TravellerSelectionView) view;
    view = finder.findRequiredView(source, R.id.layout_terminal_selection, "field 'mLayoutTerminalSelection'");
    target.mLayoutTerminalSelection = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_selection_plate, "field 'mViewSelectionPlate'");
    target.mViewSelectionPlate = (TravellerSelectionView) view;
    view = finder.findRequiredView(source, R.id.view_valet_info, "field 'mViewValetInfo'");
    target.mViewValetInfo = (TravellerInfoView) view;
    view = finder.findRequiredView(source, R.id.view_selection_arrival_flight, "field 'mViewSelectionArrivalFlight'");
    target.mViewSelectionArrivalFlight = (TravellerSelectionView) view;
    view = finder.findRequiredView(source, R.id.ciew_city_service_covered, "field 'mCiewCityServiceCovered'");
    target.mCiewCityServiceCovered = (ParkingCityServiceView) view;
    view = finder.findRequiredView(source, R.id.ciew_city_service_schedule, "field 'mCiewCityServiceSchedule'");
    target.mCiewCityServiceSchedule = (ParkingCityServiceView) view;
    view = finder.findRequiredView(source, R.id.ciew_city_service_keys, "field 'mCiewCityServiceKeys'");
    target.mCiewCityServiceKeys = (ParkingCityServiceView) view;
    view = finder.findRequiredView(source, R.id.ciew_city_service_place_size, "field 'mCiewCityServicePlaceSize'");
    target.mCiewCityServicePlaceSize = (ParkingCityServiceView) view;
    view = finder.findRequiredView(source, R.id.view_city_info, "field 'mViewCityInfo'");
    target.mViewCityInfo = (TravellerInfoView) view;
    view = finder.findRequiredView(source, R.id.layout_parking_services, "field 'mLayoutParkingServices'");
    target.mLayoutParkingServices = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_shuttle_extra_info, "field 'mViewShuttleExtraInfo'");
    target.mViewShuttleExtraInfo = (TravellerInfoView) view;
    view = finder.findRequiredView(source, R.id.layout_traveller_shuttle_selection, "field 'mLayoutTravellerShuttleSelection'");
    target.mLayoutTravellerShuttleSelection = (LinearLayout) view;
    // The back and help views are looked up only to attach listeners. The activity keeps no field
    // for them, so reset has nothing to clear for these two ids.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_help, "method 'onClickHelp'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClickHelp();
        }
      });
  }

  /**
   * Nulls all 26 fields that inject assigned, in the same order, so the activity no longer
   * references the views. It does not detach the three click listeners, which still point at
   * target.
   */
  public static void reset(ParkingDetailTravelerActivity target) {
    target.mSmoothProgressBar = null;
    target.mHeaderParkingView = null;
    target.mViewServiceTransport = null;
    target.mViewServiceTime = null;
    target.mLayoutShuttle = null;
    target.mLayoutValet = null;
    target.mLayoutCity = null;
    target.mViewButtonReserve = null;
    target.mTvCardInfo = null;
    target.mViewDateSelection = null;
    target.mViewSelectionPassengersDeparture = null;
    target.mViewSelectionPassengersArrival = null;
    target.mViewSelectionTerminalDeparture = null;
    target.mViewSelectionTerminalArrival = null;
    target.mLayoutTerminalSelection = null;
    target.mViewSelectionPlate = null;
    target.mViewValetInfo = null;
    target.mViewSelectionArrivalFlight = null;
    target.mCiewCityServiceCovered = null;
    target.mCiewCityServiceSchedule = null;
    target.mCiewCityServiceKeys = null;
    target.mCiewCityServicePlaceSize = null;
    target.mViewCityInfo = null;
    target.mLayoutParkingServices = null;
    target.mViewShuttleExtraInfo = null;
    target.mLayoutTravellerShuttleSelection = null;
  }
}
