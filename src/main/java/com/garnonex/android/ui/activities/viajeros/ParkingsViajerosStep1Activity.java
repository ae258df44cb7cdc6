/*
 * onCreate stores default dates in the shared singleton before it loads the parkings, so the first
 * product list already has dates. Once the helper reports back, successfully or not, showParkings
 * builds the parking strip from the session's list and hands the selected parking to the
 * singleton. After that, any change of parking, dates or coupon writes the new value to the
 * singleton and rebuilds the product adapter through showProducts. Step 3 reads the same
 * singleton.
 */
package com.garnonex.android.ui.activities.viajeros;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.model.adapters.ParkingsViajerosAdapter;
import com.garnonex.android.net.api.singletons.NewReserveLongStaySingleton;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;
import com.garnonex.android.ui.activities.CustomActionBarActivity;
import com.garnonex.android.ui.views.DatesSelectionView;
import com.garnonex.android.ui.views.DefaultScrollItemView;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.helper.ParkingsLongStayHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * First step of a long-stay booking: the user picks a parking, the dates and a coupon, and then a
 * product from the ParkingsViajerosAdapter list. Every choice goes to the NewReserveLongStaySingleton.
 * A product opens step 3 with request code 1006; when step 3 answers RESULT_FINISH this screen
 * finishes with RESULT_OK.
 */
public class ParkingsViajerosStep1Activity extends CustomActionBarActivity implements DatesSelectionView.DateSelectionListener {

    /**
     * Only one of the two extras is set per intent, through the three-argument createIntent.
     */
    public static final String EXTRA_PARKING_ID = "parking_id";
    public static final String EXTRA_PARKING_CITY = "parking_city";

    /**
     * Dates go into the singleton as fourteen-digit text, year first and seconds last. Step 3
     * parses them back with the same pattern, so the two must stay equal.
     */
    private static final String DATE_FORMAT = "yyyyMMddHHmmss";

    @InjectView(R.id.ll_parkings)
    LinearLayout mLlParkings;
    @InjectView(R.id.view_date_selection)
    DatesSelectionView mViewDateSelection;
    @InjectView(R.id.et_coupon)
    EditText mEtCoupon;
    @InjectView(R.id.elv_products)
    ExpandableListView mElvProducts;
    @InjectView(R.id.tv_empty)
    TextView mTvEmpty;

    /**
     * Holds the booking in progress, shared with step 3: selected parking, dates, coupon and
     * product.
     */
    private NewReserveLongStaySingleton singleton;

    /**
     * Without extras, every session parking is listed and the first one is selected.
     */
    public static Intent createIntent(Activity activity) {
        return new Intent(activity, ParkingsViajerosStep1Activity.class);
    }

    /**
     * extraKey is EXTRA_PARKING_ID (preselects that parking) or EXTRA_PARKING_CITY (lists only the
     * parkings of that city).
     */
    public static Intent createIntent(Activity activity, String extraKey, String extraValue) {
        Intent intent = createIntent(activity);
        intent.putExtra(extraKey, extraValue);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkings_viajeros_step1);
        // Must run before any injected field is touched. Every later line in onCreate uses those
        // views.
        ButterKnife.inject(this);
        setCustomTitle(R.string.viajeros_step1_title);

        // Taken once here, so every write below goes to the same booking object.
        singleton = ParkingKongApplication.getReserveLongStay();

        // The empty view shows while the adapter has no groups, for example when no parking is
        // selected.
        mElvProducts.setEmptyView(mTvEmpty);
        // Groups are only containers of the product rows, so they stay expanded.
        mElvProducts.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so a tap on a header never collapses its
                // products.
                return true;
            }
        });
        mEtCoupon.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done key refreshes the products. Returning false lets the default
                // handling of the key still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    showProducts();
                }
                return false;
            }
        });

        // The order matters: the dates must already be in the singleton when the parkings arrive
        // and showProducts first runs.
        initDateSelection();
        loadParkings();
    }

    /**
     * Example: opened at 10:00, the stay starts two days later at 10:00 and ends one day after
     * that at 10:00. Adding hours rolls the days over.
     */
    private void initDateSelection() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, 48);
        Date startDate = calendar.getTime();
        calendar.add(Calendar.HOUR_OF_DAY, 24);
        Date endDate = calendar.getTime();
        mViewDateSelection.setDates(startDate, endDate);
        mViewDateSelection.setListener(this);
        // Stores the defaults, so the singleton has dates even if the user never opens the picker.
        storeDates(startDate, endDate);
    }

    private void storeDates(Date startDate, Date endDate) {
        singleton.setIniDate(Utils.getStringFromDate(startDate, DATE_FORMAT));
        singleton.setEndDate(Utils.getStringFromDate(endDate, DATE_FORMAT));
    }

    /**
     * Nothing keeps the helper object. The listener is its only way back to this screen.
     */
    private void loadParkings() {
        Utils.showProgressDialog(this);
        new ParkingsLongStayHelper(this, new ApiListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                Utils.dismissProgressDialog();
                showParkings();
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                Utils.dismissProgressDialog();
                // A failed load still lists whatever parkings the session already holds, which may
                // be none.
                Utils.showAlertDialog(ParkingsViajerosStep1Activity.this, R.string.default_error);
                showParkings();
            }
        });
    }

    /**
     * Lists the session's long-stay parkings (only the given city's, when one was passed) and
     * selects the one whose id or included ids match the given parking id, else the first.
     */
    private void showParkings() {
        // Either extra may be missing, and then it is null.
        String parkingId = getIntent().getStringExtra(EXTRA_PARKING_ID);
        String city = getIntent().getStringExtra(EXTRA_PARKING_CITY);

        List<ParkingLongStayResponse> parkings = new ArrayList<>();
        ParkingLongStayResponse selected = null;
        List<ParkingLongStayResponse> sessionParkings = ParkingKongApplication.getSession().getParkingsLongStay();
        if (sessionParkings != null) {
            for (ParkingLongStayResponse parking : sessionParkings) {
                // With no city, every parking is listed.
                if (city == null || city.equals(parking.getCity())) {
                    parkings.add(parking);
                }
                // The match is checked against every session parking, not only the listed ones. A
                // later match replaces an earlier one.
                if (parkingId != null && (parkingId.equals(parking.getId())
                        || (parking.getIncludedIds() != null && parking.getIncludedIds().contains(parkingId)))) {
                    selected = parking;
                }
            }
        }
        // With nothing listed, selected stays null and null is what the singleton receives.
        if (selected == null && !parkings.isEmpty()) {
            selected = parkings.get(0);
        }

        mLlParkings.removeAllViews();
        for (ParkingLongStayResponse parking : parkings) {
            DefaultScrollItemView item = new DefaultScrollItemView(this);
            item.setParkingLongStay(parking);
            // Compares by reference, which works because the list holds the session's own objects.
            item.setSelected(parking == selected);
            item.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view hands back the parking it was built with.
                    selectParking(((DefaultScrollItemView) v).getParking());
                }
            });
            mLlParkings.addView(item);
        }

        // The singleton must hold the selection before showProducts builds the adapter from it.
        singleton.setSelectedParking(selected);
        showProducts();
    }

    private void selectParking(ParkingLongStayResponse parking) {
        // Moves the highlight by reference comparison, so exactly the tapped item shows as
        // selected.
        for (int i = 0; i < mLlParkings.getChildCount(); i++) {
            DefaultScrollItemView item = (DefaultScrollItemView) mLlParkings.getChildAt(i);
            item.setSelected(item.getParking() == parking);
        }
        singleton.setSelectedParking(parking);
        showProducts();
    }

    /**
     * Rebuilds the product list for the selected parking, so every price is fetched again for
     * the current dates and coupon.
     */
    private void showProducts() {
        // Surrounding spaces are cut off, so a blank field stores an empty string, not null.
        singleton.setCouponCode(mEtCoupon.getText().toString().trim());
        // A fresh adapter replaces the old one, and the new groups start collapsed.
        ParkingsViajerosAdapter adapter = new ParkingsViajerosAdapter(this, singleton.getSelectedParking());
        mElvProducts.setAdapter(adapter);
        // Expands every group of the new adapter, since groups cannot be opened by tapping.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mElvProducts.expandGroup(i);
        }
    }

    @Override
    public void onDateSelected(Date iniDate, Date endDate) {
        // Stores the new dates before rebuilding, so the adapter sees them.
        storeDates(iniDate, endDate);
        showProducts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ParkingsViajerosView starts step 3 with request code 1006 (RESULT_FINISH), and step 3
        // answers RESULT_FINISH once the reservation is made.
        if (requestCode == Constants.RESULT_FINISH && resultCode == Constants.RESULT_FINISH) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getScreenName() {
        // Fixed name of this step, distinct from step 3's "TRAVELERS_STEP3".
        return "TRAVELERS_STEP1";
    }
}
