/*
 * Shows autocomplete predictions as dropdown rows with a title, a subtitle and a type icon. The
 * list given to the constructor is kept by reference, and getCount and getItem read it rather than
 * the ArrayAdapter's own storage, which the super call leaves empty. getView inflates a row for
 * each position, fills it from that prediction and picks the icon from its place types.
 */
package com.garnonex.android.ui.search;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnonex.android.R;
import com.google.android.gms.location.places.AutocompletePrediction;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter que maneja los resultados de la API de Autocompletar Places
 */
public class PlacesAdapter extends ArrayAdapter<AutocompletePrediction> {

    /**
     * Must be an Activity, since getView casts it to get a layout inflater.
     */
    private Context context;
    /**
     * Replaced by the constructor argument, which may be null; getCount then reports 0.
     */
    private List<AutocompletePrediction> resultList = new ArrayList<>();

    public PlacesAdapter(Context context, int textViewResourceId, List<AutocompletePrediction> list) {
        super(context, textViewResourceId);
        this.context = context;
        this.resultList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so a new row is inflated on every call.
        View row =  ((Activity)context).getLayoutInflater().inflate(R.layout.dropdown_searchview, parent, false);

        AutocompletePrediction item = getItem(position);
        TextView textViewTitle = (TextView)row.findViewById(R.id.tv_place_title);
        // A null style means matched parts of the text are not highlighted.
        textViewTitle.setText(item.getPrimaryText(null));

        TextView textViewSubTitle = (TextView)row.findViewById(R.id.tv_place_subtitle);
        textViewSubTitle.setText(item.getSecondaryText(null));

        ImageView placeIcon = (ImageView)row.findViewById(R.id.iv_place_icon);
        placeIcon.setImageResource(getIconResourceByPlaceType(item));
        return row;
    }

    @Override
    public int getCount() {
        return resultList!=null?resultList.size():0;
    }

    @Override
    public AutocompletePrediction getItem(int i) {
        // Has no bounds or null check, so callers must pass a position below getCount.
        return resultList.get(i);
    }


    // Place type codes from the Places API; the first recognised type picks the icon
    private static int getIconResourceByPlaceType(AutocompletePrediction autocompletePrediction){
        // Types are checked in the prediction's own order, and the first code that has a case
        // decides. For example, types [34, 2] give the establishment icon, not the airport one.
        for (int placeType: autocompletePrediction.getPlaceTypes()){
            switch (placeType){
                case 2:
                    return R.drawable.autocomplete_type_airport;
                case 14:
                    return R.drawable.autocomplete_type_bus_station;
                case 15:
                case 34:
                    return R.drawable.autocomplete_type_establishment;
                case 50:
                    return R.drawable.autocomplete_type_hospital;
                case 79:
                    return R.drawable.autocomplete_type_restaurant;
                case 89:
                case 92:
                    return R.drawable.autocomplete_type_subway_station;
                case 1030:
                    return R.drawable.autocomplete_type_generic;
            }

        }
        // Reached when the prediction has no place types or none of them matches a case.
        return R.drawable.autocomplete_type_generic;

    }

}
