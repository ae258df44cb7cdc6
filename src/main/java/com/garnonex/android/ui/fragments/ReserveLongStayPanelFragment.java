/*
 * Shows one long-stay reservation in a sliding panel and drives its entry and exit flow. The
 * reservation comes from the fragment arguments, and its type (IN, OUT, PREMIUM_IN, PREMIUM_OUT)
 * decides whether the paymentFragment frame, the PaymentView or the premium block is shown. Door
 * openings go through LongStayWrapper behind a progress dialog. A success moves an IN type to its
 * OUT type, or finishes the reservation after exit. A failure starts a polling helper, may store a
 * ScanQRFail row, and shows an alert, a detailed error child fragment or ParkingAdelanteFragment.
 * The reservation and reservaType fields are shared, mutable state for all of these paths, and the
 * injected views must exist before configureViews runs.
 */
package com.garnonex.android.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.managers.SessionManager;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.classes.users.CreditCard;
import com.garnonex.android.model.ddbb.DatabaseHelper;
import com.garnonex.android.model.ddbb.ScanQRFail;
import com.garnonex.android.model.enums.ErrorOpenDoorType;
import com.garnonex.android.model.enums.OpenDoorErrorType;
import com.garnonex.android.model.enums.ParkingType;
import com.garnonex.android.model.enums.ReservaType;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.api.wrappers.long_stay.LongStayWrapper;
import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.net.api.wrappers.reserva.OpenDoorInResponse;
import com.garnonex.android.net.api.wrappers.reserva.OpenDoorOutResponse;
import com.garnonex.android.ui.activities.ThanksOutActivity;
import com.garnonex.android.ui.activities.viajeros.SeeMoreActivity;
import com.garnonex.android.ui.dialogfragments.PreScannDialogFragment;
import com.garnonex.android.ui.views.PaymentView;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.helper.CacheCardsHelper;
import com.garnonex.android.utils.helper.parkingTime.ParkingScanTimeoutTask;
import com.garnonex.android.utils.helper.pooling.ErrorOpenDoorLongStayHelper;
import com.garnonex.android.utils.listeners.PreScannDialogListener;
import com.garnonex.android.utils.listeners.SlideUpListener;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.AdelanteEvent;
import com.garnonex.android.utils.otto.events.CameraEvent;
import com.garnonex.android.utils.otto.events.CameraInitEvent;
import com.garnonex.android.utils.push.AlarmManagerBroadcastReceiver;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class ReserveLongStayPanelFragment  extends BasePanelFragment {

    @InjectView(R.id.tvIncidencia)  TextView tvIncidencia;
    @InjectView(R.id.tvCancelLongStay)  TextView tvCancel;
    @InjectView(R.id.tvAtras)  TextView tvAtras;
    @InjectView(R.id.tv_llamanos) TextView tv_llamanos;
    @InjectView(R.id.tv_llevamos_coche) TextView tv_llevamos_coche;
    @InjectView(R.id.tvLugar) TextView tvLugar;
    @InjectView(R.id.tvPhone) TextView tvPhone;
    @InjectView(R.id.tvQR) TextView tvQR;
    @InjectView(R.id.ll_premium) LinearLayout ll_premium;
    @InjectView(R.id.ivType) ImageView ivType;
    @InjectView(R.id.rlHeader) RelativeLayout rlHeader;
    @InjectView(R.id.llButtons) LinearLayout llButtons;

    @InjectView(R.id.paymentView)
    PaymentView mPaymentView;

    @InjectView(R.id.paymentFragment)
    FrameLayout mFrameLayout;

    /**
     * Created in onCreate only when arguments are present. Every network call in this class goes
     * through it.
     */
    private LongStayWrapper wrapper;

    /**
     * Replaced in cancelOrFinishReserve by the application's current long-stay reservation, so it
     * can become null after a reservation ends.
     */
    private ReservationsResponse reservation;

    /**
     * Kept in step with reservation. It is advanced in onResponseOKOpenDoorIn and reloaded in
     * cancelOrFinishReserve, and loadFragment and setViews switch on it.
     */
    private ReservaType reservaType;

    private SessionManager session;

    private AppPreferences preferences;

    /**
     * Set only by onAdelante. It is true while ParkingAdelanteFragment is shown with a back-stack
     * entry, and atrasClick uses it to pick which display to restore.
     */
    private boolean backFromAdelante;

    /**
     * Holds the most recent helper built in onErrorOpenDoorPooling. It is stopped before each new
     * door request and in stopPooling.
     */
    private ErrorOpenDoorLongStayHelper errorOpenDoorHelper;

    /**
     * Only the reservation travels in the bundle, under the "reserva" key that onCreate reads
     * back. The slide listener is set on the instance itself.
     */
    public static ReserveLongStayPanelFragment newInstance(ReservationsResponse reservation, SlideUpListener listener) {
        ReserveLongStayPanelFragment fragment = new ReserveLongStayPanelFragment();
        fragment.setSlideListener(listener);

        Bundle bundle = new Bundle();
        bundle.putSerializable("reserva", reservation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        session = ParkingKongApplication.getSession();
        Bundle extras = getArguments();
        // All later methods use reservation, reservaType and wrapper without checks, so the
        // fragment is expected to come from newInstance.
        if (extras != null){
            this.reservation = (ReservationsResponse) extras.getSerializable("reserva");
            reservaType = reservation.getType();
            wrapper = new LongStayWrapper(getActivity());
            preferences = new AppPreferences(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reserve_long_stay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before configureViews and configureHeaderListener, because both
        // touch injected views.
        ButterKnife.inject(this, view);
        configureViews();
        configureHeaderListener();
    }

    private void configureViews(){
        setViews();
        loadFragment();
    }

    /**
     * For IN, ParkingInFragment goes into the frame. For OUT, the PaymentView is set up with the
     * price and exit message, and cancel is hidden. For PREMIUM_IN, only the premium block shows
     * and both payment areas are hidden. For PREMIUM_OUT, the premium block gets its exit texts,
     * QR and cancel are hidden, and a PREMIUM payment view is used. This method runs again
     * whenever the type changes.
     */
    private void loadFragment() {
        switch (reservaType){
            case IN:
                Fragment parkingInFragment = ParkingInFragment.newInstance(ParkingType.CON_BARRERA.toString(), reservation.getParkingMessageIn(), Boolean.FALSE, Boolean.FALSE);
                getChildFragmentManager().beginTransaction().replace(R.id.paymentFragment, parkingInFragment).commit();
                mPaymentView.setVisibility(View.GONE);
                mFrameLayout.setVisibility(View.VISIBLE);
                break;
            case OUT:
                mPaymentView.init(this, ParkingType.CON_BARRERA, reservation.getPvp(), reservation.getParkingMessageOut());
                tvCancel.setVisibility(View.GONE);
                mPaymentView.setVisibility(View.VISIBLE);
                mFrameLayout.setVisibility(View.GONE);
                break;
            case PREMIUM_IN:
                ll_premium.setVisibility(View.VISIBLE);
                mPaymentView.setVisibility(View.GONE);
                mFrameLayout.setVisibility(View.GONE);
                break;
            case PREMIUM_OUT:
                tv_llamanos.setText(R.string.premium_out_llamanos);
                tv_llevamos_coche.setText(R.string.premium_out_llevamos_coche);

                ll_premium.setVisibility(View.VISIBLE);
                tvQR.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);

                mPaymentView.init(this, ParkingType.PREMIUM, reservation.getPvp(), reservation.getParkingMessageOut());
                mPaymentView.setVisibility(View.VISIBLE);
                mFrameLayout.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick(R.id.tvIncidencia)
    public void onIncidenciaClick(View view){
        // Dials the phone number stored on the reservation.
        Utils.openPhoneDialer(getActivity(), reservation.getPhone());
    }

    @OnClick(R.id.llSeeReserve)
    public void onVerReservaClick(View v){
        SeeMoreActivity.startActivity(getActivity(), reservation);
    }

    @OnClick(R.id.tvPhone)
    public void onPhoneClick(View v){
        // Dials whatever text tvPhone currently shows, not a value from the reservation.
        Utils.openPhoneDialer(getActivity(), tvPhone.getText().toString());
    }

    private void setViews() {
        // Both dates use the dd/MM/yyyy pattern and are inserted, with the parking name, into one
        // formatted string resource.
        String inDate = Utils.getStringFromDate(reservation.getInDate(),"dd/MM/yyyy");
        String outDate = Utils.getStringFromDate(reservation.getOutDate(),"dd/MM/yyyy");
        String text = getString(R.string.aeropuerto_barcelona_del_al,reservation.getParkingName(), inDate, outDate);

        tvLugar.setText(text);
        ivType.setImageResource(reservation.getDrawable());

        // Only the OUT types get the personalized incidence text; the IN types keep the layout's
        // text.
        switch (reservaType){
            case OUT:
            case PREMIUM_OUT:
                setPersonalizedIncidenciaText();
                break;
        }
    }

    private void setPersonalizedIncidenciaText(){
        String userName = UserProfileManager.getInstance().getUserProfile().getFirstName();

        // With no first name, the button keeps its current text instead of formatting a null into
        // the string.
        if (userName != null){
            tvIncidencia.setText(getString(R.string.btn_incidence, userName));
        }
    }

    @Override
    public void onOpenDoorIn(String qrText) {
        // The scan timeout and any running polling are stopped first, so neither fires while this
        // request is in flight.
        cancelTimeout();
        if (errorOpenDoorHelper != null){
            errorOpenDoorHelper.stop();
        }

        // Without a network, no request is made and the flow goes straight to the error path.
        if (!Utils.isNetworkAvailable(getActivity())){
            onOpenDoorError(ErrorOpenDoorType.IN, OpenDoorErrorType.NO_NETWORK_AVAILABLE);
        }
        else {
            Utils.showProgressDialogOpenDoor(getActivity(), ParkingType.CON_BARRERA);
            wrapper.openInDoor(reservation.getID(), qrText, new ApiListener<OpenDoorInResponse>() {
                @Override
                public void onResponse(OpenDoorInResponse response) {
                    Utils.dismissProgressDialog();
                    // If the server answers but the response is not correct, its own error type is
                    // passed on. Transport failures are mapped to UNKNOWN.
                    if (response.isCorrect()) {
                        onResponseOKOpenDoorIn();
                    } else {
                        onOpenDoorError(ErrorOpenDoorType.IN, response.getErrorType());
                    }
                }

                @Override
                public void onFailed(String exceptionMessage, Throwable reason) {
                    onOpenDoorError(ErrorOpenDoorType.IN, OpenDoorErrorType.UNKNOWN);
                }
            });
        }
    }

    @Override
    public void onOpenDoorOut(String qrText){
        cancelTimeout();
        if (errorOpenDoorHelper != null){
            errorOpenDoorHelper.stop();
        }

        if (!Utils.isNetworkAvailable(getActivity())){
            onOpenDoorError(ErrorOpenDoorType.OUT, OpenDoorErrorType.NO_NETWORK_AVAILABLE);
        }
        else {
            Utils.showProgressDialogOpenDoor(getActivity(), ParkingType.CON_BARRERA);
            wrapper.openOutDoor(reservation.getID(), qrText, new ApiListener<OpenDoorOutResponse>() {
                @Override
                public void onResponse(OpenDoorOutResponse response) {
                    Utils.dismissProgressDialog();
                    if (response.isCorrect()) {
                        onResponseOKOpenDoorOut(response);
                    } else {
                        onOpenDoorError(ErrorOpenDoorType.OUT, response.getErrorType());
                    }
                }

                @Override
                public void onFailed(String exceptionMessage, Throwable reason) {
                    onOpenDoorError(ErrorOpenDoorType.OUT, OpenDoorErrorType.UNKNOWN);
                }
            });
        }
    }

    private void onOpenDoorError(ErrorOpenDoorType errorOpenDoorType, OpenDoorErrorType errorType) {
        // The dialog is dismissed here as well, because the onFailed callbacks reach this method
        // without dismissing it themselves.
        Utils.dismissProgressDialog();
        // Polling starts for every error except a missing network.
        if (errorType != OpenDoorErrorType.NO_NETWORK_AVAILABLE){
            onErrorOpenDoorPooling(errorOpenDoorType);
        }
        // Example: OUT with UNKNOWN starts polling, shows the adelante view with a back button,
        // and saves a ScanQRFail row. IN with any server error type starts polling and shows that
        // type's alert; OK then posts CameraInitEvent, and nothing is saved.
        if (errorType == OpenDoorErrorType.NO_NETWORK_AVAILABLE || errorType == OpenDoorErrorType.UNKNOWN){
            if (errorOpenDoorType == ErrorOpenDoorType.IN) {
                onDoorInErrorInfo();
            } else {
                // IN was handled above, so in this branch the argument is always true.
                onAdelante(errorOpenDoorType != ErrorOpenDoorType.IN);
            }
        }
        else {
            Utils.showAlertDialog(getActivity(), errorType.getStringID(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BusProvider.getInstance().post(new CameraInitEvent());
                }
            });
        }
        saveOpenDoorError(errorOpenDoorType, errorType);
    }

    private void onResponseOKOpenDoorIn() {
        // The reservation alarm is replaced by a promo alarm, which is scheduled only when the
        // user has no saved cards.
        cancelAlarm();
        onQrInClickConfigurePromoAlarm();
        // OUT types fall through unchanged, so a second call does not move the type any further.
        switch (reservaType){
            case IN:
                reservaType = ReservaType.OUT;
                break;
            case PREMIUM_IN:
                reservaType = ReservaType.PREMIUM_OUT;
                break;
        }

        reservation.updateToOutType();
        // Redraws the views for the new OUT type before the row is saved. A SQL failure below is
        // only printed, and the screen keeps the new state.
        configureViews();

        try {
            DatabaseHelper.getHelper().getLongReservationsDao().createOrUpdate(reservation);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvCancelLongStay)
    public void confirmReservaCancel(){
        Utils.showAlertDialogTwoButtons(getActivity(), R.string.warning_cancel_reserva, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelReserva();
            }
        });
    }

    @OnClick(R.id.tvAtras)
    public void atrasClick(){
        // Coming back from the adelante view restores the payment view. Otherwise the detailed
        // error display is undone. Either way, the back-stack pop restores the frame's earlier
        // child.
        if (backFromAdelante) {
            backFromAdelante = false;
            tvAtras.setVisibility(View.GONE);
            setPersonalizedIncidenciaText();
            mPaymentView.setVisibility(View.VISIBLE);
            mFrameLayout.setVisibility(View.GONE);
        }else{
            hideDetailedErrorDisplay();
        }
        getChildFragmentManager().popBackStack();
    }

    private void cancelReserva() {
        // The progress dialog is given the wrapper, and both callbacks dismiss it.
        Utils.showProgressDialog(getActivity(), wrapper);
        wrapper.cancelReserve(reservation.getID(), reservation.getParkingID(), new ApiListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                Utils.dismissProgressDialog();
                // On true, the alarm is cancelled and the reservation is finished locally. On
                // false or a failure, only an alert is shown.
                if (response){
                    cancelAlarm();
                    cancelOrFinishReserve();
                }
                else{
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


    @OnClick(R.id.iv_mapa_icon)
    public void onMapClick(){
        // getLatLng here is the reservation's own coordinate; the overridden getLatLng below
        // returns getParkingLatLng instead. Without a coordinate, nothing is launched.
        LatLng latLng = reservation.getLatLng();
        if (latLng != null) {
            Utils.launchNavigation(getActivity(), latLng.latitude, latLng.longitude);
        }
    }

    @Override
    public void asyncOpenDoorIn() {
        wrapper.asyncOpenInDoor(reservation);
    }

    @Override
    public void asyncOpenDoorOut() {
        wrapper.asyncOpenOutDoor(reservation);
    }

    @Override
    public void stopPooling() {
        if (errorOpenDoorHelper != null){
            errorOpenDoorHelper.stop();
        }
    }

    private void onErrorOpenDoorPooling(ErrorOpenDoorType errorOpenDoorType) {
        // With no attached activity, no helper is created and errorOpenDoorHelper keeps its
        // earlier value.
        Context context = getActivity();
        if (context != null) {
            errorOpenDoorHelper = new ErrorOpenDoorLongStayHelper(context, reservation.getID(), errorOpenDoorType, new ErrorOpenDoorLongStayHelper.ErrorOpenDoorLongStayListener() {
                @Override
                public void onManualExit(ErrorOpenDoorType errorOpenDoorType) {
                    // A manual exit reported by polling reuses the normal success paths. OUT
                    // passes a null response, which onResponseOKOpenDoorOut never reads.
                    switch (errorOpenDoorType) {
                        case IN:
                            onResponseOKOpenDoorIn();
                            break;
                        case OUT:
                            onResponseOKOpenDoorOut(null);
                            break;
                    }
                }
            });
        }
    }

    @OnClick(R.id.tvQR)
    public void onClick(View v){
        // With no entry message, the async open and the camera start at once. Otherwise the
        // pre-scan dialog shows the message first and starts both when it is dismissed. Both
        // branches use the IN camera result code.
        if (TextUtils.isEmpty(reservation.getParkingMessageIn())){
            wrapper.asyncOpenInDoor(reservation);
            launchCameraQRActivity(Constants.RESULT_CAMERA_IN);
        }
        else {
            PreScannDialogFragment.newInstance(reservation.getParkingMessageIn(), new PreScannDialogListener() {
                @Override
                public void onDismiss() {
                    wrapper.asyncOpenInDoor(reservation);
                    launchCameraQRActivity(Constants.RESULT_CAMERA_IN);
                }
            }).show(getChildFragmentManager(), "");
        }
        //Timeout scan with request launch
        ParkingKongApplication.getApplication().getTimingHelper().setTimer(ParkingScanTimeoutTask.getInstance());
    }

    private void onResponseOKOpenDoorOut(OpenDoorOutResponse openDoorOutResponse) {
        // Clears the temporary card and the session's reservation before the thanks screen opens,
        // then finishes the reservation locally.
        preferences.removeTemporalCard();
        session.removeReserve();
        startActivityForResult(ThanksOutActivity.newIntent(getActivity(), (Reservation) null, null), Constants.RESULT_THANKS);
        cancelOrFinishReserve();
    }

    private void cancelAlarm() {
        // The alarm is keyed by reservation ID, so this only works while reservation still points
        // at the reservation being closed.
        new AlarmManagerBroadcastReceiver().cancelAlarmReserve(getActivity(), reservation.getID());
    }

    @Override
    public int getHeaderHeight(){
        // Returns 0 before injection or after reset, when rlHeader is null.
        return rlHeader != null ? rlHeader.getHeight() : 0;
    }

    @Override
    public boolean isTotalSlideDown() {
        // The panel counts as fully down when the application holds no current long-stay
        // reservation.
        ParkingKongApplication app = (ParkingKongApplication)getActivity().getApplication();
        return app.getCurrentLongStayReservation() == null;
    }

    private void configureHeaderListener() {
        rlHeader.setOnTouchListener(getHeaderTouchListener());
    }

    @Override
    public void slideUp() {
        super.slideUp();
        // The null check covers calls that arrive before views are injected or after they are
        // reset.
        if (llButtons != null){
            llButtons.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void slideDown(){
        super.slideDown();
        llButtons.setVisibility(View.GONE);
    }

    @Subscribe
    @Override
    public void onCameraEvent(CameraEvent event) {
        super.onCameraEvent(event);
    }

    private void cancelOrFinishReserve() {
        // Order matters here. The selection and the database row are removed before reading the
        // application's current reservation, so the finished one is not picked up again.
        ReservationsManager.getInstance().removeSelectedReservation();

        try {
            DatabaseHelper.getHelper().getLongReservationsDao().delete(reservation);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        slideDownFast();
        ParkingKongApplication app = (ParkingKongApplication)getActivity().getApplication();
        // If another long-stay reservation remains, the panel redraws for it and slides back up.
        // If not, reservation stays null and getLatLng returns null.
        reservation = app.getCurrentLongStayReservation();
        if (reservation != null) {
            reservaType = reservation.getType();
            configureViews();
            slideUp();
        }
    }

    private void saveOpenDoorError(ErrorOpenDoorType openDoorType, OpenDoorErrorType errorType) {
        // Only UNKNOWN and no-network failures are stored, with both IDs as strings and the
        // current time.
        if (errorType == OpenDoorErrorType.UNKNOWN || errorType == OpenDoorErrorType.NO_NETWORK_AVAILABLE) {
            try {
                ScanQRFail scanQRFail = new ScanQRFail(String.valueOf(reservation.getID()), "" + UserProfileManager.getInstance().getUserProfileId(), new Date(), openDoorType, errorType);
                DatabaseHelper.getHelper().getScansQRFailsDao().create(scanQRFail);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void onQrInClickConfigurePromoAlarm() {
        CacheCardsHelper.getCards(getActivity(), new ApiListener<List<CreditCard>>() {
            @Override
            public void onResponse(List<CreditCard> response) {
                // A null or empty card list schedules the promo alert with 0 as its second
                // argument. Failures to load the cards are ignored.
                if (response == null || response.isEmpty()){
                    new AlarmManagerBroadcastReceiver().startAlertReserveEndPromo(getActivity(), 0);
                }
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {

            }
        });
    }

    @Override
    public LatLng getLatLng(){
        return reservation != null ? reservation.getParkingLatLng() : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The PaymentView receives the fragment's resume and pause. It is null before injection.
        if (mPaymentView != null) {
            mPaymentView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPaymentView != null) {
            mPaymentView.onPause();
        }
    }

    public void onDoorInErrorInfo(){
        // The detailed error screen is always built with UNKNOWN. It is added to the back stack so
        // that atrasClick can pop it. commitAllowingStateLoss lets the commit go through even when
        // the network callback arrives after state was saved.
        Fragment errorInOutFragment = ParkingInOutErrorFragment.newInstance(null,OpenDoorErrorType.UNKNOWN,null, null);
        showDetailedErrorDisplay();
        getChildFragmentManager().beginTransaction().replace(R.id.paymentFragment, errorInOutFragment).addToBackStack(null).commitAllowingStateLoss();
        mPaymentView.setVisibility(View.GONE);
        mFrameLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void  parkingInOutErrorFragmentAdelanteClick(final AdelanteEvent event) {
        hideDetailedErrorDisplay();
        backFromAdelante = false;
        onAdelante(false);
    }

    /**
     * With showBack true, tvAtras is shown, the flag is set, and the replacement is added to the
     * back stack so atrasClick can undo it. With false, the replacement cannot be undone by a pop.
     */
    void onAdelante(boolean showBack){
        setAdelanteDisplayMode();
        tvAtras.setVisibility(showBack ? View.VISIBLE : View.GONE);
        backFromAdelante = showBack;

        Fragment adelante = ParkingAdelanteFragment.newInstance(true);
        final FragmentTransaction trans = getChildFragmentManager().beginTransaction().replace(R.id.paymentFragment, adelante);
        if(showBack)
            trans.addToBackStack(null);
        trans.commitAllowingStateLoss();
        mPaymentView.setVisibility(View.GONE);
        mFrameLayout.setVisibility(View.VISIBLE);
    }

    private void showDetailedErrorDisplay() {
        tvCancel.setVisibility(View.GONE);
        tvAtras.setVisibility(View.VISIBLE);
    }

    private void hideDetailedErrorDisplay() {
        tvCancel.setVisibility(View.VISIBLE);
        tvAtras.setVisibility(View.GONE);
    }

    private void setAdelanteDisplayMode() {
        // The incidence text is reset to the generic string here; atrasClick restores the
        // personalized one.
        tvIncidencia.setText(getString(R.string.reserva_incidencia));
        tvCancel.setVisibility(View.GONE);
    }

    /**
     * The scan timed out, so manual QR entry is shown. If it is already showing, OUT types only
     * make sure the frame is visible. IN types pass 1 and show the frame, which premium entry
     * keeps hidden until then. OUT types pass 3 and swap the payment view for the frame.
     */
    @Override
    protected void onScanTimeout(){

        // The frame's current child decides whether a new manual-entry fragment is needed.
        Fragment currentDetail = getChildFragmentManager().findFragmentById(R.id.paymentFragment);

        boolean isReservaIn = reservaType == ReservaType.IN || reservaType == ReservaType.PREMIUM_IN;

        // When manual entry is already showing, no transaction is made. IN types change nothing,
        // and OUT types only make the frame visible again.
        if( currentDetail != null && currentDetail instanceof ManualQRCodeFragment){
            if (!isReservaIn) {
                mPaymentView.setVisibility(View.GONE);
                mFrameLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            FragmentTransaction trans;
            // Both branches differ only in the layout type given to ManualQRCodeFragment and in
            // whether the payment view is hidden.
            if(isReservaIn) {
                // IN
                mFrameLayout.setVisibility(View.VISIBLE);
                ManualQRCodeFragment manualQRFragment = ManualQRCodeFragment.newInstance(ManualQRCodeFragment.MANUAL_QR_CODE_LAYOUT_TYPE_IN_LONGSTAY);
                trans = getChildFragmentManager().beginTransaction().replace(R.id.paymentFragment, manualQRFragment);
            }
            else {
                //OUT
                mPaymentView.setVisibility(View.GONE);
                mFrameLayout.setVisibility(View.VISIBLE);
                ManualQRCodeFragment manualQRFragment = ManualQRCodeFragment.newInstance(ManualQRCodeFragment.MANUAL_QR_CODE_LAYOUT_TYPE_OUT_LONGSTAY);
                trans = getChildFragmentManager().beginTransaction().replace(R.id.paymentFragment, manualQRFragment);
            }

            // commitAllowingStateLoss is used because the timeout can fire after the fragment's
            // state was saved.
            trans.commitAllowingStateLoss();
        }


    }
}
