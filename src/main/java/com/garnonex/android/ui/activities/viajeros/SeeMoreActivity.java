/*
 * Shows a parking's name, address and a static map image in one of two modes, chosen by the extras
 * the activity was started with. One startActivity overload passes a parking and a product, and
 * the other passes a reservation under the "reserva" key. initVars reads whichever is present,
 * hides the view that mode does not use and sets the title. setViews then fills the texts from the
 * parking or the reservation, and hides mTvHorarioBus and its divider when no custom shuttle is
 * flagged. The click handlers open further screens with the product, which in reservation mode
 * isProduct takes from the reservation on each call.
 */
package com.garnonex.android.ui.activities.viajeros;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;
import com.garnonex.android.net.api.wrappers.long_stay.Product;
import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.ui.activities.CustomActionBarActivity;
import com.garnonex.android.ui.activities.reservas.ReserveDetailActivity;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class SeeMoreActivity extends CustomActionBarActivity {

    @InjectView(R.id.tvParkingName)
    FontableTextView mTvParkingName;
    @InjectView(R.id.tvParkingAddress)
    FontableTextView mTvParkingAddress;
    @InjectView(R.id.tvHorarioBus)
    FontableTextView mTvHorarioBus;
    @InjectView(R.id.divider)
    View mDivider;
    @InjectView(R.id.progress_bar_parking_picasso)
    ProgressBar mProgressBarParkingPicasso;
    @InjectView(R.id.iv_parking_picasso)
    ImageView mIvParkingPicasso;
    @InjectView(R.id.llPicassoContainer)
    LinearLayout mLlPicassoContainer;
    @InjectView(R.id.tvReserveDetails)
    FontableTextView mTvReserveDetails;
    @InjectView(R.id.llMoreInfo)
    LinearLayout mLlMoreInfo;

    /**
     * The first startActivity overload writes these keys and initVars reads them. The reservation
     * key is the literal "reserva" in both places, so the two must be kept in step by hand.
     */
    private static String EXTRA_PARKING = "extra_parking";
    private static String EXTRA_PRODUCT = "extra_product";

    /**
     * initVars sets either reservation or selectedParking, depending on the extras. setViews tells
     * the modes apart by whether selectedParking is null.
     */
    private ReservationsResponse reservation;
    private ParkingLongStayResponse selectedParking;
    private Product product;

    /**
     * Starts parking mode: both objects go in as Serializable extras, and initVars then hides the
     * reserve-details view.
     */
    public static void startActivity(Context context, ParkingLongStayResponse selectedParking, Product product) {
        Intent intent = new Intent(context, SeeMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PARKING, selectedParking);
        bundle.putSerializable(EXTRA_PRODUCT, product);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Starts reservation mode. initVars checks for the "reserva" key first, so its presence alone
     * decides the mode.
     */
    public static void startActivity(Context context, ReservationsResponse reservation) {
        Intent intent = new Intent(context, SeeMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("reserva", reservation);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_more);
        // inject has to run before initVars and setViews, because both change the visibility and
        // text of the injected views.
        ButterKnife.inject(this);
        initVars();
        setViews();
    }

    private void initVars() {
        final Bundle extras = getIntent().getExtras();
        // getExtras is used without a null check, so every start path must supply a bundle; both
        // startActivity overloads do.
        if (extras.containsKey("reserva")) {
            reservation = (ReservationsResponse) extras.getSerializable("reserva");
            mLlMoreInfo.setVisibility(View.GONE);
            setCustomTitle(R.string.more_info);
        } else {
            selectedParking = (ParkingLongStayResponse) extras.getSerializable(EXTRA_PARKING);
            // product is whatever the caller passed. If it is null, onMoreInfoClick and both
            // schedule handlers do nothing in parking mode.
            product = (Product) getIntent().getExtras().getSerializable(EXTRA_PRODUCT);
            mTvReserveDetails.setVisibility(View.GONE);
            setCustomTitle(R.string.ver_mas);
        }
    }

    private void setViews() {

        // A null selectedParking means reservation mode, where initVars has set reservation
        // instead.
        if (selectedParking == null) {
            mTvParkingName.setText(reservation.getParkingName());
            mTvParkingAddress.setText(reservation.getParkingAddress());
            // The divider is hidden together with mTvHorarioBus, so no separator remains without
            // the row it separates.
            if (!reservation.isParkingCustomShuttle()) {
                mTvHorarioBus.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
            }
            //Carga la foto estatica del mapa
            getStaticMap(reservation.getParkingLat(),reservation.getParkingLng());
        } else {
            mTvParkingName.setText(selectedParking.getName());
            mTvParkingAddress.setText(selectedParking.getAddress());
            if (!selectedParking.isCustomShuttle()) {
                mTvHorarioBus.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
            }
            //Carga la foto estatica del mapa
            getStaticMap(selectedParking.getLat(),selectedParking.getLng());
        }
    }

    /**
     * Builds a Google Static Maps request centred on and marked at the given point, sized to the
     * display width with half that height. For a 1080-pixel-wide display the size parameter is
     * 1080x540. Picasso loads the result into mIvParkingPicasso, and the callback hides the
     * progress bar on either outcome. On error the whole image container is hidden too.
     */
    private void getStaticMap(double lat, double lng) {
        Display display = getWindowManager().getDefaultDisplay();

        int anchoPantalla = display.getWidth();
        int altoPantalla = anchoPantalla / 2;

        // Turns off Picasso's debug source indicators on the shared instance before the load.
        Picasso.with(this).setIndicatorsEnabled(false);

        String url = "https://maps.googleapis.com/maps/api/staticmap?center=" +
            lat + "," + lng + "&zoom=18&size=" + anchoPantalla + "x" + altoPantalla +
            "&markers=" + lat + "," + lng + "&key=YOUR_GOOGLE_MAPS_API_KEY";

        Picasso.with(this)
            .load(url)
            .into(mIvParkingPicasso, new Callback() {
                @Override
                public void onSuccess() {
                    mProgressBarParkingPicasso.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    mProgressBarParkingPicasso.setVisibility(View.GONE);
                    mLlPicassoContainer.setVisibility(View.GONE);
                }
            });

    }


    @OnClick(R.id.llMoreInfo)
    public void onMoreInfoClick() {
        // Only parking mode fills product at creation, and initVars hides llMoreInfo in
        // reservation mode, so this click can only start MoreInfoActivity in parking mode.
        if (product != null) {
            MoreInfoActivity.startActivity(this, product);
        }
    }


    @OnClick(R.id.tvHorarioSemanal)
    public void onHorarioSemanalClick() {
        if (isProduct()) {
            WeeklyScheduleActivity.startActivity(this, product);
        }
    }

    @OnClick(R.id.tvHorarioBus)
    public void onHorarioBusClick() {
        if (isProduct()) {
            BusScheduleActivity.startActivity(this, product);
        }
    }

    @OnClick(R.id.tvReserveDetails)
    public void onReserveDetailsClick() {
        if (reservation != null) {
            ReserveDetailActivity.startActivity(this, reservation);
        }
    }

    /**
     * In reservation mode, each call overwrites product with the reservation's product before the
     * null test. In parking mode it only checks the product that was passed in.
     */
    private boolean isProduct() {
        if (reservation != null) {
            product = reservation.getProduct();
        }
        return product != null;
    }

    @Override
    public String getScreenName() {
        return "PARKINGDETAILS_GENERAL";
    }
}
