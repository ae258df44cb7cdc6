/*
 * Checks Reservation's running price against the week tariff of its parking, looked up in
 * PlacesManager. The test installs a places list, builds reservations whose start lies a chosen
 * span in the past, and compares the computed price. The tariff charges by the minute, capped by
 * the hour price within each hour and by the day price within each day.
 */
package com.garnonex.android.model.classes.reservations;

import com.garnonex.android.managers.PlacesManager;
import com.garnonex.android.model.classes.places.Place;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest {

    /** A reservation at the parking, started so that the elapsed time reads hours:minutes (now counts one minute ahead). */
    private static Reservation startedAgo(int parkingId, int hours, int minutes) {
        // For 0 h 20 min the start is 19 min 30 s back, which the price counts as 20 minutes. The
        // half-minute margin keeps the count stable if the clock moves while the test runs.
        long start = System.currentTimeMillis() - ((hours * 60L + minutes - 1) * 60 + 30) * 1000;
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start));
        return new Gson().fromJson("{\"id\":\"1\",\"parking_id\":" + parkingId + ",\"start_date\":\"" + date + "\"}", Reservation.class);
    }

    @Test
    public void priceFromTheWeekTariffCapsMinutesByTheHourAndTheDayByTheDayPrice() {
        List<Place> places = new ArrayList<>();
        places.add(new Gson().fromJson("{\"id\":7,\"price\":{\"week\":{\"day\":20,\"hour\":3,\"minute\":0.1}}}", Place.class));
        // setPlaces replaces the singleton's list, which getCurrentPrice searches by the
        // reservation's parking_id.
        PlacesManager.getInstance().setPlaces(places);

        assertEquals(2, startedAgo(7, 0, 20).getCurrentPrice(), 1e-9);    // 20 min at 0.1
        assertEquals(3, startedAgo(7, 0, 45).getCurrentPrice(), 1e-9);    // 4.5 capped at one hour
        assertEquals(7, startedAgo(7, 2, 10).getCurrentPrice(), 1e-9);    // 6 + 1
        assertEquals(20, startedAgo(7, 7, 0).getCurrentPrice(), 1e-9);    // 21 capped at one day
        assertEquals(49, startedAgo(7, 50, 30).getCurrentPrice(), 1e-9);  // 2 days + 6 + 3 (capped)
        // A negative offset puts the start in the future, which gives a price of 0 rather than a
        // negative one.
        assertEquals(0, startedAgo(7, -3, 0).getCurrentPrice(), 1e-9);    // not started yet
        // Parking 8 is not in the installed list, so no tariff is found and the price is 0.
        assertEquals(0, startedAgo(8, 5, 0).getCurrentPrice(), 1e-9);     // parking without tariff
    }

    @Test
    public void minutesToAPriceWithAZeroRate() throws Exception {
        List<Place> places = new ArrayList<>();
        places.add(new Gson().fromJson("{\"id\":9,\"price\":{\"week\":{\"day\":20,\"hour\":3,\"minute\":0}}}", Place.class));
        PlacesManager.getInstance().setPlaces(places);

        final Reservation reservation = startedAgo(9, 2, 10);
        // The call runs on a daemon thread, and get has a 10 s timeout. If the search does not
        // finish, the test fails instead of waiting, and the thread does not keep the JVM alive.
        FutureTask<Integer> minutes = new FutureTask<>(reservation::getMinutesToPriceBeMoreThanZero);
        Thread worker = new Thread(minutes);
        worker.setDaemon(true);
        worker.start();
        assertEquals(121, (int) minutes.get(10, TimeUnit.SECONDS));  // 6 = 2 hours, no minute rate
    }
}
