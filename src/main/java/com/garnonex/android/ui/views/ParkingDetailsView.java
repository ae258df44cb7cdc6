/*
 * Reservation details panel for a parking place. The constructor inflates the layout and binds the
 * views; outside the layout editor it also loads the user's plates and sets the plate field to
 * open the login dialog. setParking fills in prices, savings, car sizes, key rules, and either the
 * reserve controls or a status from a Place. getMatricula then returns the plate to reserve with:
 * the stored plate when logged in, or one read from the text field when logged out. Otto events
 * for login, logout and plate selection keep the plate selector in step with the session.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.users.LicensePlate;
import com.garnonex.android.ui.dialogfragments.NewLoginDialogFragment;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.UtilsEditText;
import com.garnonex.android.utils.otto.events.LicensePlateEvent;
import com.garnonex.android.utils.otto.events.LoginOkEvent;
import com.garnonex.android.utils.otto.events.LogoutEvent;
import com.squareup.otto.Subscribe;

import java.util.List;

public class ParkingDetailsView extends ScrollView {
    /**
     * Setter for ButterKnife.apply: true shows the view, and false makes it INVISIBLE, so it still
     * holds its layout space, unlike GONE.
     */
    static final ButterKnife.Setter<View, Boolean> VISIBLEORINVISIBLE = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean value, int index) {
            view.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
        }
    };
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.tv_matricula_server)
    TextView tv_matricula_server;
    @InjectView(R.id.etMatricula)
    EditText etMatricula;
    @InjectView(R.id.tv_precio_hora)
    TextView tv_precio_hora;
    @InjectView(R.id.tv_ahorro_hora)
    TextView tv_ahorro_hora;
    @InjectView(R.id.tv_precio_dia)
    TextView tv_precio_dia;
    @InjectView(R.id.tv_ahorro_dia)
    TextView tv_ahorro_dia;
    @InjectView(R.id.tv_info)
    TextView tvInfo;
    @InjectView(R.id.tvReserva)
    MyButton tvReserva;
    @InjectView(R.id.tv_te_reservamos_plaza)
    TextView tv_te_reservamos_plaza;
    @InjectView(R.id.tvStatus)
    TextView tvStatus;
    @InjectView(R.id.progress_bar_parking_picasso)
    ProgressBar progress_bar_parking_picasso;
    @InjectView(R.id.iv_parking_picasso)
    ImageView iv_parking_picasso;
    @InjectView(R.id.iv_small_car)
    ImageView mIvSmallCar;
    @InjectView(R.id.iv_medium_car)
    ImageView mIvMediumCar;
    @InjectView(R.id.iv_big_car)
    ImageView mIvBigCar;
    @InjectView(R.id.ll_ahorro_hora)
    ViewGroup ll_ahorro_hora;
    @InjectView(R.id.ll_ahorro_dia)
    ViewGroup ll_ahorro_dia;
    @InjectViews({R.id.tv_llaves_title, R.id.tv_llaves})
    List<View> mKeysFields;
    /**
     * Plate used for the reservation. It is set from the user's first saved plate, from a
     * LicensePlateEvent, or, when logged out, from the text typed, which getMatricula reads.
     */
    private LicensePlate currentMatricula;

    public ParkingDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.parking_details, this);
        // The layout editor preview has no session or user profile, so it shows only the inflated
        // layout.
        if (!isInEditMode()) {
            ButterKnife.inject(this, this);
            getMatriculas();
            setListeners();
        }
    }

    /**
     * When logged in, selects the first saved plate if there is one and keeps the previous plate
     * when the list is null or empty; in both states it ends by showing the matching selector.
     */
    private void getMatriculas() {
        if (!Utils.isLogout(getContext())) {
            List<LicensePlate> matriculas = UserProfileManager.getInstance().getPlates();
            if (matriculas != null && matriculas.size() > 0) {
                setMatricula(matriculas.get(0));
            }
            showSelector();
        } else {
            showSelector();
        }
    }

    /**
     * Hides the loading spinner and shows exactly one plate input: the tappable label with the
     * saved plate when logged in, or the editable field when logged out.
     */
    private void showSelector() {
        progressBar.setVisibility(GONE);
        if (!Utils.isLogout(getContext())) {
            tv_matricula_server.setVisibility(VISIBLE);
            etMatricula.setVisibility(GONE);
        } else {
            tv_matricula_server.setVisibility(GONE);
            etMatricula.setVisibility(VISIBLE);
        }
    }

    /**
     * The listener fires on the saved-plate label, which is visible only while logged in.
     */
    public void setListenerToMatriculas(OnClickListener listener) {
        tv_matricula_server.setOnClickListener(listener);
    }

    public void setCustomOnClickListener(OnClickListener listener) {
        tvReserva.setOnClickListener(listener);
    }

    /**
     * A null place leaves every view as it was. Each price is formatted through precio_formater
     * and each saving through percentage_formater.
     */
    public void setParking(Place parking) {
        if (parking != null) {
            setInfo(parking.getInfo().getInstructions());
            tv_precio_hora.setText(getContext().getString(R.string.precio_formater, parking.getHourlyPrice()));
            tv_precio_dia.setText(getContext().getString(R.string.precio_formater, parking.getDailyPrice()));
            tv_ahorro_hora.setText(getContext().getString(R.string.percentage_formater, parking.getSavingPerHour()));
            tv_ahorro_dia.setText(getContext().getString(R.string.percentage_formater, parking.getSavingPerDay()));
            configureParkingStateInfo(parking);

            // Each car-size icon uses its enabled drawable when the facility supports that size.
            mIvSmallCar.setImageResource(parking.getFacilities().getCarSizeSmall() ? R.drawable.ic_small_car_enable : R.drawable.ic_small_car);
            mIvMediumCar.setImageResource(parking.getFacilities().getCarSizeMedium() ? R.drawable.ic_medium_car_enable : R.drawable.ic_medium_car);
            mIvBigCar.setImageResource(parking.getFacilities().getCarSizeBig() ? R.drawable.ic_big_car_enable : R.drawable.ic_big_car);

            // The keys title and value show when getNoLeaveKeys is false and turn INVISIBLE when
            // it is true.
            ButterKnife.apply(mKeysFields, VISIBLEORINVISIBLE, !parking.getFacilities().getNoLeaveKeys());
            // A savings row shows only for a negative saving: -2 shows it, while 0 or 3 hide it.
            ll_ahorro_hora.setVisibility((parking.getSavingPerHour() < 0) ? View.VISIBLE : View.GONE);
            ll_ahorro_dia.setVisibility((parking.getSavingPerDay() < 0) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Text made of a single newline counts as empty, so the row hides for null, "" and "\n" but
     * shows for "\n\n".
     */
    private void setInfo(String info) {
        if (info == null || info.isEmpty() || info.equals("\n")) {
            tvInfo.setVisibility(GONE);
        } else {
            tvInfo.setText(info);
            tvInfo.setVisibility(VISIBLE);
        }
    }

    /**
     * A null plate clears the label, and either way any earlier required-field error on the label
     * is removed.
     */
    private void setMatricula(LicensePlate matricula) {
        currentMatricula = matricula;
        tv_matricula_server.setText((matricula != null) ? matricula.getLicenseplate() : "");
        tv_matricula_server.setError(null);
    }

    /**
     * When logged out, returns null if the text field reports an error, leaving currentMatricula
     * untouched; otherwise it builds a plate from the typed text and stores it. When logged in, it
     * returns the stored plate. A null result also marks the saved-plate label with the
     * required-field error.
     */
    public LicensePlate getMatricula() {
        if (Utils.isLogout(getContext())) {
            if (UtilsEditText.isError(etMatricula))
                return null;
            currentMatricula = LicensePlate.createLicensePlate(etMatricula.getText().toString());
        }
        if (currentMatricula == null)
            tv_matricula_server.setError(getContext().getString(R.string.campo_obligatorio));
        return currentMatricula;
    }

    private void dismissImageProgressbar() {
        if (progress_bar_parking_picasso != null)
            progress_bar_parking_picasso.setVisibility(View.GONE);
    }

    /**
     * Reservation is offered when the place is open with a free space, or whenever isParkingDown
     * is true, since && binds before ||: open=false with down=true still shows the reserve
     * controls. Otherwise the reserve controls hide and tvStatus gives the reason, with closed
     * checked before full.
     */
    private void configureParkingStateInfo(Place parking) {
        if (parking.isHasFreePlace() && parking.isOpen() || parking.isParkingDown()) {
            tvReserva.setVisibility(View.VISIBLE);
            tv_te_reservamos_plaza.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.GONE);
        } else {
            tvReserva.setVisibility(View.GONE);
            tv_te_reservamos_plaza.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
            if (!parking.isOpen()) {
                tvStatus.setText(R.string.status_closed);
            } else if (!parking.isHasFreePlace()) {
                tvStatus.setText(R.string.status_full);
            } else {
                tvStatus.setText(R.string.status_not_available);
            }
        }
    }

    /**
     * Both tapping the plate field and giving it focus open the login dialog with an empty tag, so
     * keyboard or focus navigation reaches the dialog as well as a tap.
     */
    private void setListeners() {
        etMatricula.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NewLoginDialogFragment.newInstance(false).show(getActivity().getSupportFragmentManager(), "");
            }
        });
        etMatricula.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    NewLoginDialogFragment.newInstance(false).show(getActivity().getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Requires the view's context to be a FragmentActivity; any other context makes this cast
     * throw ClassCastException.
     */
    private FragmentActivity getActivity() {
        return (FragmentActivity) getContext();
    }

    /**
     * These handlers run only while this view is registered with an Otto bus; the constructor does
     * not register it.
     */
    @Subscribe
    public void updateMatriculas(LoginOkEvent event) {
        // After login, reloads the saved plates and switches to the saved-plate label.
        getMatriculas();
    }

    @Subscribe
    public void updateMatriculas(LogoutEvent event) {
        // Logout only switches to the text field; currentMatricula is left as it was until
        // getMatricula reads a valid entry.
        showSelector();
    }

    @Subscribe
    public void onLicensePlateSelect(LicensePlateEvent event) {
        // A plate chosen elsewhere replaces both currentMatricula and the label text.
        setMatricula(event.getLicensePlate());
    }

    /**
     * Reports the screen name to the tracker each time the view is made VISIBLE; INVISIBLE and
     * GONE send nothing.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            ParkingKongApplication.getApplication().setTrackerScreenName("URBAN_RESERVATION");
        }
    }
}
