/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.location.places.AutocompleteFilter
 * (Google Play services, Places API): keeps predictions of the given place types; no types keeps all.
 */
package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class AutocompleteFilter {
    private final List<Integer> placeTypes;

    private AutocompleteFilter(Collection<Integer> placeTypes) {
        this.placeTypes = new ArrayList<>(placeTypes);
    }

    public static AutocompleteFilter create(Collection<Integer> placeTypes) {
        return new AutocompleteFilter(placeTypes);
    }

    boolean accepts(List<Integer> types) {
        return placeTypes.isEmpty() || !Collections.disjoint(placeTypes, types);
    }
}
