package com.garnonex.android.ui.views.controllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonex.android.R;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayType;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Row of a city with long-stay parkings: the city and one icon per parking type found there.
 */
public class ViajerosParkingItemController {

    private TextView tvCity;
    private LinearLayout llTypes;

    private ViajerosParkingItemController(View view) {
        tvCity = (TextView) view.findViewById(R.id.tv_viajeros_city);
        llTypes = (LinearLayout) view.findViewById(R.id.ll_viajeros_types);
    }

    public static int getLayoutResource() {
        return R.layout.item_viajeros_parking;
    }

    /**
     * The controller is kept in the view's tag, so a recycled row reuses it.
     */
    public static ViajerosParkingItemController get(View view) {
        if (!(view.getTag() instanceof ViajerosParkingItemController)) {
            view.setTag(new ViajerosParkingItemController(view));
        }
        return (ViajerosParkingItemController) view.getTag();
    }

    public void configure(String city, List<ParkingLongStayType> types) {
        tvCity.setText(city);
        llTypes.removeAllViews();
        // The list repeats a type once per parking of that type; one icon each is enough.
        for (ParkingLongStayType type : new LinkedHashSet<>(types)) {
            if (type != null) {
                ImageView icon = new ImageView(llTypes.getContext());
                icon.setImageResource(type.getDrawable());
                llTypes.addView(icon);
            }
        }
    }
}
