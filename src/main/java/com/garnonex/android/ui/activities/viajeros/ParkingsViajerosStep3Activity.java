/*
 * onCreate takes the parking and product from the shared singleton and the quoted price from the
 * intent. It clears any earlier wash, then builds the wash, plate and shuttle sections before the
 * first showDetail. Choosing a wash writes it to the singleton and redraws the detail with a new
 * total. A plate comes either from the profile's first plate or from a LicensePlateEvent on the
 * bus. onReserveClick checks login and plate, then reserve sends everything to
 * LongStayWrapper.doReserve and ends the screen when the booking succeeds.
 */
package com.garnonex.android.ui.activities.viajeros;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.LicensePlate;
import com.garnonex.android.net.api.singletons.NewReserveLongStaySingleton;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.api.wrappers.long_stay.DoReserveLongStayResponse;
import com.garnonex.android.net.api.wrappers.long_stay.LongStayWrapper;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;
import com.garnonex.android.net.api.wrappers.long_stay.Product;
import com.garnonex.android.ui.activities.CustomActionBarActivity;
import com.garnonex.android.ui.activities.MatriculasActivity;
import com.garnonex.android.ui.dialogfragments.NewLoginDialogFragment;
import com.garnonex.android.ui.views.ExtraServiceView;
import com.garnonex.android.ui.views.ReserveDetailView;
import com.garnonex.android.ui.views.TravellerSelectionView;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.LicensePlateEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Last step of a long-stay booking. It shows the parking, product and dates held by the
 * NewReserveLongStaySingleton with the "extra_price" quote, lets the user add a wash and the
 * traveller data, and books with LongStayWrapper.doReserve. A booked reservation ends the screen
 * with RESULT_FINISH for request 1006.
 */
public class ParkingsViajerosStep3Activity extends CustomActionBarActivity {

    /**
     * Key of the quote price passed in as a float; without it the price is 0.
     */
    public static final String EXTRA_PRICE = "extra_price";

    /**
     * Must equal step 1's pattern, since the singleton's dates were written with it.
     */
    private static final String DATE_FORMAT = "yyyyMMddHHmmss";

    @InjectView(R.id.reserveDetailView)
    ReserveDetailView mReserveDetailView;
    @InjectView(R.id.layout_washes)
    LinearLayout mLayoutWashes;
    @InjectView(R.id.ll_washes)
    LinearLayout mLlWashes;
    @InjectView(R.id.view_selection_plate)
    TravellerSelectionView mViewSelectionPlate;
    @InjectView(R.id.layout_shuttle_selection)
    LinearLayout mLayoutShuttleSelection;
    @InjectView(R.id.view_selection_terminal_in)
    TravellerSelectionView mViewSelectionTerminalIn;
    @InjectView(R.id.view_selection_terminal_out)
    TravellerSelectionView mViewSelectionTerminalOut;
    @InjectView(R.id.view_selection_people_in)
    TravellerSelectionView mViewSelectionPeopleIn;
    @InjectView(R.id.view_selection_people_out)
    TravellerSelectionView mViewSelectionPeopleOut;

    /**
     * Read once in onCreate. This screen and step 1 share its state.
     */
    private NewReserveLongStaySingleton singleton;
    private ParkingLongStayResponse parking;
    private Product product;
    private float price;
    private String licensePlate;
    /**
     * Only the terminals that serve the chosen product. getTerminalId and getPeople both use this
     * list.
     */
    private List<ParkingLongStayResponse.Terminal> terminals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkings_viajeros_step3);
        ButterKnife.inject(this);
        // Paired with unregister in onDestroy; receives the plate picked in MatriculasActivity.
        BusProvider.getInstance().register(this);
        setCustomTitle(R.string.viajeros_step3_title);

        singleton = ParkingKongApplication.getReserveLongStay();
        // Step 1 must have stored a parking and a product. The init methods below use both without
        // null checks.
        parking = singleton.getSelectedParking();
        product = singleton.getProduct();
        // A missing extra gives 0, and then the total shows only the wash price.
        price = getIntent().getFloatExtra(EXTRA_PRICE, 0);
        // The wash is chosen on this screen.
        singleton.setWash(null);

        // initShuttle fills terminals, which getTerminalId and getPeople need before any reserve.
        initWashes();
        initPlate();
        initShuttle();
        // Runs last, so the first total uses the wash just cleared, that is the bare price.
        showDetail();
    }

    /**
     * The quote does not include a wash, so the wash price is added to it.
     */
    private void showDetail() {
        ParkingLongStayResponse.Wash wash = singleton.getWash();
        // Example: a quote of 25.0 with an 8.5 wash gives 33.5. With no wash the total is the
        // quote.
        float total = price + (wash != null ? wash.getPrice() : 0);
        // The stored strings are parsed back to dates with the shared pattern.
        mReserveDetailView.init(parking, Utils.getDateFromString(singleton.getIniDate(), DATE_FORMAT),
                Utils.getDateFromString(singleton.getEndDate(), DATE_FORMAT), wash, product, total);
    }

    private void initWashes() {
        if (parking.getWashes() != null) {
            for (ParkingLongStayResponse.Wash wash : parking.getWashes()) {
                // Inactive washes are skipped, so they can never be selected.
                if (wash.isActive()) {
                    ExtraServiceView washView = new ExtraServiceView(this);
                    washView.setWash(wash);
                    washView.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onWashSelected((ExtraServiceView) v);
                        }
                    });
                    mLlWashes.addView(washView);
                }
            }
        }
        // With no active wash the whole section is hidden.
        mLayoutWashes.setVisibility(mLlWashes.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void onWashSelected(ExtraServiceView selected) {
        for (int i = 0; i < mLlWashes.getChildCount(); i++) {
            ExtraServiceView washView = (ExtraServiceView) mLlWashes.getChildAt(i);
            // Reference comparison leaves only the tapped view selected. Tapping it again keeps it
            // selected, so a chosen wash cannot be removed here.
            washView.setSelected(washView == selected);
        }
        // Stored in the singleton, which both showDetail and reserve read.
        singleton.setWash(selected.getWash());
        showDetail();
    }

    private void initPlate() {
        // The row opens the plate list. The plate picked there comes back through
        // onLicensePlateSelect.
        mViewSelectionPlate.bindView(R.drawable.ic_info_blue, getString(R.string.parking_traveller_selection_plate),
                new TravellerSelectionView.TravellerSelectionListener() {
                    @Override
                    public void onSelectionClick() {
                        startActivity(new Intent(ParkingsViajerosStep3Activity.this, MatriculasActivity.class));
                    }
                });
        List<LicensePlate> plates = UserProfileManager.getInstance().getPlates();
        // With no saved plates, licensePlate stays null and onReserveClick asks for one.
        if (plates != null && plates.size() > 0) {
            setPlate(plates.get(0).getLicenseplate());
        }
    }

    private void setPlate(String plate) {
        licensePlate = plate;
        mViewSelectionPlate.setSelection(plate);
    }

    /**
     * Called by the Otto bus only while this activity is registered, from onCreate to onDestroy.
     */
    @Subscribe
    public void onLicensePlateSelect(LicensePlateEvent event) {
        setPlate(event.getLicensePlate().getLicenseplate());
    }

    /**
     * Terminals and passengers are asked only when the parking has terminals for this product.
     */
    private void initShuttle() {
        if (parking.getTerminals() != null) {
            for (ParkingLongStayResponse.Terminal terminal : parking.getTerminals()) {
                // A terminal is offered only if its product id list contains the chosen product's
                // id.
                if (terminal.getProductsIds() != null && terminal.getProductsIds().contains(product.getIdProduct())) {
                    terminals.add(terminal);
                }
            }
        }
        if (terminals.isEmpty()) {
            mLayoutShuttleSelection.setVisibility(View.GONE);
            return;
        }

        // Names keep the order of terminals. getTerminalId maps a chosen name back to its id, so
        // two terminals with one name resolve to the first.
        String[] names = new String[terminals.size()];
        for (int i = 0; i < terminals.size(); i++) {
            names[i] = terminals.get(i).getNameTerminal();
        }
        mViewSelectionTerminalIn.bindView(R.drawable.ic_plane_traveller,
                getString(R.string.parking_traveller_shuttle_terminal_departure), names);
        mViewSelectionTerminalOut.bindView(R.drawable.ic_plane_traveller,
                getString(R.string.parking_traveller_shuttle_terminal_arrival), names);

        // The choices are "1" up to the constant's value, one entry per allowed passenger count.
        String[] people = new String[Constants.DEFAULT_MAX_PEOPLE_SELECTION];
        for (int i = 0; i < Constants.DEFAULT_MAX_PEOPLE_SELECTION; i++) {
            people[i] = String.valueOf(i + 1);
        }
        mViewSelectionPeopleIn.bindView(R.drawable.ic_person_shuttle,
                getString(R.string.parking_traveller_shuttle_passengers_departure), people);
        mViewSelectionPeopleOut.bindView(R.drawable.ic_person_shuttle,
                getString(R.string.parking_traveller_shuttle_passengers_arrival), people);
        mLayoutShuttleSelection.setVisibility(View.VISIBLE);
    }

    /**
     * "0" when no terminal was offered, as id_wash is "0" for no wash.
     */
    private String getTerminalId(TravellerSelectionView view) {
        // Looks up the id by the displayed name. With no selection, view.getSelection() is null,
        // equals fails for every terminal, and "0" is returned.
        for (ParkingLongStayResponse.Terminal terminal : terminals) {
            if (terminal.getNameTerminal() != null && terminal.getNameTerminal().equals(view.getSelection())) {
                return terminal.getIdTerminal();
            }
        }
        return "0";
    }

    private String getPeople(TravellerSelectionView view) {
        // An empty string both when no shuttle was offered and when nothing was picked.
        return terminals.isEmpty() || view.getSelection() == null ? "" : view.getSelection();
    }

    @OnClick(R.id.btn_reserve)
    public void onReserveClick() {
        // Login is checked before the plate, so a logged-out user sees the login dialog first.
        if (Utils.isLogout(this)) {
            NewLoginDialogFragment.newInstance(false).show(getSupportFragmentManager(), "");
        } else if (TextUtils.isEmpty(licensePlate)) {
            Utils.showAlertDialog(this, R.string.viajeros_select_plate);
        } else {
            reserve();
        }
    }

    private void reserve() {
        ParkingLongStayResponse.Wash wash = singleton.getWash();
        // A null coupon goes out as an empty string.
        String couponCode = singleton.getCouponCode() != null ? singleton.getCouponCode() : "";

        Utils.showProgressDialog(this);
        // The wash id is "0" when no wash was chosen, which matches the "0" used for a missing
        // terminal.
        new LongStayWrapper(this).doReserve(parking.getId(), licensePlate, singleton.getIniDate(), singleton.getEndDate(),
                wash != null ? wash.getIdWash() : "0", getTerminalId(mViewSelectionTerminalIn), getTerminalId(mViewSelectionTerminalOut),
                getPeople(mViewSelectionPeopleIn), getPeople(mViewSelectionPeopleOut), product.getIdProduct(), couponCode, "",
                new ApiListener<DoReserveLongStayResponse>() {
                    @Override
                    public void onResponse(DoReserveLongStayResponse response) {
                        Utils.dismissProgressDialog();
                        // On success, RESULT_FINISH makes step 1, which waits with that same
                        // request code, finish with RESULT_OK.
                        if (response.isOK()) {
                            Toast.makeText(ParkingsViajerosStep3Activity.this, R.string.reserva_ok, Toast.LENGTH_SHORT).show();
                            setResult(Constants.RESULT_FINISH);
                            finish();
                        } else {
                            // The server refused the booking. The error type picks the message,
                            // and the screen stays open.
                            showReserveError(response.getErrorType());
                        }
                    }

                    @Override
                    public void onFailed(String exceptionMessage, Throwable reason) {
                        Utils.dismissProgressDialog();
                        // A transport failure shows the generic error and keeps the screen, so the
                        // user can press reserve again.
                        Utils.showAlertDialog(ParkingsViajerosStep3Activity.this, R.string.default_error);
                    }
                });
    }

    private void showReserveError(DoReserveLongStayResponse.DoReserveErrorType errorType) {
        // Full car parks and invalid dates get their own messages. Every other type gets the
        // generic one.
        switch (errorType) {
            case ERROR_PARKING_COMPLETE:
                Utils.showAlertDialog(this, R.string.viajeros_error_parking_complete);
                break;
            case ERROR_DATES:
                Utils.showAlertDialog(this, R.string.viajeros_error_dates);
                break;
            default:
                Utils.showAlertDialog(this, R.string.default_error);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus no longer delivers events to a destroyed
        // screen.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public String getScreenName() {
        // Fixed name of this step, matching step 1's "TRAVELERS_STEP1" pattern.
        return "TRAVELERS_STEP3";
    }
}
