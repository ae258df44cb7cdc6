package com.garnonex.android.ui.views.controllers;

import android.view.View;
import android.widget.TextView;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.enums.PublicParkingRowType;

/**
 * Row of a public parking: name, address, and the distance or the hourly price by row type.
 */
public class PublicParkingItemController {

    private TextView tvName;
    private TextView tvAddress;
    private TextView tvValue;

    private PublicParkingItemController(View view) {
        tvName = (TextView) view.findViewById(R.id.tv_public_parking_name);
        tvAddress = (TextView) view.findViewById(R.id.tv_public_parking_address);
        tvValue = (TextView) view.findViewById(R.id.tv_public_parking_value);
    }

    public static int getLayoutResource() {
        return R.layout.item_public_parking;
    }

    /**
     * The controller is kept in the view's tag, so a recycled row reuses it.
     */
    public static PublicParkingItemController get(View view) {
        if (!(view.getTag() instanceof PublicParkingItemController)) {
            view.setTag(new PublicParkingItemController(view));
        }
        return (PublicParkingItemController) view.getTag();
    }

    public void configure(Place place, PublicParkingRowType rowType) {
        tvName.setText(place.getName());
        tvAddress.setText(place.getCompleteAddress());
        switch (rowType) {
            case PRICE:
                tvValue.setText(tvValue.getContext().getString(R.string.precio_formater, place.getHourlyPrice()));
                break;
            case DISTANCE:
                // getDistanceTo gives metres from the position stored in the session.
                double km = ParkingKongApplication.getSession().getDistanceTo(
                        place.getLocation().getLatitude(), place.getLocation().getLongitude()) / 1000;
                tvValue.setText(tvValue.getContext().getString(R.string.distance_km, km));
                break;
        }
    }
}
