/*
 * Checks the thanks screen shown after an exit, built from a fixed JSON exit answer parsed with
 * Gson and, when given, a Place loaded through PlacesManager. The first test checks the price,
 * savings and message fields. It also waits for the screen to call the promotions endpoint,
 * counted in the stub backend's call log against a baseline. Leaving the screen may show a
 * RateAppDialogFragment. The second test repeats nine exits to pin down on which ones that dialog
 * appears and that rating stops it. Steps.user must run first in each test, since the screens need
 * a logged-in user.
 */
package com.garnonex.android.ui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.managers.PlacesManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.net.response.reservations.OpenDoorOutResponse;
import com.garnonex.android.ui.dialogfragments.RateAppDialogFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: the thanks screen after a rotation exit, and when it asks to rate the app. */
@RunWith(RobolectricTestRunner.class)
public class ThanksOutActivityTest {

    /**
     * The call-log entry counted before and after the screen opens, to detect that it requests
     * promotions.
     */
    private static final String PROMOTIONS = "GET /console/index.php/api2/promotions";

    /** The exit barrier's answer as the backend gives it for two hours at Parking Catalunya. */
    private static final String EXIT = "{\"result\":\"1\",\"reason\":\"OK\",\"price\":5.8,\"savings\":1.2,\"points_new\":\"5\","
            + "\"points_after\":\"5\",\"confirmation_message\":\"Thank you for parking at Parking Catalunya. Paid: 5.80 EUR.\"}";

    /**
     * Loads a place asynchronously and blocks until the callback has delivered it.
     */
    private static Place parking(int id) {
        final Place[] place = new Place[1];
        PlacesManager.getInstance().getPlace(id, new PlacesManager.Callback() {
            public void onPlaceAvailable(Place p) {
                place[0] = p;
            }
        });
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return place[0] != null;
            }
        });
        return place[0];
    }

    private static ThanksOutActivity thanks(Place place) {
        // The fixed answer is parsed as the app's own response type, so the screen is fed just
        // what a real exit would produce.
        OpenDoorOutResponse exit = new Gson().fromJson(EXIT, OpenDoorOutResponse.class);
        return Robolectric.buildActivity(ThanksOutActivity.class,
                ThanksOutActivity.newIntent(RuntimeEnvironment.getApplication(), exit, place)).setup().get();
    }

    /** Taps "back to map"; the rate dialog it opened, or null. */
    private static AlertDialog leave(ThanksOutActivity screen) {
        screen.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the rate fragment's dialog only when the fragment found is a
        // RateAppDialogFragment; anything else counts as no dialog.
        Fragment rate = screen.getSupportFragmentManager().findFragmentByTag("");
        return rate instanceof RateAppDialogFragment ? (AlertDialog) ((RateAppDialogFragment) rate).getDialog() : null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void thanksScreenShowsPriceSavingsAndMessageAndGoesBackToTheMap() {
        Steps.user("thanks@example.com");
        Place place = parking(1);
        // The baseline count is taken before the screen exists, so only a call the screen makes
        // can raise it.
        final int promotions = Collections.frequency(Host.backend().calls(), PROMOTIONS);

        ThanksOutActivity screen = thanks(place);

        // Expected amounts use the same money resource with float arguments 5.8 and 1.2, matching
        // the price and savings in the answer.
        assertEquals(screen.getString(R.string.money, 5.8f), text(screen, R.id.tvPrice));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llSavings).getVisibility());
        assertEquals(screen.getString(R.string.money, 1.2f), text(screen, R.id.tvSavings));
        // The message is built from the app's string resource and the place's name, not from the
        // confirmation message in the answer.
        assertEquals(screen.getString(R.string.thanks_message_success, "Parking Catalunya"), text(screen, R.id.tv_message));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_info).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.goReserves).getVisibility());
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return Collections.frequency(Host.backend().calls(), PROMOTIONS) > promotions;
            }
        });

        AlertDialog rate = leave(screen);
        assertNotNull(rate);
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining the rating still finishes the screen with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void rateDialogOnFirstAndEveryThirdExitUntilTheUserRates() {
        Steps.user("rate@example.com");
        List<Boolean> asked = new ArrayList<>();
        for (int exit = 1; exit <= 9; exit++) {
            // No place is passed, so only the exit count decides whether the dialog shows.
            ThanksOutActivity screen = thanks(null);
            AlertDialog rate = leave(screen);
            asked.add(rate != null);
            if (rate != null) {
                // Exit 6 accepts the rating and every other shown dialog is declined, so exits 7
                // to 9 test that a rated user is not asked again.
                rate.getButton(exit == 6 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (exit == 6) {
                // Accepting opens a view intent whose data ends with the app's package name.
                Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                assertTrue(store.getDataString().endsWith(RuntimeEnvironment.getApplication().getPackageName()));
            }
        }
        // Asked on exits 1, 3 and 6. Exits 2, 4 and 5 are skipped, and after the rating on exit 6
        // exits 7, 8 and 9 are not asked.
        assertEquals(java.util.Arrays.asList(true, false, true, false, false, true, false, false, false), asked);
    }
}
