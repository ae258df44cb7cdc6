package com.garnonex.android.ui.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.net.api.singletons.NewReserveLongStaySingleton;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;
import com.garnonex.android.net.api.wrappers.long_stay.Product;
import com.garnonex.android.ui.activities.viajeros.ParkingsViajerosStep3Activity;
import com.garnonex.android.ui.activities.viajeros.SeeMoreActivity;
import com.garnonex.android.ui.views.DiscountWithTextView;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.TextManager;
import com.garnonex.android.utils.Utils;

import java.util.Date;

/**
 * Card for one long-stay product of a parking. It lets the user open the detail screen or pick the
 * product.
 */
public class ParkingsViajerosView extends LinearLayout {

    @InjectView(R.id.tv_te_trasladamos)
    TextView tvTeTrasladamos;
    @InjectView(R.id.tv_shuttle_frequency)
    FontableTextView mTvShuttleFrequency;
    @InjectView(R.id.tv_covered)
    FontableTextView mTvCovered;
    @InjectView(R.id.tv_keys_needed)
    FontableTextView mTvKeysNeeded;
    @InjectView(R.id.tv_price)
    TextView tvPrice;
    @InjectView(R.id.tvName)
    TextView tvName;
    @InjectView(R.id.tvSubtitle)
    TextView tvSubtitle;
    @InjectView(R.id.ll_ahorro)
    DiscountWithTextView discountWithTextView;

    private ParkingLongStayResponse parking;

    private Product product;

    private NewReserveLongStaySingleton singleton;

    public ParkingsViajerosView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.parkings_viajeros_view, this);

        ButterKnife.inject(this, this);


    }

    public void updateView(ParkingLongStayResponse parkingLongStayResponse, Product item, TextManager textManager) {
        product = item;
        parking = parkingLongStayResponse;
        // singleton is only set here, so updateView must run before either click handler.
        singleton = ParkingKongApplication.getReserveLongStay();
        tvTeTrasladamos.setText(item.getText());
        configureHeader(parkingLongStayResponse, item, item.getPvpTotal());
        configureParkingInfo(parkingLongStayResponse);
        // Runs after configureHeader, so any text it writes to tvPrice replaces the price set
        // there.
        textManager.displayText(parkingLongStayResponse, item, tvPrice, discountWithTextView);
    }


    /**
     * Opcion de ver mas información. Esto te lleva a una nueva activity.
     */
    @OnClick(R.id.l_tarifas_servicios)
    public void onClick() {
        // The selection is stored in the singleton before the detail screen opens.
        singleton.setSelectedParking(parking);
        singleton.setProduct(product);
        SeeMoreActivity.startActivity(getContext(), parking, product);
    }

    /**
     * Opcion de seleccionar uno de los productos
     */
    @OnClick(R.id.tv_selecciona_and_go)
    public void onProductSelected() {

        //Comprobar cuando el producto esta cargando
        if (!tvPrice.getText().toString().equals(getContext().getString(R.string.loading))) {
            //Comprobar si el producto es reservable
            if (!product.isCanReserve()) {
                // Taps are ignored while tvPrice still shows the loading text. After that the
                // checks run in this order: reservable, opening hours, anticipation. Only the
                // first failure is shown.
                Utils.showAlertDialog(getContext(), R.string.pvs2_error);
                //comprobar si el producto esta dentro del horario del Parking
            } else if (!checkHorary()) {
                // The closed-parking text is handed to the product for building its message.
                String horari = product.getHorary(getContext().getString(R.string.parking_closed));
                Utils.showAlertDialog(getContext(), horari);

                //comprobar si el producto puede hacerse con la anticipacion que ha sido hecha
            } else if (!checkAnticipation()) {
                Utils.showAlertDialog(getContext(),
                        getContext().getString(R.string.parking_anticipation,
                                product.getAnticipation()));

            } else {
                // Reached only when all three checks pass.
                onContinue(product.getPvpTotal());
            }
        }

    }

    /**
     * Inicia la tercera activity del flujo de parkings viajeros. Informa al singleton del producto y el parking seleccionados
     *
     * @param price el precio del producto
     */
    private void onContinue(float price) {
        singleton.setProduct(product);
        singleton.setSelectedParking(parking);
        // Both selections go to the singleton first. The step-3 screen gets only the price as an
        // extra.
        Intent intent = new Intent(getContext(), ParkingsViajerosStep3Activity.class);
        // The result returns to the hosting activity with request code RESULT_FINISH. getContext()
        // must be an Activity or the cast fails.
        intent.putExtra("extra_price", price);
        ((Activity)getContext()).startActivityForResult(intent, Constants.RESULT_FINISH);
    }

    /**
     * Comprobar si el parking esta abierto en las fechas de entrada y de salida
     *
     * @return Boolean Si es verdadero es valido. Falso en caso contrario.
     */
    private boolean checkHorary() {
        // The singleton holds dates as "yyyyMMddHHmmss" strings. Both entry and exit must fall
        // within opening hours.
        Date start = Utils.getDateFromString(singleton.getIniDate(), "yyyyMMddHHmmss");
        Date end = Utils.getDateFromString(singleton.getEndDate(), "yyyyMMddHHmmss");
        return product.isOpen(start) && product.isOpen(end);
    }

    /**
     * Comprobar si el check In ha sido suficientemente anticipada
     *
     * @return boolean valido
     */
    private boolean checkAnticipation() {
        Date start = Utils.getDateFromString(singleton.getIniDate(),
                "yyyyMMddHHmmss");
        // Only the entry time counts for the minimum booking notice.
        return product.isMinAnticipation(start);
    }

    /**
     * Se encarga se configurar todas las caracteristicas especiales del parking seleccionado
     */
    private void configureParkingInfo(ParkingLongStayResponse parking) {
        //Configurar el texto con la frecuencia.
        String fecuencyText = getContext().getString(R.string.shuttle_frequency, parking.getShuttleFrequency());
        // The default text shows the raw frequency. "0" switches to the immediate text, and a null
        // or non-numeric value keeps the default.
        try {
            Integer frequency = Integer.valueOf(parking
                    .getShuttleFrequency());
            if (frequency == 0)
                fecuencyText = getContext().getString(R.string.inmediato);

        } catch (NumberFormatException e) {
            // Este parking tiene una frequencia desconocida
            e.printStackTrace();
        }
        mTvShuttleFrequency.setText(fecuencyText);

        //Configurar el texto con el cubierto
        mTvCovered.setText(product.isCovered() ? R.string.cubierto : R.string.descubierto);
        // The icon goes on top as the second argument, and 0 means no drawable on the other sides.
        mTvCovered.setCompoundDrawablesWithIntrinsicBounds(0, product.isCovered() ? R.drawable.ic_covered : R.drawable.ic_uncovered, 0, 0);

        //Configurar el texto con la llave
        mTvKeysNeeded.setText(product.isKeysNeeded() ? R.string.dejar_llaver : R.string.no_dejar_llaves);
        mTvKeysNeeded.setCompoundDrawablesWithIntrinsicBounds(0, product.isKeysNeeded() ? R.drawable.ic_keys_needed : R.drawable.ic_not_keys_needed, 0, 0);

    }

    /**
     * Configurar todos los datos de la cabecera del parking
     */
    private void configureHeader(ParkingLongStayResponse parking, Product item, float price) {
        //Configurar el texto del precio
        tvPrice.setText(getContext().getString(R.string.money, price));
        //Configurar el texto con el nombre del producto
        tvName.setText(item.getNameProduct());
        //Configurar el texto con el subtitulo del producto
        tvSubtitle.setText(item.getSubtitle());

        //Configurar la vista de ahorro
        discountWithTextView.setDiscountValue(getContext().getString(R.string.percentage_formater, item.getAenaDiscount()));
        String typeText = "";
        // A null type throws here. Types other than AEROPUERTO and ESTACION get an empty discount
        // text.
        switch (parking.getType()) {
            case AEROPUERTO:
                typeText = getContext().getString(R.string.respect_aena);
                break;
            case ESTACION:
                typeText = getContext().getString(R.string.respect_adif);
                break;
        }
        discountWithTextView.setDiscountText(typeText);

    }

}
