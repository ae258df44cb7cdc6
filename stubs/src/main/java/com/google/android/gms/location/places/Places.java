/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.location.places.Places
 * (Google Play services, Places API): the entry points the app uses.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api GEO_DATA_API = new Api("Places.GEO_DATA_API");
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
