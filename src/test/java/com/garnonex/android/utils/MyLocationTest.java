/*
 * Drives MyLocation.getLocation under Robolectric. setUp switches both the GPS and network
 * providers off, and each test then enables one provider and either feeds fixes or lets time pass
 * on the main looper. Results reach the results list through the collect callback, so each test
 * can read how often the callback ran and with what. The tests pin three rules: with no provider
 * on, getLocation returns false and never calls back; the first fix is reported exactly once; and
 * with no fix, a single null arrives within 21 seconds.
 */
package com.garnonex.android.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {

    private Application app;
    private LocationManager lm;
    private final List<Location> results = new ArrayList<>();
    private final MyLocation.LocationResult collect = new MyLocation.LocationResult() {
        @Override
        public void gotLocation(Location location) {
            results.add(location);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so that only the provider switches differ between
        // tests.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    @Test
    public void noProviderEnabledReturnsFalse() {
        assertFalse(new MyLocation().getLocation(app, collect));
        // Idling 30 seconds runs any delayed main-looper work too, so an empty list shows that no
        // late timeout callback comes either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(results.isEmpty());
    }

    @Test
    public void fixIsReportedOnce() {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(new MyLocation().getLocation(app, collect));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.4168);
        fix.setLongitude(-3.7038);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // idle() runs the queued main-looper work so the first fix is handled before the second
        // one is simulated.
        shadowOf(Looper.getMainLooper()).idle();
        // Neither a second fix nor the timeout calls back again.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        assertEquals(1, results.size());
        assertEquals(40.4168, results.get(0).getLatitude(), 1e-6);
        assertEquals(-3.7038, results.get(0).getLongitude(), 1e-6);
    }

    @Test
    public void timeoutWithoutFixGivesNull() {
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(new MyLocation().getLocation(app, collect));
        // After 21 seconds with no fix the callback has run once, with null instead of a Location.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }
}
