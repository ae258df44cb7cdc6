package com.garnonex.android.ui.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.classes.reservations.ReservationPrice;
import com.garnonex.android.model.classes.users.CreditCard;
import com.garnonex.android.model.enums.ParkingType;
import com.garnonex.android.model.enums.PaymentType;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.ui.dialogfragments.PreScannDialogFragment;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.helper.CacheCardsHelper;
import com.garnonex.android.utils.helper.parkingTime.ParkingScanTimeoutTask;
import com.garnonex.android.utils.listeners.PaymentStep1ClickListener;
import com.garnonex.android.utils.listeners.PreScannDialogListener;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.CameraErrorEvent;
import com.garnonex.android.utils.otto.events.CameraFlashEvent;
import com.garnonex.android.utils.otto.events.CameraReleaseEvent;
import com.garnonex.android.utils.otto.events.ReserveEndPromoEvent;
import com.garnonex.android.utils.zbar_qr.QRHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import timber.log.Timber;

/**
 * Vista que muestra toda la parafernalia para pagar y al lanzar el QR de salida
 * - paso 0, pantalla inicial (Es la que lanza el tipo de pago)
 * - paso 1, pantalla de elección el tipo de pago: Puntos o tarjeta.
 * - paso 2, la de elección de tarjeta (si tiene 2 o más registradas, si solo tiene una, sale directamente)
 * - paso 3, el QR de salida
 */
public class PaymentView extends LinearLayout {

    //region Butterknife Binder

    @InjectView(R.id.spv)
    PaymentStartView startPaymentView;
    @InjectView(R.id.step1)
    PaymentStep1View step1;
    @InjectView(R.id.step2)
    PaymentStep2View step2;
    @InjectView(R.id.tvCancel)
    TextView tvCancel;
    @InjectView(R.id.cameraPreview)
    FrameLayout previewFrameLayout;
    @InjectView(R.id.btnFlash)
    ImageView btnFlash;
    @InjectView(R.id.qr_scanner)
    RelativeLayout rlQR;
    @InjectView(R.id.miniAddCardView)
    MiniAddCardView miniAddCardView;

    //endregion

    private String        points;

    /**
     * A value of 0 means the price is not known yet, so choosing points fetches it from the
     * server. Public-parking init never sets it.
     */
    private float         mPrice;
    private Fragment      mFragment;
    /**
     * Starts empty rather than null so size and isEmpty checks work before loading. The loaded
     * list is then shared with step2.
     */
    private List<CreditCard> cards = new ArrayList<>();
    /**
     * Decides when the exit message appears. For other parkings it shows before the scanner opens,
     * and for public parkings it shows on entering the QR screen.
     */
    private boolean isFromParkingPublicos;
    /**
     * Only overwritten with non-empty messages, so a value from an earlier init survives a later
     * init that has none.
     */
    private String          extraParkingMsg;
    private QRHelper        mQrHelper;
    private SessionManager session;
    private AppPreferences preferences;

    public PaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.payment_fragment, this);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.inject(this, this);


        // Session and preferences exist only in the running app. In the layout editor they stay
        // null, and the other methods assume they are set.
        if (!isInEditMode()) {
            session = ParkingKongApplication.getSession();
            preferences = new AppPreferences(getContext());
        }
    }

    //region Initialize

    /**
     * Para parkings que no son publicos
     * @param f Fragmento sobre el cual se carga
     */
    public void init(Fragment f, ParkingType type, float price, String extraParkingMsg){
        mFragment = f;

        if(!TextUtils.isEmpty(extraParkingMsg)){
            this.extraParkingMsg = extraParkingMsg;
        }

        isFromParkingPublicos = false;
        mPrice = price;
        init(type.toString(),null);
    }

    /**
     * Para parkings publicos
     */
    public void init(Fragment f, Place parking){
        mFragment = f;
        isFromParkingPublicos = true;

        if(parking != null) {
            if (!TextUtils.isEmpty(parking.getInfo().getExitMessage())) {
                this.extraParkingMsg = parking.getInfo().getExitMessage();
            }

            // The exit device status is passed as "1" or "0" for ParkingType.fromValue. A missing
            // parking passes "".
            init(parking.getDeviceExitStatus() ? "1" : "0",parking.getHorary(getContext()));
        } else {
            init("",null);
        }

    }

    /**
     * Order matters. The type and points are set first, then listeners, and cancelPayment last, so
     * every init ends on the start screen.
     */
    private void init(String parkingTypeValue, String horary){
        startPaymentView.setParkingType(ParkingType.fromValue(parkingTypeValue),horary);

        getPoints();

        setListeners();

        cancelPayment();
    }

    /**
     * Cargar los puntos en la vista
     */
    private void getPoints(){

        // Si no hay puntos guardados se toman del perfil del usuario.
        if(preferences.getPoints() == null){
            // The profile total is used only when no points are stored. onGetPoints then stores
            // it, so later calls read the stored value.
            int _points = UserProfileManager.getInstance().getUserProfile().getPoints().getTotal();
            onGetPoints(String.format("%d", _points));
        } else {
            onGetPoints(preferences.getPoints());
        }

    }

    private void onGetPoints(String _points){
        this.points = _points;
        step1.setPoints(_points);
        preferences.setPoints(_points);
    }

    /**
     * Cargar listado de tarjetas en la vista para saber si hay que cambiar de step1 a step2 o directamente saltar la elección y pasar al step3
     */
    private void getCardList() {
        // A null response keeps the previous cards. Both success and failure re-check whether the
        // add-card prompt is needed, so a failed load with no cards still shows it.
        CacheCardsHelper.getCards(getContext(), new ApiListener<List<CreditCard>>() {
            @Override
            public void onResponse(List<CreditCard> response) {
                if (response != null) {
                    cards = response;
                    step2.onCardsReceived(cards);
                }
                configureIfNeedAddCard(null);
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable exception) {
                configureIfNeedAddCard(null);
            }
        });
    }

    //endregion

    //region Listeners

    @OnClick(R.id.spv)
    public void onStartPaymentViewClick() {
        // Si tiene tarjeta temporal ya usamos esa
        Reservation reserve = ReservationsManager.getInstance().getSelectedReservation();

        // Order of checks: a temporary card first, then a free reservation with a promo, which
        // goes ahead with no payment type, and otherwise the card flow.
        if (preferences.getTemporalCard() != null) {
            //paso directo al QR de salida
            session.setReservationPaymentType(PaymentType.CARD);
            step2ToQrOut();
        } else if (reserve != null && reserve.getCurrentPrice() == 0.0 && reserve.hasPromo()) {
            //paso directo al QR de salida
            session.setReservationPaymentType(null);
            step2ToQrOut();
        } else {
            startPaymentView.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);

            // forma de pago por defecto
            session.setReservationPaymentType(PaymentType.CARD);
            // pasamos a elegir tarjeta o al QR de salida
            step1ToNextStep(PaymentType.CARD);
        }
    }

    private void setListeners(){
        step1.setListener(new PaymentStep1ClickListener() {
            @Override
            public void onClick(PaymentType type) {
                session.setReservationPaymentType(type);
                //paso a pantalla según tipo de pago
                step1ToNextStep(type);
            }
        });

        step2.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // paso directo al QR de salida
                step2ToQrOut();
            }
        });
    }

    /**
     * The camera preview, btnScan and btnQR all open the scanner through this method.
     */
    @OnClick({R.id.cameraPreview, R.id.btnScan, R.id.btnQR})
    public void onLoadQrClick(){

        // Solo mostramos el popup si no es un parking publico.
        if(!isFromParkingPublicos && extraParkingMsg != null) {
            // The scanner only starts once the dialog is dismissed.
            PreScannDialogFragment.newInstance(extraParkingMsg, new PreScannDialogListener() {
                @Override
                public void onDismiss() {
                    mQrHelper = new QRHelper();
                    mQrHelper.init(mFragment);
                }
            }).show(mFragment.getFragmentManager(), "");
        } else {
            // si no hay que mostrar el dialog cargamos directamente el QR.
            mQrHelper = new QRHelper();
            mQrHelper.init(mFragment);
        }

        // The scan timeout starts right away, even while the dialog is still open.
        ParkingKongApplication.getApplication().getTimingHelper().setTimer(ParkingScanTimeoutTask.getInstance());
    }

    @OnClick(R.id.btnFlash)
    public void onBtnFlashClick(View v){
        // Posts the opposite of the current state, then toggles the button, so the event and the
        // button end up agreeing.
        BusProvider.getInstance().post(new CameraFlashEvent(!btnFlash.isSelected()));
        btnFlash.setSelected(!btnFlash.isSelected());
    }

    @OnClick(R.id.tvCancel)
    public void cancelPayment(){
        startPaymentView.setVisibility(View.VISIBLE);

        step1.setVisibility(View.GONE);
        step2.setVisibility(View.GONE);

        tvCancel.setVisibility(View.GONE);
        rlQR.setVisibility(View.GONE);
    }

    //endregion

    //region Flow methods

    /**
     * Pasar del paso1 al paso donde se elige tipo de pago o al QR
     * @param type tipo de pago del paso1 elegido
     */
    private void step1ToNextStep(PaymentType type){
        if(step2 != null) {
            step2.setType(type);
        }

        switch (type){
            case POINTS:
                if (mPrice == 0) {
                    getCurrentPrice();
                } else {
                    step1To(mPrice);
                }
                Utils.sendEvent(getContext(),"PUNTOS");
                break;
            case CARD:
                // Exactly one card skips the choice. With none or several cards, step2 is shown,
                // and with none it has no rows.
                if(cards.size() == 1) {
                    session.setReservationIdCard(String.format("%d", cards.get(0).getId()));
                    step2ToQrOut();
                } else {
                    // elegimos tarjeta
                    step1.setVisibility(View.GONE);
                    step2.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Obtiene el precio actual de la reserva para comprobar si podemos cargarla con puntos,
     * o si hay que preguntar tarjeta de crédito.
     */
    private void getCurrentPrice() {
        // The progress dialog is dismissed in both callbacks, on success or failure.
        Utils.showProgressDialog(getContext());

        Call<ReservationPrice> priceCall = ParkingKong.getService()
                .getReservationPrice(ReservationsManager.getInstance()
                        .getSelectedReservation()
                        .getId());

        priceCall.enqueue(new Callback<ReservationPrice>() {
            @Override
            public void onResponse(Response<ReservationPrice> response, Retrofit retrofit) {
                Utils.dismissProgressDialog();

                if(response.isSuccess()){
                    step1To(response.body().getPrice());

                }else{
                    Utils.showAlertDialog(getContext(), R.string.default_error);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Utils.dismissProgressDialog();
                Utils.showAlertDialog(getContext(), R.string.default_error);
            }
        });
    }

    private void step1To(double price) {
        // Points are parsed as a double, and null counts as 0. For example, price 4.5 with "3"
        // shows a shortfall of 1.5. A price equal to the points goes straight to the QR screen.
        double puntos = (points != null) ? Double.valueOf(points) : 0;
        if (price > puntos) {
            step2.update(price, puntos);
            step1.setVisibility(View.GONE);
            step2.setVisibility(View.VISIBLE);
        } else {
            step2ToQrOut();
        }
    }

    /**
     * Desde el paso 1 o 2 , vamos al QR de salida, antes cargamos las configuraciones sobre servidor o cámara de la vista
     */
    private void step2ToQrOut(){
        // Hides every step and the cancel button so only the QR screen is left.
        startPaymentView.setVisibility(View.GONE);

        step1.setVisibility(View.GONE);
        step2.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);

        rlQR.setVisibility(View.VISIBLE);

        // Si la API < 14 o no hay flash, ocultamos el boton de flash
        btnFlashVISIBLE();

        previewFrameLayout.setVisibility(View.VISIBLE);

        // Mostramos el mensaje del parking si es publico
        configureParkingDescriptionMsg();

        // Tracker
        ParkingKongApplication.getApplication().setTrackerScreenName("SCANN_OUT");
    }

    /**
     * This only ever hides the button, so once hidden it stays hidden for this view.
     */
    private void btnFlashVISIBLE(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || !getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            btnFlash.setVisibility(View.GONE);
        }
    }

    /**
     * Al liberar la cámara deshabilito el flash
     */
    @Subscribe
    public void releaseCamera(CameraReleaseEvent event){
        // The event can arrive after the views have been reset.
        if(btnFlash != null) {
            btnFlash.setSelected(false);
        }
    }

    private void configureParkingDescriptionMsg(){
        // Los parkings tienen un mensaje descriptivo, que nos indican cuando pasamos a la pantalla para escanear un QR
        if(isFromParkingPublicos && extraParkingMsg != null && extraParkingMsg.length() > 0){
            // A failure to show the popup is only logged, so the switch to the QR screen still
            // completes.
            try {
                PreScannDialogFragment.newInstance(extraParkingMsg)
                        .show(mFragment.getFragmentManager(), "");
            } catch (Exception e) {
                Timber.e("Error mostrando popup al pasar a la pantalla de scanQR", e);
            }
        }
    }

    //endregion

    //region LifeCycle

    public void onResume(){
        Timber.d("onResume");
        // Events are received only between onResume and onPause. Cards are reloaded on every
        // resume.
        BusProvider.getInstance().register(this);
        getCardList();
    }

    public void onPause(){
        Timber.d("onPause");
        BusProvider.getInstance().unregister(this);
    }

    //endregion


    @Subscribe
    public void onCameraError(CameraErrorEvent event) {
        Timber.d("onCameraError");
        // Does nothing if the scanner was never started.
        if(mQrHelper != null) {
            mQrHelper.onError();
            mQrHelper.launchCameraQRActivity();
        }
    }


    @Subscribe
    public void configureIfNeedAddCard(ReserveEndPromoEvent event) {
        if(cards.isEmpty() && preferences.getTemporalCard() == null){
            //Si el pdv es público y no es gratis no se requiere tarjeta.
            Reservation reserve = ReservationsManager.getInstance().getSelectedReservation();
            // For public parkings whose minutes until a non-zero price are zero or less, no card
            // prompt is shown.
            if(isFromParkingPublicos && reserve != null && reserve.getMinutesToPriceBeMoreThanZero() <= 0){
                cancelMiniAddCardView(false);
            } else {
                showMiniAddCardView();
            }
        }else{
            cancelMiniAddCardView(false);
        }
    }

    private void showMiniAddCardView(){
        startPaymentView.setVisibility(View.GONE);

        miniAddCardView.setVisibility(View.VISIBLE);
        rlQR.setVisibility(View.GONE);

        miniAddCardView.setListener(new MiniAddCardView.MiniAddCardListener() {
            @Override
            public void onCardCreated() {
                cancelMiniAddCardView(true);
            }
        });
    }

    /**
     * Only card creation passes true, which also cancels the card notification.
     */
    private void cancelMiniAddCardView(boolean automatic){
        if (automatic) {
            Utils.cancelNotification(getContext(),Constants.CARD_NOTIFICATION_ALERT_ID);
        }

        // Resets to the start screen only when the prompt or the cancel button is showing, so the
        // QR screen is not interrupted.
        if(miniAddCardView.getVisibility() == View.VISIBLE
                || tvCancel.getVisibility() == View.VISIBLE) {
            miniAddCardView.setVisibility(View.GONE);
            cancelPayment();
        }
    }
}
