/*
 * Builds a list with two kinds of rows: first one summary row per city with nearby long-stay
 * parkings from the session, then one row per Place passed in. A position below the number of
 * cities is a city row; higher positions are shifted down by that number to index the places. Row
 * type 0 is drawn by the Viajeros controller and type 1 by the public parking controller, and
 * setRowType changes how place rows look on their next draw.
 */
package com.garnonex.android.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.enums.PublicParkingRowType;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayType;
import com.garnonex.android.ui.views.controllers.PublicParkingItemController;
import com.garnonex.android.ui.views.controllers.ViajerosParkingItemController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParkingsAdapter extends BaseAdapter {

    private Context context;
    private List<Place> items;

    /**
     * Keyed by city in first-seen order; each value lists the long-stay types found in that city.
     */
    private Map<String, List<ParkingLongStayType>> stringTypesMap;

    private PublicParkingRowType rowType = PublicParkingRowType.DISTANCE;

    public ParkingsAdapter(Context context, List<Place> items) {
        this.context = context;
        this.items = items;

        // Fill a temporary map for all items in Public Parkings,
        // taking into account the maximum distance
        List<ParkingLongStayResponse> parkings = ParkingKongApplication.getSession().getParkingsLongStay();

        stringTypesMap = new LinkedHashMap<>();
        for (ParkingLongStayResponse parking : parkings) {
            // Only parkings with a distance below 250 count. Example: X at 100, Y at 300, X at 50
            // gives one entry, X holding both types, and Y is left out.
            if(parking.getDistance()<250){
                String city = parking.getCity();
                // A fresh list is built from the city's existing types plus the new one, then put
                // back under the city.
                List<ParkingLongStayType> types = new ArrayList<>();
                if (stringTypesMap.containsKey(city)) {
                    types.addAll(stringTypesMap.get(city));
                }
                types.add(parking.getType());
                stringTypesMap.put(city, types);

            }
        }
    }

    @Override
    public int getCount() {
        return stringTypesMap.size() + items.size();
    }

    @Override
    public Object getItem(int position) {
        // LinkedHashMap keeps insertion order, so index n of the key array is the nth city added;
        // with two cities, position 2 returns items.get(0).
        if (position < stringTypesMap.size()) {
            return stringTypesMap.keySet().toArray()[position];
        } else {
            return items.get(position - stringTypesMap.size());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layout to be handle
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < stringTypesMap.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is chosen only when creating a row; a recycled row is taken to match this
            // position's type because the list recycles rows by getItemViewType.
            switch (getItemViewType(position)) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(ViajerosParkingItemController.getLayoutResource(), parent, false);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(PublicParkingItemController.getLayoutResource(), parent, false);
                    break;
            }
        }

        switch (getItemViewType(position)) {
            case 0:
                String city = (String) getItem(position);
                ViajerosParkingItemController.get(convertView).configure(city, stringTypesMap.get(city));
                break;
            case 1:
                PublicParkingItemController.get(convertView).configure((Place) getItem(position), rowType);
                break;
        }

        return convertView;
    }

    public void setRowType(PublicParkingRowType rowType) {
        this.rowType = rowType;
    }
}
