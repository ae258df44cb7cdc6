/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.location.places.Place
 * (Google Play services, Places API): one named place with its coordinates (see NamedPlaces).
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

public final class Place {
    final String id;
    final String name;
    final String address;
    final List<Integer> types;
    private final LatLng latLng;

    Place(String id, String name, String address, double latitude, double longitude, Integer... types) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = new LatLng(latitude, longitude);
        this.types = Arrays.asList(types);
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public CharSequence getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + " " + latLng;
    }
}
