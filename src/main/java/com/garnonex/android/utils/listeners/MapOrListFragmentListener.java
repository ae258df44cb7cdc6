/*
 * Host callbacks for the menu and for switching between the list and map views. The map overloads
 * accept either the app's Place or a Google Places Place.
 */
package com.garnonex.android.utils.listeners;

import com.garnonex.android.model.classes.places.Place;

public interface MapOrListFragmentListener {
    void openMenu();
    void launchListFragment();
    void launchMapFragment();
    void launchMapFragment(Place place);
    void launchMapFragment(com.google.android.gms.location.places.Place place);
}
