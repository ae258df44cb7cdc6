/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.analytics.GoogleAnalytics
 * (Google Play services, Google Analytics). Trackers keep their hits; nothing is sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** configResId: the tracker's XML configuration; a kept-hits tracker needs none of it. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
