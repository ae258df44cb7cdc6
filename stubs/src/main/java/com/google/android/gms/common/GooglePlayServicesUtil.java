/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.common.GooglePlayServicesUtil
 * (Google Play services). Same answer as GoogleApiAvailability: the services are present.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
