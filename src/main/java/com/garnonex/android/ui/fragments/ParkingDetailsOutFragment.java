/*
 * Shows the running time and price of the selected reservation at exit, plus a payment view for
 * the place given to newInstance. Each resume re-reads the selected reservation and starts a
 * handler loop that refreshes time and price at once, then every minute until pause. A promo shows
 * a discount row, and a positive price posts a ReserveEndPromoEvent on the Otto bus. When its view
 * is destroyed the fragment removes the activity's payment fragment and releases its bound views.
 */
package com.garnonex.android.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.ui.views.PaymentView;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.ReserveEndPromoEvent;

import java.text.DecimalFormat;

public class ParkingDetailsOutFragment extends Fragment {

    @InjectView(R.id.tvFinalPrice)
    FontableTextView tvFinalPrice;
    @InjectView(R.id.tvTime)
    FontableTextView tvTime;
    @InjectView(R.id.paymentView)
    PaymentView mPaymentView;
    @InjectView(R.id.llPromo)
    LinearLayout mLlPromo;
    @InjectView(R.id.tvPromo)
    FontableTextView mTvPromo;
    @InjectView(R.id.tvFinalPricePromo)
    FontableTextView mTvFinalPricePromo;

    /**
     * Refreshed in onResume from ReservationsManager; while it is null, calculateTime leaves time
     * and price untouched.
     */
    private Reservation reservation;
    private Handler handler;
    private Runnable runnableTime;
    /**
     * Set true in onViewCreated; the runnable reschedules itself only while it is true.
     */
    private boolean isCallbacks;

    private AppPreferences preferences;

    public static ParkingDetailsOutFragment newInstance(Place parking) {
        ParkingDetailsOutFragment fragment = new ParkingDetailsOutFragment();
        Bundle args = new Bundle();
        args.putSerializable("parking", parking);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(getActivity());
        // Copies the session's version type into the preferences each time the fragment is
        // created.
        preferences.setLogVersionType(ParkingKongApplication.getSession().getVersionType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parking_details_out, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCallbacks = true;
        ButterKnife.inject(this, view);
        // The Place is read back from the arguments bundle, so the fragment must be built with
        // newInstance.
        Place parking = (Place) getArguments().getSerializable("parking");
        mPaymentView.init(this, parking);
    }

    @Override
    public void onResume() {
        super.onResume();
        reservation = ReservationsManager.getInstance().getSelectedReservation();

        // A new handler and runnable are made on every resume; onPause removes this runnable, so
        // each pause stops the loop and the next resume starts a fresh one.
        handler = new Handler();
        runnableTime = new Runnable() {
            @Override
            public void run() {
                calculateTime();
                if (isCallbacks) {
                    handler.postDelayed(runnableTime, 60 * 1000);
                }
            }
        };
        // A zero delay queues the first refresh right away; later runs follow every 60 * 1000 ms,
        // which is one minute.
        handler.postDelayed(runnableTime, 0);
        if (mPaymentView != null) {
            mPaymentView.onResume();
        }

        // Without a promo nothing here hides the promo row or resets the price colour; they keep
        // their layout state.
        if (reservation != null && reservation.hasPromo()) {
            mLlPromo.setVisibility(View.VISIBLE);
            tvFinalPrice.setTextColor(getResources().getColor(R.color.promo));
            mTvPromo.setText(getString(R.string.promo_discount, reservation.getPromoMoney()));
        } 
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnableTime);
        if (mPaymentView != null) {
            mPaymentView.onPause();
        }
    }

    private void calculateTime() {
        if (reservation != null) {
            tvTime.setText(reservation.getCurrentTime());
            DecimalFormat df = new DecimalFormat("0.00");
            double currentPrice = reservation.getCurrentPrice();

            // With a promo the amount shows the price before the discount, and the promo row the
            // price to pay.
            if (reservation.hasPromo()) {
                mTvFinalPricePromo.setText(df.format(currentPrice));
                // For example, a current price of 4.5 with a promo of 1 shows 4.50 in the promo
                // row and 5.50 as the amount, with the decimal separator taken from the default
                // locale.
                tvFinalPrice.setText(df.format(currentPrice + reservation.getPromoMoney()));
            } else {
                tvFinalPrice.setText(df.format(currentPrice));
            }

            // Posted on every refresh where the price is above zero, so the event repeats each
            // minute once the price passes zero.
            if(currentPrice > 0) {
                BusProvider.getInstance().post(new ReserveEndPromoEvent());
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The payment fragment is looked up in the activity's fragment manager and removed only if
        // it exists and the activity is not finishing. commitAllowingStateLoss lets the removal go
        // ahead even if the activity state was already saved.
        Fragment paymentFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.paymentFragment);
        if (paymentFragment != null && !getActivity().isFinishing()) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.remove(paymentFragment);
            ft.commitAllowingStateLoss();
        }
        ButterKnife.reset(this);
    }

}
