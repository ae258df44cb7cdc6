/*
 * getLocation registers one listener with each enabled provider on the main looper and posts a
 * timeout. Whichever comes first, a fix or the timeout, calls finish, which reports once, cancels
 * the other path and stops the updates. done is never cleared, so an instance reports at most
 * once.
 */
package com.garnonex.android.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import timber.log.Timber;

/**
 * One-shot position: asks the enabled GPS and network providers for a fix and reports the first
 * one, or the newest last known position (null if none) when TIMEOUT passes without a fix.
 */
public class MyLocation {

    /**
     * Twenty seconds, in milliseconds.
     */
    private static final long TIMEOUT = 20000L;

    private LocationManager locationManager;
    private LocationResult locationResult;
    private Handler handler;
    private boolean done;

    /**
     * Returns false, and never calls back, when neither provider is enabled. Needs the location
     * permission.
     */
    public boolean getLocation(Context context, LocationResult result) {
        locationResult = result;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = isEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = isEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gpsEnabled && !networkEnabled) {
            return false;
        }

        // Listener callbacks and the timeout all run on the main thread, so the done check needs
        // no lock.
        handler = new Handler(Looper.getMainLooper());
        try {
            if (gpsEnabled) {
                // Zero time and distance ask for a fix as soon as the provider has one.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, Looper.getMainLooper());
            }
            if (networkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Both requests share this try, so if the first throws neither provider listens; the
            // timeout is still posted and the caller gets the last known position after TIMEOUT.
            Timber.e("No location permission: " + e.getMessage());
        }
        handler.postDelayed(timeout, TIMEOUT);
        return true;
    }

    private boolean isEnabled(String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (Exception e) {
            return false;
        }
    }

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The first fix from either provider wins, not necessarily the more accurate one.
            finish(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            finish(lastKnownLocation());
        }
    };

    private Location lastKnownLocation() {
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (isEnabled(provider)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    // Picks the newest by fix time: a GPS fix ten minutes old loses to a network
                    // fix one minute old.
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
        } catch (SecurityException e) {
            Timber.e("No location permission: " + e.getMessage());
        }
        return best;
    }

    /**
     * Calls back once and stops listening.
     */
    private void finish(Location location) {
        if (done) {
            return;
        }
        done = true;
        // Removing the timeout keeps it from firing after a fix has already been reported.
        handler.removeCallbacks(timeout);
        locationManager.removeUpdates(listener);
        locationResult.gotLocation(location);
    }

    /**
     * gotLocation runs on the main thread and may receive null.
     */
    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }
}
