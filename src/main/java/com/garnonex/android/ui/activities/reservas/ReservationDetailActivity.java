/*
 * Shows one reservation at a place and lets the user act on it according to how close its start
 * time is: cancel it, check in early, extend it, open its voucher, or call for help or the valet.
 * onCreate reads the Place and Reservation from the intent, and initViews renders every section
 * from those two fields. Actions that change the reservation, the post-check-in refresh and the
 * extension, replace mReservation and run initViews again. Each change also sets
 * RESULT_RESERVATION_UPDATED so the caller can reload. Check-in reschedules the expiry alarm to
 * the new end date, and cancellation removes it. The activity is registered on the event bus from
 * onCreate until onDestroy.
 */
package com.garnonex.android.ui.activities.reservas;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.net.api.ApiConstants;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.response.reservations.CheckinReservationResponse;
import com.garnonex.android.ui.activities.CustomActionBarActivity;
import com.garnonex.android.ui.activities.DocumentViewerActivity;
import com.garnonex.android.ui.fragments.ExtendReservationFragment;
import com.garnonex.android.ui.views.DatesSelectionView;
import com.garnonex.android.ui.views.HeaderParkingView;
import com.garnonex.android.ui.views.TravellerInfoView;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.push.AlarmManagerBroadcastReceiver;

import java.util.Calendar;
import java.util.Date;

public class ReservationDetailActivity extends CustomActionBarActivity implements ExtendReservationFragment.OnFragmentInteractionListener {

    /**
     * Intent extra keys, shared by buildIntent, onCreate and onExtendReservation, which rewrites
     * the reservation extra.
     */
    public static final String ARG_RESERVATION = "reservation";
    public static final String ARG_PLACE = "place";

    /**
     * Result code set after check-in, extension or cancellation, telling the calling screen that
     * the reservation it showed has changed.
     */
    public static final int RESULT_RESERVATION_UPDATED = 101;

    @InjectView(R.id.header_parking_view)
    HeaderParkingView mHeaderParkingView;
    @InjectView(R.id.view_date_selection)
    DatesSelectionView mViewDateSelection;
    @InjectView(R.id.tv_suttle_frequency)
    FontableTextView mTvSuttleFrequency;
    @InjectView(R.id.tv_suttle_duration)
    FontableTextView mTvSuttleDuration;
    @InjectView(R.id.layout_shuttle)
    LinearLayout mLayoutShuttle;
    @InjectView(R.id.view_contact_valet)
    TravellerInfoView mViewContactValet;
    @InjectView(R.id.view_extra_info)
    TravellerInfoView mViewExtraInfo;
    @InjectView(R.id.btn_show_coupon)
    Button mBtnShowCoupon;
    @InjectView(R.id.btn_cancel_reservation)
    Button mBtnCancelReservation;
    @InjectView(R.id.view_expired)
    TravellerInfoView mViewExpired;
    @InjectView(R.id.btn_enter_now)
    Button mBtnEnterNow;
    @InjectView(R.id.btn_extend_reservation)
    Button mBtnExtendReservation;
    @InjectView(R.id.tv_enter_now_message)
    FontableTextView mTvEnterNowMessage;
    @InjectView(R.id.layout_contact_valet)
    LinearLayout mLayoutContactValet;

    /**
     * Source for every section rendered by initViews. It is replaced by the server copy after
     * check-in and by the extended copy after an extension.
     */
    private Reservation mReservation;
    private Place mPlace;
    /**
     * Used to cancel and schedule the expiry alarm, which both calls identify by the reservation
     * id.
     */
    private AlarmManagerBroadcastReceiver alarm;

    /**
     * Both objects travel as serializable extras, matching the getSerializableExtra reads in
     * onCreate.
     */
    public static Intent buildIntent(Reservation reservation, Place place, Activity source) {
        Intent intent = new Intent(source, ReservationDetailActivity.class);
        intent.putExtra(ARG_PLACE, place);
        intent.putExtra(ARG_RESERVATION, reservation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_detail);
        // Must come after setContentView, otherwise the ids cannot be found in the view hierarchy.
        ButterKnife.inject(this);
        BusProvider.getInstance().register(this);

        alarm = new AlarmManagerBroadcastReceiver();

        mPlace = (Place) getIntent().getSerializableExtra(ARG_PLACE);
        mReservation = (Reservation) getIntent().getSerializableExtra(ARG_RESERVATION);

        // Without either extra, the activity closes before any view code runs, because initViews
        // and every click handler dereference both fields.
        if (mPlace == null || mReservation == null) {
            finish();
            return;
        }

        configureActionBar();

        initViews();
    }

    private void configureActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Can run several times on the same screen, after a refresh or an extension. setExpiredView,
     * setViewInfoInstructions and setButtonsView each set visibility in both directions, so their
     * result depends only on the current data.
     */
    private void initViews() {

        mHeaderParkingView.init(mPlace);

        mViewDateSelection.configViewReservation(mReservation, mPlace);

        setViewParkingType();

        setViewInfoInstructions(mViewExtraInfo);

        setExpiredView();

        setButtonsView();

    }

    @OnClick(R.id.btn_show_coupon)
    public void onClickShowCoupon() {
        // The voucher address is the API base plus "voucher/" plus the id. For id 42 it ends in
        // "voucher/42", and the PDF variant in "voucher/42?format=pdf".
        String url = ApiConstants.API_URL + "voucher/" + mReservation.getId();
        String urlPdf = url + "?format=pdf";

        startActivity(DocumentViewerActivity.buildIntent(this, url, urlPdf, mReservation.getId(), false));
    }

    @OnClick(R.id.btn_cancel_reservation)
    public void onClickCancelReservation() {

        // Only the confirming button has a listener, so the reservation is cancelled only after
        // explicit confirmation.
        Utils.showAlertDialogTwoButtons(this, R.string.warning_cancel_reserva, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                cancelReserva(mReservation);
            }
        });

    }

    @OnClick(R.id.btn_enter_now)
    public void onClickEnterNow() {
        Utils.showAlertDialogTwoButtons(this, R.string.enter_now_confirmation_dialog_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                checkinReservation();
            }
        });
    }

    /**
     * Shows a progress dialog while the check-in request runs, and dismisses it on both outcomes.
     * On failure only an error is shown, and the reservation, alarm and result stay unchanged.
     */
    private void checkinReservation() {
        Utils.showProgressDialog(this);

        ReservationsManager.getInstance().checkinReservation(mReservation.getId(), new ApiListener<CheckinReservationResponse>() {

            @Override
            public void onResponse(CheckinReservationResponse checkinReservationResponse) {
                Utils.dismissProgressDialog();
                Utils.showAlertDialog(ReservationDetailActivity.this, R.string.enter_now_ok_dialog_message);

                // removemos la alarma actual de la reserva
                alarm.cancelAlarm(ReservationDetailActivity.this, mReservation.getId());
                // nueva alarma segun nueva fecha de finalización
                alarm.startAlertReserveExpiration(ReservationDetailActivity.this, mReservation.getId(), checkinReservationResponse.getNewEndDate().getDate(), mReservation.getParkingName());

                // The result is set before the refetch, so the caller still reloads even if
                // updateReservation fails.
                setResult(RESULT_RESERVATION_UPDATED);

                // The check-in response only supplies the new end date, so the full reservation is
                // fetched again to redraw the screen.
                updateReservation();
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                Utils.dismissProgressDialog();
                Utils.showAlertDialog(ReservationDetailActivity.this, R.string.default_error);
            }
        });
    }

    @OnClick(R.id.btn_extend_reservation)
    public void onClickExtendReservation() {

        // The fragment is added to the back stack, so onBackPressed in onExtendReservation pops it
        // and reveals the detail again. commitAllowingStateLoss lets the transaction go through
        // even after the activity state was saved.
        Fragment extendReservationFragment = ExtendReservationFragment.newInstance(mReservation, mPlace);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
        transaction.replace(R.id.fragment, extendReservationFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    // Fragment interaction
    @Override
    public void onExtendReservation(Reservation extendedReservation) {
        // Close the extend fragment
        onBackPressed();

        // Update reservation
        mReservation = extendedReservation;

        // Writes the extended reservation back into the intent, so later getIntent calls return it
        // rather than the one the screen opened with.
        Intent i = getIntent();
        i.putExtra(ARG_RESERVATION, extendedReservation);
        setIntent(i);

        // Redraws with the extended dates, then sets the result, since the caller's copy is now
        // stale.
        initViews();

        setResult(RESULT_RESERVATION_UPDATED);

    }

    /**
     * A null reservation skips the server call and goes straight to the cancelled path. A false
     * reply and a failed request both end on the same cancel error, and the screen stays open.
     */
    private void cancelReserva(Reservation reservaDetail) {

        if (reservaDetail != null) {
            Utils.showProgressDialog(this);

            ReservationsManager.getInstance().cancelReservation(reservaDetail.getId(), new ApiListener<Boolean>() {
                @Override
                public void onResponse(Boolean canceled) {
                    Utils.dismissProgressDialog();

                    if (canceled) {
                        onReservaCanceled();
                    } else {
                        Utils.showAlertDialog(ReservationDetailActivity.this, R.string.error_cancel_reserva);
                    }

                }

                @Override
                public void onFailed(String exceptionMesagge, Throwable reason) {
                    Utils.dismissProgressDialog();
                    Utils.showAlertDialog(ReservationDetailActivity.this, R.string.error_cancel_reserva);
                }
            });

        } else {

            onReservaCanceled();
        }
    }

    /**
     * Removes the expiry alarm, records a "CANCELAR" event, and closes with
     * RESULT_RESERVATION_UPDATED so the caller drops or refreshes the reservation. It uses
     * mReservation's id rather than the argument passed to cancelReserva.
     */
    private void onReservaCanceled() {
        // Cancelamos la alerta
        alarm.cancelAlarm(this, mReservation.getId());
        Utils.sendEvent(this, "CANCELAR");
        setResult(RESULT_RESERVATION_UPDATED);
        finish();
    }

    /**
     * On success the server copy replaces mReservation and the screen is redrawn. On failure the
     * previous data stays on screen and only an error is shown.
     */
    private void updateReservation() {
        Utils.showProgressDialog(this);

        ReservationsManager.getInstance().getReservation(mReservation.getId(), new ApiListener<Reservation>() {
            @Override
            public void onResponse(Reservation reservation) {
                Utils.dismissProgressDialog();

                mReservation = reservation;

                initViews();
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                Utils.dismissProgressDialog();

                Utils.showAlertDialog(ReservationDetailActivity.this, R.string.default_error);
            }
        });
    }

    @Override
    public String getScreenName() {
        // Returns the same screen name as ReserveDetailActivity.
        return "RESERVE_DETAIL";
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_help)
    public void onClickHelp() {

        // Dials the phone number carried by the reservation and records the "LLAMADA_EMERGENCIAS"
        // event. With no reservation, it does nothing.
        if (mReservation != null) {
            Utils.openPhoneDialer(this, mReservation.getPhone());
            Utils.sendEvent(this, "LLAMADA_EMERGENCIAS");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Shuttle takes precedence over valet: a place with both shows only the shuttle section. With
     * no facilities, or with neither flag set, neither section is touched.
     */
    private void setViewParkingType() {
        if (mPlace.getFacilities() != null) {
            if (mPlace.getFacilities().getHasShuttle()) {
                setViewShuttle();
            } else if (mPlace.getFacilities().getHasValet()) {
                setViewValet();
            }
        }
    }

    private void setViewShuttle() {
        // The shuttle block is shown only when shuttle data exists. Its frequency and bus time are
        // formatted into the two string resources.
        if (mPlace.getShuttle() != null) {
            mLayoutShuttle.setVisibility(View.VISIBLE);
            mTvSuttleFrequency.setText(getString(R.string.shuttle_bus_frequency, mPlace.getShuttle().getFrequency()));
            mTvSuttleDuration.setText(getString(R.string.shuttle_time, mPlace.getShuttle().getBusTime()));
        }
    }

    private void setViewValet() {
        mLayoutContactValet.setVisibility(View.VISIBLE);

        mViewContactValet.bindView(R.drawable.ic_movil_blue, getString(R.string.reservation_valet_message_call_valet), "");
    }

    private void setViewInfoInstructions(TravellerInfoView container) {
        // Null info or empty instructions hide the container. Otherwise it shows the instructions
        // text with the info icon.
        if (mPlace.getInfo() != null && !TextUtils.isEmpty(mPlace.getInfo().getInstructions())) {

            container.setVisibility(View.VISIBLE);
            container.bindView(R.drawable.ic_info_blue, mPlace.getInfo().getInstructions(), "");

        } else {
            container.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_call_valet)
    public void onClickCallValet() {
        // Dials the location's phone number. With no location on the place, nothing happens.
        if (mPlace.getLocation() != null) {
            Utils.openPhoneDialer(this, mPlace.getLocation().getPhone());
        }
    }

    private void setExpiredView() {

        // Strictly after the end date counts as expired, so a reservation ending at this exact
        // instant is still shown as not expired.
        if(Calendar.getInstance().getTime().after(mReservation.getEndDate())) {

            mViewExpired.setVisibility(View.VISIBLE);
            mViewExpired.bindView(R.drawable.ic_traveller_info_red, getString(R.string.reservation_expired_message), "", R.color.red);

        } else {
            mViewExpired.setVisibility(View.GONE);
        }
    }

    private void setButtonsView() {
        // Every action control is hidden first, so that at most one branch below turns some on,
        // even when initViews runs again.
        mBtnCancelReservation.setVisibility(View.GONE);
        mBtnEnterNow.setVisibility(View.GONE);
        mTvEnterNowMessage.setVisibility(View.GONE);
        mBtnExtendReservation.setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 1);
        Date nowPlus1Minute = calendar.getTime();

        // Adds to the same calendar, so this cutoff is 24 hours and 1 minute from now. With now at
        // 10:00, the cutoffs are 10:01 and 10:01 the next day.
        calendar.add(Calendar.HOUR_OF_DAY, 24);
        Date nowPlus24Hours = calendar.getTime();

        // Using that example: a start after 10:01 the next day shows only cancel; a start strictly
        // between the cutoffs shows enter-now with its message; a start before 10:01 today shows
        // extend. Because the comparisons are strict, a start exactly on either cutoff matches no
        // branch and all four controls stay hidden.
        if(mReservation.getIniDate().after(nowPlus24Hours)) {
            mBtnCancelReservation.setVisibility(View.VISIBLE);
        } else if (mReservation.getIniDate().after(nowPlus1Minute) && mReservation.getIniDate().before(nowPlus24Hours)) {
            mBtnEnterNow.setVisibility(View.VISIBLE);
            mTvEnterNowMessage.setVisibility(View.VISIBLE);
        } else if (mReservation.getIniDate().before(nowPlus1Minute)) {
            mBtnExtendReservation.setVisibility(View.VISIBLE);
        }
    }
}
