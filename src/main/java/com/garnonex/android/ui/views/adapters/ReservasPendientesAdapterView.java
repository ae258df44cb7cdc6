/*
 * Draws one pending long-stay reservation as a card. The constructor inflates the card layout and
 * binds the header and summary views. updateView then hands the whole response to the header,
 * builds a summary line from the parking name and the check-in and check-out dates, and picks the
 * card background.
 */
package com.garnonex.android.ui.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.ui.views.HeaderDefaultView;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;

public class ReservasPendientesAdapterView extends LinearLayout {

    @InjectView(R.id.reservas_pendientes_header_view)
    HeaderDefaultView mReservasPendientesHeaderView;
    @InjectView(R.id.tv_aeropuerto_barcelona_del_al)
    FontableTextView mTvAeropuertoBarcelonaDelAl;

    public ReservasPendientesAdapterView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.reservas_pendientes_adapter_view, this);
        //Inicializar la vista
        ButterKnife.inject(this, this);
    }

    /**
     * Definir los datos de la vista
     *
     * @param parkinName   Name del parking
     * @param dataIniCheck data de check in
     * @param dataFinCheck data de check out
     */
    private void setViews(String parkinName, String dataIniCheck, String dataFinCheck) {
        // The format string receives the name and then the two dates, in that order, each already
        // formatted as dd/MM/yyyy.
        String aeropuertoDem = getContext().getString(R.string.aeropuerto_barcelona_del_al,
                parkinName,
                dataIniCheck,
                dataFinCheck);
        mTvAeropuertoBarcelonaDelAl.setText(aeropuertoDem);
    }

    public void updateView(ReservationsResponse reservationsResponse) {
        mReservasPendientesHeaderView.configure(reservationsResponse);
        setViews(reservationsResponse.getParkingName(),
                Utils.getStringFromDate(reservationsResponse.getInDate(), "dd/MM/yyyy"),
                Utils.getStringFromDate(reservationsResponse.getOutDate(), "dd/MM/yyyy"));

        //Fondo distinto si el coche ya esta dentro del parking
        setBackgroundResource(
                reservationsResponse.isCarIn() ? R.drawable.card_reserve_active_states : R.drawable.parking_card_background_states);
        // Padding is applied after the background because setting a background drawable that has
        // its own padding replaces the view's padding. The 10 dp value is converted to pixels for
        // the current screen.
        int padding = Utils.dpToPixels(getContext(), 10);
        setPadding(padding, padding, padding, padding);
    }
}
