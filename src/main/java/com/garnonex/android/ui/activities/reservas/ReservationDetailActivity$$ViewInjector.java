/*
 * Binds the reservation detail screen's views from the layout into the activity's fields, wires
 * its buttons to the activity's click methods, and clears those fields again. inject looks up each
 * id in source through the finder, casts the view to the field's type and stores it on target. For
 * buttons it also installs a listener that forwards the click to the matching method on target.
 * reset only nulls the stored fields and leaves the listeners on the views. inject needs the
 * layout already set on source so every id can be found.
 */
package com.garnonex.android.ui.activities.reservas;

import android.view.View;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class ReservationDetailActivity$$ViewInjector {
    /**
     * target is final because each anonymous listener below captures it. A click therefore calls
     * the activity's method directly, and those methods read state that onCreate set up.
     */
    public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.activities.reservas.ReservationDetailActivity target, Object source) {
        View view;
        // The quoted text names the field, and the method where there is one, in the error the
        // finder raises when the id is missing from the layout. A wrong string only changes that
        // message, not the binding.
        view = finder.findRequiredView(source, R.id.header_parking_view, "field 'mHeaderParkingView'");
        target.mHeaderParkingView = (com.garnonex.android.ui.views.HeaderParkingView) view;
        view = finder.findRequiredView(source, R.id.view_date_selection, "field 'mViewDateSelection'");
        target.mViewDateSelection = (com.garnonex.android.ui.views.DatesSelectionView) view;
        view = finder.findRequiredView(source, R.id.tv_suttle_frequency, "field 'mTvSuttleFrequency'");
        target.mTvSuttleFrequency = (com.garnonex.android.ui.views.fontables.FontableTextView) view;
        view = finder.findRequiredView(source, R.id.tv_suttle_duration, "field 'mTvSuttleDuration'");
        target.mTvSuttleDuration = (com.garnonex.android.ui.views.fontables.FontableTextView) view;
        view = finder.findRequiredView(source, R.id.layout_shuttle, "field 'mLayoutShuttle'");
        target.mLayoutShuttle = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.view_contact_valet, "field 'mViewContactValet'");
        target.mViewContactValet = (com.garnonex.android.ui.views.TravellerInfoView) view;
        view = finder.findRequiredView(source, R.id.view_extra_info, "field 'mViewExtraInfo'");
        target.mViewExtraInfo = (com.garnonex.android.ui.views.TravellerInfoView) view;
        // This id feeds both a field and a click method, so the same view is first stored and then
        // given a listener.
        view = finder.findRequiredView(source, R.id.btn_show_coupon, "field 'mBtnShowCoupon' and method 'onClickShowCoupon'");
        target.mBtnShowCoupon = (android.widget.Button) view;
        // The clicked view p0 is ignored. The listener always calls the one method tied to this
        // id, whichever view raised the click.
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                public void onClick(
                    android.view.View p0
                ) {
                    target.onClickShowCoupon();
                }
            }
        );
        view = finder.findRequiredView(source, R.id.btn_cancel_reservation, "field 'mBtnCancelReservation' and method 'onClickCancelReservation'");
        target.mBtnCancelReservation = (android.widget.Button) view;
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                public void onClick(
                    android.view.View p0
                ) {
                    target.onClickCancelReservation();
                }
            }
        );
        view = finder.findRequiredView(source, R.id.view_expired, "field 'mViewExpired'");
        target.mViewExpired = (com.garnonex.android.ui.views.TravellerInfoView) view;
        view = finder.findRequiredView(source, R.id.btn_enter_now, "field 'mBtnEnterNow' and method 'onClickEnterNow'");
        target.mBtnEnterNow = (android.widget.Button) view;
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                public void onClick(
                    android.view.View p0
                ) {
                    target.onClickEnterNow();
                }
            }
        );
        view = finder.findRequiredView(source, R.id.btn_extend_reservation, "field 'mBtnExtendReservation' and method 'onClickExtendReservation'");
        target.mBtnExtendReservation = (android.widget.Button) view;
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                public void onClick(
                    android.view.View p0
                ) {
                    target.onClickExtendReservation();
                }
            }
        );
        view = finder.findRequiredView(source, R.id.tv_enter_now_message, "field 'mTvEnterNowMessage'");
        target.mTvEnterNowMessage = (com.garnonex.android.ui.views.fontables.FontableTextView) view;
        view = finder.findRequiredView(source, R.id.layout_contact_valet, "field 'mLayoutContactValet'");
        target.mLayoutContactValet = (android.widget.LinearLayout) view;
        // Back, help and call-valet get a click listener only, with no field. That is why reset
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                public void onClick(
                    android.view.View p0
                ) {
                    target.onClickBack();
                }
            }
        );
        view = finder.findRequiredView(source, R.id.btn_help, "method 'onClickHelp'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                public void onClick(
                    android.view.View p0
                ) {
                    target.onClickHelp();
                }
            }
        );
        view = finder.findRequiredView(source, R.id.btn_call_valet, "method 'onClickCallValet'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                public void onClick(
                    android.view.View p0
                ) {
                    target.onClickCallValet();
                }
            }
        );
    }

    /**
     * Clears exactly the fourteen fields that inject assigned. The views keep their listeners,
     * which still point at target.
     */
    public static void reset(com.garnonex.android.ui.activities.reservas.ReservationDetailActivity target) {
        target.mHeaderParkingView = null;
        target.mViewDateSelection = null;
        target.mTvSuttleFrequency = null;
        target.mTvSuttleDuration = null;
        target.mLayoutShuttle = null;
        target.mViewContactValet = null;
        target.mViewExtraInfo = null;
        target.mBtnShowCoupon = null;
        target.mBtnCancelReservation = null;
        target.mViewExpired = null;
        target.mBtnEnterNow = null;
        target.mBtnExtendReservation = null;
        target.mTvEnterNowMessage = null;
        target.mLayoutContactValet = null;
    }
}
