/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.maps.model.BitmapDescriptor
 * (Google Play services, Maps): a marker image, either a drawable resource or a bitmap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Test hook: the drawable resource id, or 0 for a bitmap image. */
    public int getResourceId() {
        return resourceId;
    }

    /** Test hook: the bitmap, or null for a resource image. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
