/*
 * Displays a ReservationsResponse by handing it to a ReserveDetailView. startActivity packs the
 * object as a serializable extra under "reserva", and onCreate reads it back under that same key.
 * View binding and initialisation happen only when the intent carries extras.
 */
package com.garnonex.android.ui.activities.reservas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.ui.activities.CustomActionBarActivity;
import com.garnonex.android.ui.views.ReserveDetailView;

public class ReserveDetailActivity extends CustomActionBarActivity {

    @InjectView(R.id.reservaDetailView) ReserveDetailView reserveDetailView;

    public static void startActivity(Context context, ReservationsResponse reservaDetail){
        Intent intent = new Intent(context, ReserveDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("reserva", reservaDetail);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserva_detail);

        Bundle extras = getIntent().getExtras();
        // Without extras the layout is shown unbound, so reserveDetailView stays null and init is
        // never called.
        if (extras != null) {
            // If the "reserva" key is absent, this yields null, which is passed to init unchanged.
            ReservationsResponse reservaDetail = (ReservationsResponse)extras.getSerializable("reserva");
            ButterKnife.inject(this);
            reserveDetailView.init(reservaDetail);
        }
    }

    @Override
    public String getScreenName() {
        return "RESERVE_DETAIL";
    }
}
