/*
 * Binds the nine views of the last booking step to the activity's fields and wires the reserve
 * button to onReserveClick. inject must run after setContentView. reset only clears the fields.
 */
package com.garnonex.android.ui.activities.viajeros;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.ReserveDetailView;
import com.garnonex.android.ui.views.TravellerSelectionView;

public class ParkingsViajerosStep3Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ParkingsViajerosStep3Activity target, Object source) {
    View view;
    // findRequiredView fails at once when an id is missing from the layout. The quoted name goes
    // into the error message, and each cast must match the field's type.
    view = finder.findRequiredView(source, R.id.reserveDetailView, "field 'mReserveDetailView'");
    target.mReserveDetailView = (ReserveDetailView) view;
    view = finder.findRequiredView(source, R.id.layout_washes, "field 'mLayoutWashes'");
    target.mLayoutWashes = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_washes, "field 'mLlWashes'");
    target.mLlWashes = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_selection_plate, "field 'mViewSelectionPlate'");
    target.mViewSelectionPlate = (TravellerSelectionView) view;
    view = finder.findRequiredView(source, R.id.layout_shuttle_selection, "field 'mLayoutShuttleSelection'");
    target.mLayoutShuttleSelection = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_selection_terminal_in, "field 'mViewSelectionTerminalIn'");
    target.mViewSelectionTerminalIn = (TravellerSelectionView) view;
    view = finder.findRequiredView(source, R.id.view_selection_terminal_out, "field 'mViewSelectionTerminalOut'");
    target.mViewSelectionTerminalOut = (TravellerSelectionView) view;
    view = finder.findRequiredView(source, R.id.view_selection_people_in, "field 'mViewSelectionPeopleIn'");
    target.mViewSelectionPeopleIn = (TravellerSelectionView) view;
    view = finder.findRequiredView(source, R.id.view_selection_people_out, "field 'mViewSelectionPeopleOut'");
    target.mViewSelectionPeopleOut = (TravellerSelectionView) view;
    // The button is not stored in a field. Its view is looked up only to attach the click handler.
    view = finder.findRequiredView(source, R.id.btn_reserve, "method 'onReserveClick'");
    // The anonymous listener captures the final target and calls onReserveClick on each tap.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onReserveClick();
        }
      });
  }

  /**
   * The button's listener is left in place, and it keeps its reference to the activity for as long
   * as the button view lives.
   */
  public static void reset(ParkingsViajerosStep3Activity target) {
    target.mReserveDetailView = null;
    target.mLayoutWashes = null;
    target.mLlWashes = null;
    target.mViewSelectionPlate = null;
    target.mLayoutShuttleSelection = null;
    target.mViewSelectionTerminalIn = null;
    target.mViewSelectionTerminalOut = null;
    target.mViewSelectionPeopleIn = null;
    target.mViewSelectionPeopleOut = null;
  }
}
