/*
 * Moves a sliding panel for one parking place through reserving it, entering by a QR scan and
 * leaving by a second scan. Each stage swaps a child fragment into parking_detail_frame and
 * toggles the buttons below it. The active reservation is not kept here but read on each use from
 * ReservationsManager's selected reservation; when one exists, configureRestartReserva resumes at
 * the entry screen for RESERVADA or the exit screen for DENTRO_PARKING. Door scans arrive through
 * onOpenDoorIn and onOpenDoorOut, which call the server via ReservationsManager and route failures
 * into onOpenDoorError; that method may start a retry helper, shows an alert or an error screen,
 * and logs some failures to the local database. Alarms are scheduled and cancelled as stages
 * change, and Otto events bring the flow back in from outside.
 */
package com.garnonex.android.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.managers.PlacesManager;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.classes.users.Card;
import com.garnonex.android.model.classes.users.CreditCard;
import com.garnonex.android.model.ddbb.DatabaseHelper;
import com.garnonex.android.model.ddbb.ScanQRFail;
import com.garnonex.android.model.enums.ErrorOpenDoorType;
import com.garnonex.android.model.enums.OpenDoorErrorType;
import com.garnonex.android.model.enums.PaymentType;
import com.garnonex.android.model.enums.ReservaStatusType;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.requests.reservations.PreOpenDoorRequest;
import com.garnonex.android.net.response.reservations.OpenDoorOutResponse;
import com.garnonex.android.net.wrappers.cards.CardWrapper;
import com.garnonex.android.ui.activities.MatriculasActivity;
import com.garnonex.android.ui.activities.ThanksOutActivity;
import com.garnonex.android.ui.dialogfragments.AddCardDialogFragment;
import com.garnonex.android.ui.views.HeaderSlideView;
import com.garnonex.android.ui.views.ParkingDetailsView;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.helper.CacheCardsHelper;
import com.garnonex.android.utils.helper.UserHelper;
import com.garnonex.android.utils.helper.pooling.ErrorOpenDoorInHelper;
import com.garnonex.android.utils.helper.pooling.ErrorOpenDoorOutHelper;
import com.garnonex.android.utils.listeners.OnSwipeTouchListener;
import com.garnonex.android.utils.listeners.SlideUpListener;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.AdelanteEvent;
import com.garnonex.android.utils.otto.events.AlarmInEvent;
import com.garnonex.android.utils.otto.events.CameraEvent;
import com.garnonex.android.utils.push.AlarmManagerBroadcastReceiver;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import timber.log.Timber;

public class ParkingDetailsPanelFragment extends BasePanelFragment implements AddCardDialogFragment.AddCardDialogListener {

    @InjectView(R.id.parking_detail_view)
    ParkingDetailsView parkingDetailsView;

    @InjectView(R.id.llButtons)
    LinearLayout llButtons;

    @InjectView(R.id.tvIncidencia)
    TextView tvIncidencia;

    @InjectView(R.id.tvCancel)
    TextView tvCancel;

    @InjectView(R.id.tvAtras)
    TextView tvAtras;

    @InjectView(R.id.tvRescan)
    TextView tvRescan;

    @InjectView(R.id.parking_detail_frame)
    FrameLayout parkingDetailFrame;

    @InjectView(R.id.header_slide_view)
    HeaderSlideView headerSlideView;

    /**
     * The place shown in the panel, taken from the arguments in onCreate and replaced by update.
     * The door, pre-open and getLatLng methods dereference it without a null check, so they need
     * it set.
     */
    private Place parking;

    private AlarmManagerBroadcastReceiver alarm;
    private AppPreferences preferences;

    /**
     * Child screens for the entry, exit and adelante stages. Only detailsOutFragment is read back,
     * when the exit paths remove it from the frame.
     */
    private ParkingInFragment parkingInFragment;
    private ParkingDetailsOutFragment detailsOutFragment;
    private ParkingAdelanteFragment adelanteFragment;

    private ErrorOpenDoorType currentOpenDoorType = ErrorOpenDoorType.IN;

    /**
     * Retry helpers made by onOpenDoorInError and onOpenDoorOutError. A new scan in the same
     * direction stops the old one first, and stopPooling stops both.
     */
    private ErrorOpenDoorInHelper errorOpenDoorInHelper;
    private ErrorOpenDoorOutHelper errorOpenDoorOutHelper;

    /**
     * True when the adelante screen was pushed with a Back button; atrasClick uses it to choose
     * which buttons to restore before popping.
     */
    private boolean backFromAdelante;

    /**
     * The Place goes into the arguments Bundle under the key that onCreate reads back, while the
     * slide listener is set on the instance only and is not stored in the Bundle.
     */
    public static ParkingDetailsPanelFragment newInstance(Place parking, SlideUpListener slideUpListener) {
        ParkingDetailsPanelFragment fragment = new ParkingDetailsPanelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("parking", parking);
        fragment.setArguments(bundle);
        fragment.setSlideListener(slideUpListener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(getActivity());
        alarm = new AlarmManagerBroadcastReceiver();
        preferences = new AppPreferences(getActivity());
        // Expects the arguments set by newInstance; getArguments returns null for an instance
        // built with the bare constructor.
        parking = (Place) getArguments().getSerializable("parking");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.parking_details_dialog, container, false);
        // Views must be bound before initViews and the listeners touch them. The restart step
        // comes last because it commits child fragments into the inflated frame.
        ButterKnife.inject(this, v);
        initViews();
        setListenersToViews();
        configureRestartReserva();
        return v;
    }

    /**
     * Resumes the stage that matches the selected reservation's status: RESERVADA shows the entry
     * screen and DENTRO_PARKING shows the exit screen. Any other status, a null status or no
     * reservation leaves the default details view.
     */
    private void configureRestartReserva() {
        if (isReservaActived()) {
            ReservaStatusType reservaType = getReserve().getType();
            if (reservaType != null) {
                switch (reservaType) {
                    case RESERVADA:
                        onParkingDetailsClick();
                        break;
                    case DENTRO_PARKING:
                        onQrInClick();
                        break;
                }
            }
        }
    }

    private void initViews() {
        if (parking != null) {
            headerSlideView.init(parking);
            parkingDetailsView.setParking(parking);
        }
    }

    private void setListenersToViews() {
        // The details view's main button starts the reservation flow, and its plates link opens
        // MatriculasActivity.
        parkingDetailsView.setCustomOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoReservaClick();
            }
        });
        parkingDetailsView.setListenerToMatriculas(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MatriculasActivity.class));
            }
        });

        setHeaderSlideViewListener();
    }

    @OnClick(R.id.tvIncidencia)
    public void onIncidenciaClick(View view) {
        // Does nothing without a selected reservation. Otherwise it dials that reservation's phone
        // number and records the analytics event.
        if (isReservaActived()) {
            Utils.openPhoneDialer(getActivity(), getReserve().getPhone());
            Utils.sendEvent(getActivity(), "LLAMADA_EMERGENCIAS");
        }
    }

    @Override
    public void slideUp() {
        super.slideUp();
        // The button row is shown only when a stage screen is in the frame, that is, when the
        // details view has been hidden.
        if(parkingDetailsView.getVisibility() != View.VISIBLE){
            llButtons.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void slideDown() {
        super.slideDown();
        llButtons.setVisibility(View.GONE);
    }

    /**
     * With a selected reservation, asks the server to cancel it and returns the panel to the
     * details view only on a true response; a false response or a failure shows an alert and
     * leaves the panel as it was. With none selected, the local cancel path runs at once.
     */
    private void cancelReserva() {
        if (ReservationsManager.getInstance().getSelectedReservation() != null) {
            Utils.showProgressDialog(getActivity());
            ReservationsManager.getInstance()
                    .cancelReservation(ReservationsManager.getInstance().getSelectedReservation().getId(), new ApiListener<Boolean>() {
                        @Override
                        public void onResponse(Boolean response) {
                            Utils.dismissProgressDialog();
                            if (response) {
                                onReservaCanceled();
                            }
                            else {
                                Utils.showAlertDialog(getActivity(), R.string.error_cancel_reserva);
                            }
                        }

                        @Override
                        public void onFailed(String exceptionMessage, Throwable reason) {
                            Utils.dismissProgressDialog();
                            Utils.showAlertDialog(getActivity(), R.string.error_cancel_reserva);
                        }
                    });
        }
        else {
            onReservaCanceled();
        }
    }

    /**
     * Cancels the reservation alarm and the promo-end alarm, then brings back the details view
     * with the cancel button visible.
     */
    private void onReservaCanceled() {
        alarm.cancelAlarm(getActivity());
        alarm.cancelAlertReserveEndPromo(getActivity());
        showParkingDetailsView();
        Utils.sendEvent(getActivity(), "CANCELAR");
    }

    /**
     * Creates a rotation reservation for this place with the given plate; the returned list is not
     * used, and success simply moves to the entry screen. A failure with no message shows a
     * generic alert, while a failure with a message offers a two-button dialog whose positive
     * button opens the add-card dialog.
     */
    private void reservaParking(String licenseplate) {
        Utils.showProgressDialog(getActivity());
        ReservationsManager.getInstance()
                .createRotationReservation(parking.getId(), licenseplate, new ApiListener<List<Reservation>>() {
                    @Override
                    public void onResponse(List<Reservation> response) {
                        Utils.dismissProgressDialog();
                        Toast.makeText(getActivity(), R.string.reserva_ok, Toast.LENGTH_SHORT).show();
                        ParkingDetailsPanelFragment.this.onParkingDetailsClick();
                    }

                    @Override
                    public void onFailed(String exceptionMessage, Throwable reason) {
                        Utils.dismissProgressDialog();
                        if (TextUtils.isEmpty(exceptionMessage)) {
                            Utils.showAlertDialog(getActivity(), R.string.default_error);
                        }
                        else {
                            Utils.showAlertDialogTwoButtons(getActivity(), exceptionMessage,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            AddCardDialogFragment.newInstance(ParkingDetailsPanelFragment.this)
                                                    .show(getFragmentManager(), "");
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Callback from the add-card dialog opened after a failed reservation; it runs the reservation
     * flow again from the start.
     */
    @Override
    public void onDismiss() {
        onDoReservaClick();
    }

    /**
     * Shows the entry stage. It schedules the start alarm from the selected reservation's start
     * date when there is one, hides the details view while keeping the cancel button, and puts a
     * ParkingInFragment in the frame.
     */
    private void onParkingDetailsClick() {
        if (isReservaActived()) {
            final Date initDate = getReserve().getIniDate();
            if (initDate != null) {
                alarm.startAlert(getActivity(), initDate);
            }
        }

        hideParkingDetailsView(View.VISIBLE);

        if (parking != null) {
            // The place's boolean status is passed as the string "1" or "0", together with its
            // entry message and whether it is down.
            parkingInFragment = ParkingInFragment.newInstance(
                    parking.getStatus() ? "1" : "0",
                    parking.getInfo().getEntryMessage(), true, parking.isParkingDown());
            getChildFragmentManager().beginTransaction().replace(R.id.parking_detail_frame, parkingInFragment).commitAllowingStateLoss();
        }
        tvIncidencia.setText(R.string.reserva_incidencia);
        // The start date is read from the selected reservation above, before the manager is told
        // to remove it here, so this order must stay.
        ReservationsManager.getInstance().removeSelectedReservation();
    }

    /**
     * Runs after a successful entry. It shows a greeting toast, with a plain text used when there
     * is no first name or place, then refreshes reservations and moves to the exit screen whether
     * the refresh succeeds or fails.
     */
    private void updateReservaInfo(){
        String text = getString(R.string.correct_access);
        String userName = UserProfileManager.getInstance().getUserProfile().getFirstName();
        if(userName != null && parking != null){
            text = getString(R.string.loading_qr_ok, parking.getName(), userName);
        }
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        ReservationsManager.getInstance().updateReservations(new ApiListener<List<Reservation>>() {
            @Override
            public void onResponse(List<Reservation> response) {
                onQrInClick();
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                onQrInClick();
            }
        });
        // These run at once, before the refresh returns, so the promo alarm is set from the
        // selected reservation as it stands now.
        alarm.cancelAlarm(getActivity());
        onQrInClickConfigurePromoAlarm();
    }

    private void onQrInClick() {
        // getChildFragmentManager and getString need an attached fragment, and this can run from a
        // network callback after the fragment has left.
        if(isAdded()){
            // Cancel is hidden on the exit stage, and the close-parking alarm is scheduled before
            // the exit screen replaces whatever is in the frame.
            hideParkingDetailsView(View.GONE);

            if (parking != null) {
                alarm.startAlertCloseParking(getActivity(), parking);
                currentOpenDoorType = ErrorOpenDoorType.OUT;
                detailsOutFragment = ParkingDetailsOutFragment.newInstance(parking);
                getChildFragmentManager().beginTransaction().replace(R.id.parking_detail_frame, detailsOutFragment).commitAllowingStateLoss();
            }

            setPersonalizedIncidenciaText();
        }
    }

    /**
     * Without a first name, the button keeps its current text.
     */
    private void setPersonalizedIncidenciaText(){
        String userName = UserProfileManager.getInstance().getUserProfile().getFirstName();
        if(userName != null){
            tvIncidencia.setText(getString(R.string.btn_incidence, userName));
        }
    }

    /**
     * This method and hideParkingDetailsView are opposites: this one shows the details form and
     * hides the stage area and buttons, while the other shows the stage area and buttons and sets
     * cancel to the given visibility.
     */
    private void showParkingDetailsView() {
        parkingDetailsView.setVisibility(View.VISIBLE);
        llButtons.setVisibility(View.GONE);
        parkingDetailFrame.setVisibility(View.GONE);
        tvCancel.setVisibility(View.VISIBLE);
    }

    private void hideParkingDetailsView(int cancelVisibility) {
        parkingDetailsView.setVisibility(View.GONE);
        llButtons.setVisibility(View.VISIBLE);
        parkingDetailFrame.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(cancelVisibility);
    }

    /**
     * Swaps Cancel for Back while an error screen is on top; hideDetailedErrorDisplay swaps them
     * back.
     */
    private void showDetailedErrorDisplay() {
        tvCancel.setVisibility(View.GONE);
        tvAtras.setVisibility(View.VISIBLE);
    }

    private void hideDetailedErrorDisplay() {
        tvCancel.setVisibility(View.VISIBLE);
        tvAtras.setVisibility(View.GONE);
    }

    /**
     * The adelante stage shows the generic incidence label and no Cancel button.
     */
    private void showAdelanteDisplayMode() {
        tvIncidencia.setText(getString(R.string.reserva_incidencia));
        tvCancel.setVisibility(View.GONE);
    }

    /**
     * Handles the entry scan. The pending scan timeout is cancelled, and any retry helper left
     * from an earlier failed entry is stopped before this attempt.
     */
    @Override
    public void onOpenDoorIn(final String qrText) {
        cancelTimeout();

        if (errorOpenDoorInHelper != null) {
            errorOpenDoorInHelper.stop();
        }

        // For a place marked as down, the server is not called. The error screen opens directly
        // with UNKNOWN, which skips the retry helper and the database log that onOpenDoorError
        // would add.
        if (parking.isParkingDown()) {
            onDoorInErrorInfo(OpenDoorErrorType.UNKNOWN, null, null);
        }
        else {
            // Without a network, the attempt fails locally and no progress dialog is shown.
            if (!Utils.isNetworkAvailable(getActivity())) {
                onOpenDoorError(ErrorOpenDoorType.IN, OpenDoorErrorType.NO_NETWORK_AVAILABLE, null, null);
            }
            else {
                Utils.showProgressDialogOpenDoor(getActivity(), parking);
                ReservationsManager.getInstance()
                        .enterParking(
                                ReservationsManager.getInstance().getSelectedReservation(),
                                qrText,
                                ParkingKongApplication.getSession().getMyLat(),
                                ParkingKongApplication.getSession().getMyLng(),
                                new ApiListener<ReservationsManager.EnterParkingResponse>() {
                                    @Override
                                    public void onResponse(ReservationsManager.EnterParkingResponse response) {
                                        Utils.dismissProgressDialog();
                                        // A succeeded response can still carry DOOR_NOT_OPENED,
                                        // which is handled as an error. Any other succeeded
                                        // response counts as an entry and moves on through
                                        // updateReservaInfo.
                                        if (response.getSucceed()) {
                                            if (response.getErrorType() == OpenDoorErrorType.DOOR_NOT_OPENED) {
                                                onOpenDoorError(ErrorOpenDoorType.IN, response.getErrorType(), response.getErrorHeader(), response.getErrorBody());
                                            }
                                            else {
                                                updateReservaInfo();
                                            }
                                        }
                                        else {
                                            onOpenDoorError(ErrorOpenDoorType.IN, response.getErrorType(), response.getErrorHeader(), response.getErrorBody());
                                        }
                                    }

                                    @Override
                                    public void onFailed(String exceptionMessage, Throwable reason) {
                                        Utils.dismissProgressDialog();
                                        Timber.e(reason, exceptionMessage);
                                        // A transport failure becomes UNKNOWN, so it gets a retry
                                        // helper, the error screen and a database log row.
                                        onOpenDoorError(ErrorOpenDoorType.IN, OpenDoorErrorType.UNKNOWN, null, null);
                                    }
                                });
            }
        }
    }

    /**
     * Handles the exit scan, stopping the old exit helper and checking the network first, as the
     * entry scan does.
     */
    @Override
    public void onOpenDoorOut(final String qrText) {
        cancelTimeout();

        if (errorOpenDoorOutHelper != null) {
            errorOpenDoorOutHelper.stop();
        }

        if (!Utils.isNetworkAvailable(getActivity())) {
            onOpenDoorError(ErrorOpenDoorType.OUT, OpenDoorErrorType.NO_NETWORK_AVAILABLE, null, null);
        }
        else {
            Utils.showProgressDialogOpenDoor(getActivity(), parking);
            PaymentType paymentType = ParkingKongApplication.getSession().getReservationPaymentType();
            String reservationCardId = ParkingKongApplication.getSession().getReservationIdCard();
            // When paying by card with no card id in the session, the temporary card saved in
            // preferences is registered first. Its new id is stored in the session and the
            // server's message is shown, and the exit request is sent only once that message is
            // dismissed. A failure to add the card ends the attempt as UNKNOWN.
            if (paymentType != null && paymentType == PaymentType.CARD && reservationCardId == null) {
                final Card card = new AppPreferences(getActivity()).getTemporalCard();
                UserProfileManager.getInstance().addCreditCard(card, new ApiListener<CardWrapper.CardStoredResult>() {
                    @Override
                    public void onResponse(final CardWrapper.CardStoredResult cardInformation) {
                        ParkingKongApplication.getSession().setReservationIdCard(cardInformation.getNewCardId());
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setMessage(cardInformation.getMessage())
                                .setPositiveButton(R.string.btn_accept ,new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }});
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // A non-numeric new id falls back to -1; for example, "15" gives
                                // 15 and "a15" gives -1.
                                int cardId = -1;
                                try {
                                    cardId = Integer.parseInt(cardInformation.getNewCardId());
                                }
                                catch (NumberFormatException ex) {
                                }
                                openDoorOut(qrText, cardId, 0);
                            }
                        });
                        alertDialog.show();
                    }

                    @Override
                    public void onFailed(String exceptionMessage, Throwable reason) {
                        onOpenDoorError(ErrorOpenDoorType.OUT, OpenDoorErrorType.UNKNOWN, null, null);
                    }
                });
            }
            else {
                // As above, -1 is sent when no numeric card id is stored, as when not paying by card.
                openDoorOut(qrText, reservationCardId != null && reservationCardId.matches("\\d+") ? Integer.parseInt(reservationCardId) : -1, 0);
            }
        }
    }

    /**
     * Sends the exit request with the user's current position; the callers shown here always pass
     * 0 points. DOOR_NOT_OPENED or a failed response goes to onOpenDoorError, and USER_ALREADY_OUT
     * closes the panel without the thanks screen. Any other succeeded response leads to the thanks
     * screen.
     */
    public void openDoorOut(String qrText, int cardId, int points) {
        ReservationsManager.getInstance().exitParking(ReservationsManager.getInstance().getSelectedReservation(),
                qrText, ParkingKongApplication.getSession().getMyLat(),
                ParkingKongApplication.getSession().getMyLng(),
                cardId, points,
                new ApiListener<ReservationsManager.ExitParkingResponse>() {
                    @Override
                    public void onResponse(ReservationsManager.ExitParkingResponse response) {
                        Utils.dismissProgressDialog();
                        if (response.getSucceed()) {
                            if (response.getErrorType() == OpenDoorErrorType.DOOR_NOT_OPENED) {
                                onOpenDoorError(ErrorOpenDoorType.OUT, response.getErrorType(), response.getErrorHeader(), response.getErrorBody());
                            }
                            else if (response.getErrorType() == OpenDoorErrorType.USER_ALREADY_OUT) {
                                launchMap(response.getOpenDoorOutResponse());
                            }
                            else {
                                launchThanks(response.getOpenDoorOutResponse());
                            }
                        }
                        else {
                            onOpenDoorError(ErrorOpenDoorType.OUT, response.getErrorType(), response.getErrorHeader(), response.getErrorBody());
                        }
                    }

                    @Override
                    public void onFailed(String exceptionMessage, Throwable reason) {
                        Utils.dismissProgressDialog();
                        onOpenDoorError(ErrorOpenDoorType.OUT, OpenDoorErrorType.UNKNOWN, null, null);
                    }
                });
    }

    /**
     * Ends the stay without the thanks screen. It clears the stored reservation and the temporary
     * card, cancels both alarms, removes the exit screen and collapses the panel quickly. It
     * expects detailsOutFragment to have been made by onQrInClick.
     */
    public void launchMap(OpenDoorOutResponse openDoorOut) {
        if (getActivity() != null) {
            preferences.removeReserve("REMOVE_RESERVATION_END");
            preferences.removeTemporalCard();
            alarm.cancelAlarm(getActivity());
            alarm.cancelAlertReserveEndPromo(getActivity());
            getChildFragmentManager().beginTransaction().remove(detailsOutFragment).commitAllowingStateLoss();
            slideDownFast();
        }
    }

    /**
     * Does the same cleanup as launchMap, preceded by opening ThanksOutActivity with the exit
     * response and the place; the manual-exit path passes a null response.
     */
    public void launchThanks(OpenDoorOutResponse openDoorOut) {
        if (getActivity() != null) {
            startActivity(ThanksOutActivity.newIntent(getActivity(), openDoorOut, parking));
            preferences.removeReserve("REMOVE_RESERVATION_END");
            preferences.removeTemporalCard();
            alarm.cancelAlarm(getActivity());
            alarm.cancelAlertReserveEndPromo(getActivity());
            getChildFragmentManager().beginTransaction().remove(detailsOutFragment).commitAllowingStateLoss();
            slideDownFast();
        }
    }

    /**
     * The header uses the base class's touch handling. On the body and stage area only a downward
     * swipe acts, and it collapses the panel when the panel is open.
     */
    private void setHeaderSlideViewListener() {
        headerSlideView.setOnTouchListener(getHeaderTouchListener());

        OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeTop() { }
            @Override
            public void onSwipeBottom() {
                if (ParkingDetailsPanelFragment.this.isOpen()) {
                    collapsePane();
                }
            }
            @Override
            public void onTap() { }
        };

        parkingDetailsView.setOnTouchListener(onSwipeTouchListener);
        parkingDetailFrame.setOnTouchListener(onSwipeTouchListener);
    }

    private boolean isReservaActived() {
        return getReserve() != null;
    }

    /**
     * Asks for confirmation first; cancelReserva runs only on the positive button.
     */
    @OnClick(R.id.tvCancel)
    public void confirmReservaCancel() {
        Utils.showAlertDialogTwoButtons(getActivity(), R.string.warning_cancel_reserva,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        cancelReserva();
                    }
                });
    }

    /**
     * Back from an adelante screen hides itself and restores the personalized incidence text,
     * while Back from an error screen brings Cancel back. In both cases the child back stack is
     * popped, which returns the frame to the screen beneath the one pushed with addToBackStack.
     */
    @OnClick(R.id.tvAtras)
    public void atrasClick() {
        if (backFromAdelante) {
            tvAtras.setVisibility(View.GONE);
            setPersonalizedIncidenciaText();
        } else {
            hideDetailedErrorDisplay();
        }

        getChildFragmentManager().popBackStack();
    }

    /**
     * Rescan hides itself and shows the entry screen again.
     */
    @OnClick(R.id.tvRescan)
    public void rescanClick() {
        tvRescan.setVisibility(View.GONE);
        onParkingDetailsClick();
    }

    /**
     * When the reservation alarm fires, the panel falls back to the details view if no reservation
     * is selected. Otherwise it loads the reservation's place and refreshes the panel with it; a
     * null place is only logged.
     */
    @Subscribe
    public void checkReserva(AlarmInEvent event){
        if (!isReservaActived()) {
            showParkingDetailsView();
        }
        else {
            PlacesManager.getInstance().getPlace(getReserve().getPlaceId(), new PlacesManager.Callback() {
                @Override
                public void onPlaceAvailable(Place place) {
                    if (place != null) {
                        ParkingDetailsPanelFragment.this.update(place);
                    }
                    else {
                        Timber.e("Something is wrong as couldn't get a reservation place");
                    }
                }
            });
        }
    }

    /**
     * Replaces the place and redraws the header and details. It then picks the details view or the
     * resumed stage from the selected reservation, and opens the panel if it is closed.
     */
    public void update(Place parking) {
        this.parking = parking;
        initViews();

        if (!isReservaActived()){
            showParkingDetailsView();
        }
        else {
            configureRestartReserva();
        }

        if(!isOpen()){
            slideUp();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registers the details view itself on the bus so that its own subscriber methods receive
        // events. onDestroyView unregisters it, which ties the registration to the view's
        // lifetime.
        if (parkingDetailsView != null) {
            BusProvider.getInstance().register(parkingDetailsView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (parkingDetailsView != null) {
            BusProvider.getInstance().unregister(parkingDetailsView);
        }
    }

    /**
     * Sends a fire-and-forget pre-open request for the entry door; both callbacks ignore the
     * result. It needs a place and a selected reservation whose id parses as an integer, because
     * Integer.parseInt throws otherwise.
     */
    @Override
    public void asyncOpenDoorIn() {
        ParkingKong.getService().preOpenDoorIn(
                new PreOpenDoorRequest(parking.getId(),
                        Integer.parseInt(getReserve().getId())))
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Response<Void> response, Retrofit retrofit) {
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * Same as asyncOpenDoorIn, but for the exit door.
     */
    @Override
    public void asyncOpenDoorOut() {
        ParkingKong.getService().preOpenDoorOut(
                new PreOpenDoorRequest(parking.getId(),
                        Integer.parseInt(getReserve().getId())))
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Response<Void> response, Retrofit retrofit) {
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * Stops whichever retry helpers exist; a null helper means that direction has not failed yet.
     */
    @Override
    public void stopPooling() {
        if (errorOpenDoorInHelper != null) {
            errorOpenDoorInHelper.stop();
        }
        if (errorOpenDoorOutHelper != null) {
            errorOpenDoorOutHelper.stop();
        }
    }

    /**
     * Nothing is called on the UserHelper after it is constructed, and the reservation is made
     * only if it calls onContinue.
     */
    private void onDoReservaClick() {
        new UserHelper(getActivity(), getFragmentManager(),new UserHelper.CardHelperListener() {
            @Override
            public void onContinue() {
                doReserva();
            }
        });
    }

    private void doReserva() {
        // Without a selected plate nothing happens, and no message is shown.
        if (parkingDetailsView.getMatricula() != null) {
            reservaParking(parkingDetailsView.getMatricula().getLicenseplate());
        }
    }

    private Reservation getReserve() {
        return ReservationsManager.getInstance().getSelectedReservation();
    }

    @Override
    public int getHeaderHeight() {
        // Returns 0 while the header is not bound, such as before the view is created or after
        // reset.
        return headerSlideView != null ? headerSlideView.getHeight() : 0;
    }

    @Override
    public boolean isTotalSlideDown() {
        // The panel slides fully away only when no reservation is selected.
        return !isReservaActived();
    }

    @Override
    @Subscribe
    public void onCameraEvent(CameraEvent event) {
        super.onCameraEvent(event);
    }

    /**
     * Handles failures for both doors. Types other than NO_NETWORK_AVAILABLE and DOOR_NOT_OPENED
     * start a retry helper for that direction. NO_NETWORK_AVAILABLE, UNKNOWN and DOOR_NOT_OPENED
     * open the error screen, other types show an alert with the type's own text, and UNKNOWN and
     * NO_NETWORK_AVAILABLE are also logged. For example, UNKNOWN on exit gets a helper, the screen
     * and a log row, while DOOR_NOT_OPENED gets only the screen.
     */
    private void onOpenDoorError(ErrorOpenDoorType openDoorType, OpenDoorErrorType errorType, String errorHeader, String errorBody) {
        // The card-registration failure path arrives here with the progress dialog still showing.
        Utils.dismissProgressDialog();
        if(errorType != OpenDoorErrorType.NO_NETWORK_AVAILABLE &&
                errorType != OpenDoorErrorType.DOOR_NOT_OPENED){
            if(getActivity() != null){
                switch (openDoorType){
                    case IN:
                        onOpenDoorInError();
                        break;
                    case OUT:
                        onOpenDoorOutError();
                        break;
                }
            }
        }
        if(errorType != OpenDoorErrorType.NO_NETWORK_AVAILABLE &&
                errorType != OpenDoorErrorType.UNKNOWN &&
                errorType != OpenDoorErrorType.DOOR_NOT_OPENED){
            Utils.showAlertDialog(getActivity(), errorType.getStringID());
        }
        else{
            if(openDoorType == ErrorOpenDoorType.IN){
                onDoorInErrorInfo(errorType, errorHeader, errorBody);
            }
            else{
                onDoorInErrorInfo(errorType, errorHeader, errorBody);
            }
        }
        saveOpenDoorError(openDoorType, errorType);
    }

    private void onOpenDoorInError(){
        // A manual exit reported by the entry helper is treated as a successful entry and moves on
        // to the exit stage.
        errorOpenDoorInHelper = new ErrorOpenDoorInHelper(getActivity(),
                new ErrorOpenDoorInHelper.ErrorOpenDoorInListener() {
                    @Override
                    public void onManualExit() {
                        updateReservaInfo();
                    }
                });
    }

    private void onOpenDoorOutError(){
        // A manual exit reported by the exit helper goes to the thanks screen with no server
        // response.
        errorOpenDoorOutHelper = new ErrorOpenDoorOutHelper(getActivity(),
                new ErrorOpenDoorOutHelper.ErrorOpenDoorOutListener(){
                    @Override
                    public void onManualExit() {
                        launchThanks(null);
                    }
                });
    }

    /**
     * Only UNKNOWN and NO_NETWORK_AVAILABLE failures are written to the scan-failure table.
     */
    private void saveOpenDoorError(ErrorOpenDoorType openDoorType, OpenDoorErrorType errorType){
        // Salvar el error a la base de datos: reservaId, userId, fecha, status(in/out), errorType
        if(errorType == OpenDoorErrorType.UNKNOWN || errorType == OpenDoorErrorType.NO_NETWORK_AVAILABLE){
            // With no selected reservation, an empty id is stored.
            String reservationId = ReservationsManager.getInstance().getSelectedReservation() != null ?
                    ReservationsManager.getInstance().getSelectedReservation().getId() : "";
            try {
                ScanQRFail scanQRFail = new ScanQRFail(reservationId,
                        UserProfileManager.getInstance().getUserProfileId() + "",
                        new Date(),
                        openDoorType, errorType);
                DatabaseHelper.getHelper().getScansQRFailsDao().create(scanQRFail);
            }
            catch (SQLException e) {
                // A database error is printed and dropped, so the caller's error flow carries on.
                e.printStackTrace();
            }
        }
    }

    /**
     * Schedules the promo-end alarm after the reservation's minutes until its price stops being
     * zero. It does so directly when the reservation has a promo, and otherwise only if the user's
     * card list comes back null or empty; a failed card fetch sets no alarm.
     */
    private void onQrInClickConfigurePromoAlarm(){
        Reservation reserve = getReserve();
        if(reserve != null){
            // Captured before the asynchronous card fetch, whose callback uses it later.
            final int minutesToPriceBeMoreThanZero = reserve.getMinutesToPriceBeMoreThanZero();
            if(reserve.hasPromo()) {
                alarm.startAlertReserveEndPromo(getActivity(), minutesToPriceBeMoreThanZero);
            }
            else {
                CacheCardsHelper.getCards(getActivity(), new ApiListener<List<CreditCard>>() {
                    @Override
                    public void onResponse(List<CreditCard> response) {
                        if(response == null || response.isEmpty()){
                            alarm.startAlertReserveEndPromo(getActivity(), minutesToPriceBeMoreThanZero);
                        }
                    }

                    @Override
                    public void onFailed(String exceptionMessage, Throwable reason) {
                    }
                });
            }
        }
    }

    @Override
    public LatLng getLatLng() {
        // Needs a place that has a location.
        return new LatLng(parking.getLocation().getLatitude(), parking.getLocation().getLongitude());
    }

    /**
     * Pushes the error screen onto the child back stack so that Back can pop it. DOOR_NOT_OPENED
     * hides both Cancel and Back, while other types swap Cancel for Back.
     */
    public void onDoorInErrorInfo(OpenDoorErrorType errorType, String errorHeader, String errorBody) {
        if(errorType == OpenDoorErrorType.DOOR_NOT_OPENED){
            tvCancel.setVisibility(View.GONE);
            tvAtras.setVisibility(View.GONE);
        }
        else {
            showDetailedErrorDisplay();
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.parking_detail_frame, ParkingInOutErrorFragment.newInstance(parking, errorType, errorHeader, errorBody))
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Handles AdelanteEvent by restoring Cancel in place of Back, then continues with onAdelante
     * using the event's error type and no Back button.
     */
    @Subscribe
    public void parkingInOutErrorFragmentAdelanteClick(AdelanteEvent event) {
        hideDetailedErrorDisplay();
        onAdelante(false, event.getErrorType());
    }

    /**
     * For DOOR_NOT_OPENED with a selected reservation, the entry is treated as done and the exit
     * stage follows; without a reservation, the stay is closed out like launchMap. Any other type
     * shows the adelante screen.
     */
    void onAdelante(boolean showBack, OpenDoorErrorType errorType) {
        if(errorType == OpenDoorErrorType.DOOR_NOT_OPENED){
            if(getReserve() != null){
                updateReservaInfo();
            }
            else{
                if (getActivity() != null) {
                    preferences.removeReserve("REMOVE_RESERVATION_END");
                    preferences.removeTemporalCard();
                    alarm.cancelAlarm(getActivity());
                    alarm.cancelAlertReserveEndPromo(getActivity());
                    // On the entry flow the exit screen was never made, so there is none to remove.
                    if (detailsOutFragment != null)
                        getChildFragmentManager().beginTransaction().remove(detailsOutFragment).commitAllowingStateLoss();
                    slideDownFast();
                }
            }
        }
        else{
            showAdelanteDisplayMode();
            // With showBack, the screen goes on the back stack and Back returns from it. Without
            // it, Rescan is shown and the replace cannot be popped.
            tvAtras.setVisibility(showBack ? View.VISIBLE : View.GONE);
            backFromAdelante = showBack;
            if(!showBack) {
                tvRescan.setVisibility(View.VISIBLE);
            }
            adelanteFragment = ParkingAdelanteFragment.newInstance(false);
            FragmentTransaction trans = getChildFragmentManager().beginTransaction().replace(R.id.parking_detail_frame, adelanteFragment);
            if(showBack){
                trans.addToBackStack(null);
            }
            trans.commitAllowingStateLoss();
        }
    }

    /**
     * When the scan times out and a reservation is selected, this offers manual QR entry:
     * RESERVADA picks the entry layout and any other status picks the exit layout. If a manual
     * screen is already in the frame, its layout is switched instead of the screen being replaced
     * again.
     */
    @Override
    protected void onScanTimeout() {
        if(getReserve() != null){
            int manualQRCodeType;
            if(getReserve().getType() == ReservaStatusType.RESERVADA){
                manualQRCodeType = ManualQRCodeFragment.MANUAL_QR_CODE_LAYOUT_TYPE_IN_PUBLIC;
            }
            else{
                manualQRCodeType = ManualQRCodeFragment.MANUAL_QR_CODE_LAYOUT_TYPE_OUT_PUBLIC;
            }

            Fragment currentDetail = getChildFragmentManager().findFragmentById(R.id.parking_detail_frame);
            if(currentDetail == null || !(currentDetail instanceof ManualQRCodeFragment)){
                ManualQRCodeFragment manualQRFragment = ManualQRCodeFragment.newInstance(manualQRCodeType);
                FragmentTransaction trans = getChildFragmentManager().beginTransaction().replace(R.id.parking_detail_frame, manualQRFragment);
                trans.commitAllowingStateLoss();
            }
            else{
                if(currentDetail instanceof ManualQRCodeFragment){
                    ((ManualQRCodeFragment)currentDetail).setLayoutType(manualQRCodeType);
                }
            }
        }
    }
}
