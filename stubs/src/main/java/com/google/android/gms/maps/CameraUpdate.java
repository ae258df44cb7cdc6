/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.maps.CameraUpdate
 * (Google Play services, Maps): a camera move that GoogleMap applies. A null target or NaN zoom keeps
 * the current one; bounds are fitted into the map view minus padding.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
