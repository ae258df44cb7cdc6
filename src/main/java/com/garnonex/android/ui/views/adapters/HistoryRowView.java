package com.garnonex.android.ui.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.managers.PlacesManager;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.classes.users.CustomerInvoice;
import com.garnonex.android.model.enums.HistoryRowType;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;

import java.util.Date;

/**
 * Row for the history list. It shows either a reservation or a customer invoice, depending on
 * which configure overload is called.
 */
public class HistoryRowView extends LinearLayout {


    @InjectView(R.id.tv_parking_name)
    FontableTextView tv_parking_name;

    @InjectView(R.id.tv_parking_street)
    FontableTextView tv_parking_street;

    @InjectView(R.id.tv_historial_date)
    FontableTextView tv_historial_date;

    @InjectView(R.id.tv_historial_price)
    FontableTextView tv_historial_price;

    @InjectView(R.id.tv_history_row_type)
    FontableTextView tv_history_row_type;

    private Context context;

    private boolean corporateUser;

    public HistoryRowView(Context context) {
        super(context);
        this.context = context;
        new AppPreferences(context);
        // Read once here, so a change of corporate status only shows in rows built afterwards.
        corporateUser = UserProfileManager.getInstance().isCorporateUser();
        // Inflate before ButterKnife.inject, because injection looks the ids up among the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.history_parking_row_view, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.parking_card_background_states);

        //Vincular las vistas con los objetos java a través de la injección
        ButterKnife.inject(this, this);
    }


    public void configure(Reservation reservation) {
        //Obtener la información del parking
        PlacesManager.getInstance().getPlace(reservation.getPlaceId(), new PlacesManager.Callback() {
            @Override
            public void onPlaceAvailable(Place place) {
                if (place != null) {
                    tv_parking_name.setText(place.getName());
                    tv_parking_street.setText(place.getCompleteAddress());
                }
            }
        });

        //Configurar el precio de las reservas
        configurePrice(String.format("%.2f", reservation.getPrice()));
        //Configurar la fecha
        calculateTime(reservation);

        //Si es corporate, mostrar el tipo empresa
        if (corporateUser) {
            fillHistoryTextView(R.string.historial_empresa, R.color.historial_empresa);
        } else {
            configureBillTypes(reservation.historyRowType());
        }
    }

    public void configure(CustomerInvoice customerInvoice) {
        tv_parking_name.setText(customerInvoice.getInvoiceNumber());
        // INVISIBLE keeps the street line's space in the layout, unlike GONE.
        tv_parking_street.setVisibility(INVISIBLE);
        // A null total hides the price.
        configurePrice(customerInvoice.getTotalGross());
        tv_historial_date.setText(customerInvoice.getDate());
        configureBillTypes(HistoryRowType.BILL);
    }

    private void configureBillTypes(HistoryRowType historyRowType) {
        // A null type throws here. Types without a case leave the label as any earlier call set
        // it.
        switch (historyRowType) {
            case BILL:
                fillHistoryTextView(R.string.historial_factura, R.color.historial_factura);
                break;
            case TICKET:
                fillHistoryTextView(R.string.historial_ticket, R.color.historial_ticket);
                break;
            case RECEIPT:
                fillHistoryTextView(R.string.historial_recibo_vertical, R.color.historial_recibo);
                break;
        }
    }

    /**
     * Calcular las horas y los minutos que ha durado la reserva. Y añadir en el texto
     */
    private void calculateTime(Reservation reservation) {
        Date endDate = reservation.getEndDate();
        Date iniDate = reservation.getIniDate();
        // Both dates must be non-null. The duration is cut to whole minutes, e.g. 9320 s gives 2 h
        // and 35 min. The date shown is the start date.
        long secDiff = (endDate.getTime() - iniDate.getTime()) / 1000;
        int hours = (int) (secDiff / 3600);
        int mins = (int) (secDiff % 3600 / 60);

        //Comprobar que la vista de la fecha existe
        if (tv_historial_date != null) {
            tv_historial_date.setText(context.getResources().getString(R.string.historial_date,
                    Utils.getStringFromDate(iniDate, "dd/MM/yyyy"), hours, mins));
        }
    }

    /**
     * Este metodo coge un String que identifica del String xml el texto, otro si es un ticket o factura
     * y un color tambien relacionado para el fondo del texto
     *
     * @param stringID        R.string.xxxx
     * @param backgroudcolorResource    R.color.xxxx
     */
    private void fillHistoryTextView(int stringID,
                                     int backgroudcolorResource) {
        if (tv_history_row_type != null) {
            tv_history_row_type.setText(context.getResources().getString(stringID));
            tv_history_row_type.setBackgroundColor(context.getResources().getColor(backgroudcolorResource));
        }
    }

    /**
     * Configurar el precio del recibo/factura/ticket
     * @param price precio ya formateado, o null para ocultarlo
     */
    private void configurePrice(String price){
        if(price == null){
            tv_historial_price.setVisibility(GONE);
        }else {
            tv_historial_price.setVisibility(VISIBLE);
            // The R.string.euro text goes before the amount.
            tv_historial_price.setText(getContext().getString(R.string.euro)+price);
        }
    }
}
