/*
 * End-to-end Robolectric test of booking a long-stay reservation. It follows the
 * pending-reservations list, step 1's priced product list and step 3's reserve button. The
 * activities are built one by one from the intents their predecessors started for result. Results
 * are then handed back up the chain by hand with receiveResult: step 3 to step 1, then step 1 to
 * the list. Checks run against the backend stub's call log and stored reservations. The server's
 * list is stored through LongStaySteps before the list reloads.
 */
package com.garnonex.android.ui.activities.reservas;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.longstay.LongStaySteps;
import com.garnonex.android.ui.activities.viajeros.ParkingsViajerosStep1Activity;
import com.garnonex.android.ui.activities.viajeros.ParkingsViajerosStep3Activity;
import com.garnonex.android.ui.views.adapters.ParkingsViajerosView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReservasPendientesListActivityTest {

    /** Job 44: list → new reservation → step 1 (priced product) → step 3 (doReserve) → RESULT_OK → list reloaded. */
    @Test
    public void newLongStayReservationIsBookedAndTheListReloads() throws Exception {
        // A user without a card, plus the long-stay parkings loaded through LongStaySteps.
        final Backend.User user = Steps.user("viajero@example.com");
        LongStaySteps.loadParkings();

        // Rotation loads are counted before the list opens, so the test can check that opening it
        // adds exactly one.
        int rotationLoads = Collections.frequency(Host.backend().calls(), "GET /console/index.php/api2/reservation");
        final ReservasPendientesListActivity list = Robolectric.buildActivity(ReservasPendientesListActivity.class).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.list_view_reservas_pendientes);
        // idleUntil returns false if the adapter is not set within 20 seconds, which fails the
        // assertion instead of hanging.
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listView.getAdapter() != null;
            }
        }, 20000));
        assertEquals(rotationLoads + 1, Collections.frequency(Host.backend().calls(), "GET /console/index.php/api2/reservation"));
        assertEquals(View.GONE, list.findViewById(R.id.smooth_progress_bar).getVisibility());
        assertEquals(1, listView.getCount()); // the header only: no long-stay reservation yet
        // Kept so the test can check that the reload installs a new adapter rather than refreshing
        // this one.
        Object firstAdapter = listView.getAdapter();

        list.findViewById(R.id.btnNewReserve).performClick();
        ShadowActivity.IntentForResult toStep1 = shadowOf(list).getNextStartedActivityForResult();
        // The list opens step 1 for a result with request code 1007.
        assertEquals(1007, toStep1.requestCode);
        final ParkingsViajerosStep1Activity step1 = Robolectric.buildActivity(ParkingsViajerosStep1Activity.class, toStep1.intent).setup().get();

        final ViewGroup products = (ViewGroup) step1.findViewById(R.id.elv_products);
        final String loading = step1.getString(R.string.loading);
        // A one-slot array, so the polling callable can hand the found row back to the test.
        final ParkingsViajerosView[] row = new ParkingsViajerosView[1];
        assertTrue("the first product row shows its quote", Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks only the first product row present; the loop returns on it whether or not
                // its quote has arrived.
                for (int i = 0; i < products.getChildCount(); i++) {
                    if (products.getChildAt(i) instanceof ParkingsViajerosView) {
                        row[0] = (ParkingsViajerosView) products.getChildAt(i);
                        // The row is priced once its price text no longer equals the loading
                        // string.
                        return !loading.equals(((TextView) row[0].findViewById(R.id.tv_price)).getText().toString());
                    }
                }
                return false;
            }
        }, 20000));
        // The first product offered for these parkings is the open-air shuttle.
        assertEquals("Shuttle, open air", ((TextView) row[0].findViewById(R.id.tvName)).getText().toString());
        String price = ((TextView) row[0].findViewById(R.id.tv_price)).getText().toString();

        row[0].findViewById(R.id.tv_selecciona_and_go).performClick();
        ShadowActivity.IntentForResult toStep3 = shadowOf(step1).getNextStartedActivityForResult();
        // Step 3 is started with Constants.RESULT_FINISH used as the request code.
        assertEquals(Constants.RESULT_FINISH, toStep3.requestCode);
        // -1 is the default if the extra is missing, which would then fail the price comparison
        // below.
        float quoted = toStep3.intent.getFloatExtra(ParkingsViajerosStep3Activity.EXTRA_PRICE, -1);
        // The price shown in the row equals the quoted extra formatted with the money string, so
        // step 3 books at the price the user saw.
        assertEquals(step1.getString(R.string.money, quoted), price);

        final ParkingsViajerosStep3Activity step3 = Robolectric.buildActivity(ParkingsViajerosStep3Activity.class, toStep3.intent).setup().get();
        // The reserve button books through the backend, and step 3 finishes when the booking
        // succeeds.
        step3.findViewById(R.id.btn_reserve).performClick();
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return step3.isFinishing();
            }
        }, 20000));
        assertEquals(step3.getString(R.string.reserva_ok), ShadowToast.getTextOfLatestToast());

        // The newest stored reservation is the one just booked.
        Backend.Res booked = Host.backend().reservations().get(Host.backend().reservations().size() - 1);
        assertEquals("longstay", booked.type);
        assertEquals(user.id, booked.userId);
        assertEquals(4, booked.parkingId);
        // Parking 4 with product 41 is what the first product row maps to in the stub.
        assertEquals("41", booked.productId);
        assertEquals(Steps.PLATE, booked.plate);
        // Float tolerance of one cent between the quoted price and the stored one.
        assertEquals(quoted, booked.price, 0.01);

        // Step 3's result reaches step 1 by hand, and step 1 must then finish with RESULT_OK.
        shadowOf(step1).receiveResult(toStep3.intent, shadowOf(step3).getResultCode(), shadowOf(step3).getResultIntent());
        assertTrue(step1.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(step1).getResultCode());

        // The server's list lands in the long-stay table (what getReservations does when switched on).
        LongStaySteps.storeServerReservations(user);
        // Step 1's result is given to the list with the same intent it was started with, which
        // triggers the reload.
        shadowOf(list).receiveResult(toStep1.intent, shadowOf(step1).getResultCode(), shadowOf(step1).getResultIntent());
        Host.idleFor(200);
        // The reload replaces the adapter instead of updating the old one.
        assertNotSame(firstAdapter, listView.getAdapter());
        // Two rows now: the header and the new long-stay reservation.
        assertEquals(2, listView.getCount());
        // Row 1 is drawn directly through the adapter, so no layout pass is needed.
        View shown = listView.getAdapter().getView(1, null, listView);
        TextView place = (TextView) shown.findViewById(R.id.tv_aeropuerto_barcelona_del_al);
        assertNotNull(place);
        assertTrue(place.getText().toString(), place.getText().toString().contains("Airport Parking Shuttle"));
        // The row's brand line shows the app name.
        assertEquals(list.getString(R.string.app_name), ((TextView) shown.findViewById(R.id.tv_aparca_and_go)).getText().toString());
        assertFalse(list.isFinishing());
    }
}
