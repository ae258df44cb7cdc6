package com.garnonex.android.utils.listeners;

import com.google.android.gms.location.places.Place;

import java.util.ArrayList;

/**
 * Search callbacks for a loading on/off flag and for the resulting list of Google Places.
 */
public interface SearchListener {
    void onLoadingSearch(boolean loading);
    void onSearchComplete(ArrayList<Place> places);
}
