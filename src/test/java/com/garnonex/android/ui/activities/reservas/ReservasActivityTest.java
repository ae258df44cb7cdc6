/*
 * Robolectric tests for the user's reservations list, run in a tall 400x1600 dp window. They cover
 * reaching the list from the main screen's drawer, opening a voucher's detail or going back to the
 * map for a rotation, cancelling from the list and from the detail, and when a row shows its
 * delete button. Each test creates a user with a card and books through TravellerSteps against the
 * backend stub. It then opens ReservasActivity through open, which waits in loaded until loading
 * ends. Rows are found by the parking names they show, using the static helpers row and deletable.
 */
package com.garnonex.android.ui.activities.reservas;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.model.adapters.ReservasListAdapter;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.classes.session.LogVersionResponse;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.activities.TravellerSteps;
import com.garnonex.android.ui.activities.UnderConstructionActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static com.garnonex.android.ui.activities.TravellerSteps.click;
import static com.garnonex.android.Steps.confirm;
import static com.garnonex.android.ui.activities.TravellerSteps.hours;
import static com.garnonex.android.Host.until;
import static com.garnonex.android.ui.activities.TravellerSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 25 and 26: my reservations (list, detail, back to the map) and cancelling them; which rows may be deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ReservasActivityTest {

    /**
     * Matched exactly against row text: CITY is parking 1 (rotations), SHUTTLE is parking 4 and
     * VALET is parking 5, as the tests book them.
     */
    private static final String VALET = "Airport Valet Parking", SHUTTLE = "Airport Parking Shuttle", CITY = "Parking Catalunya";

    /** Drawer RESERVAS in the main screen; the intent it started. */
    private static Intent drawerReservas(MainActivity main) {
        // Opens the drawer, taps its second entry, waits for the drawer to close, and returns the
        // intent that click started.
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        final View decor = main.getWindow().getDecorView();
        // The drawer slides in draw passes (computeScroll), so each turn draws a frame as the screen does.
        final android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(400, 1600, android.graphics.Bitmap.Config.ARGB_8888));
        // Only starts the slide; the wait below draws frames until the drawer reports open.
        drawer.openDrawer(Gravity.LEFT);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                decor.draw(frame);
                return drawer.isDrawerOpen(Gravity.LEFT);
            }
        });
        ListView menu = (ListView) main.findViewById(R.id.left_drawer);
        // Position 1 is the entry the tests expect to lead to reservations; the caller checks
        // which activity the intent targets.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                decor.draw(frame);
                // The drawer stays visible while it slides out, so waiting on "not visible" means
                // the close animation has finished.
                return !drawer.isDrawerVisible(Gravity.LEFT);
            }
        });
        // Gives the delayed start of the next screen 300 ms to happen. getNextStartedActivity then
        // consumes that intent, so each call returns its own.
        Host.idleFor(300);
        return shadowOf(main).getNextStartedActivity();
    }

    private static ReservasActivity open(Intent intent) {
        final ReservasActivity list = Robolectric.buildActivity(ReservasActivity.class, intent).setup().get();
        // Waits before returning, so callers can look for rows at once.
        loaded(list);
        return list;
    }

    private static void loaded(final ReservasActivity list) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Loading counts as done once the progress bar is hidden and either a row exists
                // or the empty text shows, which covers both full and empty lists.
                return list.findViewById(R.id.smooth_progress_bar).getVisibility() != View.VISIBLE
                        && (((ListView) list.findViewById(R.id.list_view)).getChildCount() > 0
                        || list.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
            }
        });
        // An extra 200 ms lets row contents bound after the load settle.
        Host.idleFor(200);
    }

    /** The list row showing the parking's name. */
    private static View row(ReservasActivity list, String parking) {
        ListView lv = (ListView) list.findViewById(R.id.list_view);
        // Only laid-out children are searched; the tall window configured above lets every test's
        // rows fit on screen.
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Returns the whole row, not the matching TextView, so callers can find the row's
            // buttons inside it.
            if (withText(lv.getChildAt(i), parking) != null) return lv.getChildAt(i);
        }
        // Null when no row shows the name; the cancel test relies on this.
        return null;
    }

    private static boolean deletable(ReservasActivity list, String parking) {
        // Throws if the parking has no row.
        return row(list, parking).findViewById(R.id.btnDeleteReservation).getVisibility() == View.VISIBLE;
    }

    @Test
    public void seeMyReservations() {
        Backend b = Host.backend();
        Steps.userWithCard("list@test.com");
        // A rotation at parking 1 (CITY) and a paid voucher at parking 5 (VALET) between 48 and 72
        // hours from now.
        TravellerSteps.rotation(1);
        String voucher = TravellerSteps.paidVoucher(5, hours(48), hours(72));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        // A BETA version answer: the placeholder screen.
        ParkingKongApplication.getSession().setVersionType(LogVersionResponse.LogVersionType.BETA);
        assertEquals(UnderConstructionActivity.class.getName(), drawerReservas(main).getComponent().getClassName());
        // Back to OK, so the same drawer entry now starts ReservasActivity.
        ParkingKongApplication.getSession().setVersionType(LogVersionResponse.LogVersionType.OK);
        Intent reservas = drawerReservas(main);
        assertEquals(ReservasActivity.class.getName(), reservas.getComponent().getClassName());
        final ReservasActivity list = open(reservas);
        // Loading the list must have called the backend's reservations endpoint.
        assertTrue(b.calls().contains("GET /console/index.php/api2/reservations"));
        assertNotNull(row(list, CITY));
        assertNotNull(row(list, VALET));
        // The voucher starts two days ahead, so the list shows the future-reservations header.
        assertNotNull(withText(list.findViewById(R.id.list_view), list.getString(R.string.future_reservations_header)));

        // Voucher row: its detail screen.
        click(row(list, VALET), R.id.btnReservation);
        // The detail may be started after a delay, so the test waits for it before consuming the
        // intent.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(list).peekNextStartedActivity() != null;
            }
        });
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ReservationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the voucher itself, with the id paidVoucher returned.
        assertEquals(voucher, ((Reservation) detail.getSerializableExtra(ReservationDetailActivity.ARG_RESERVATION)).getId());

        // Rotation row: back to the map, where the panel shows the reserved parking.
        click(row(list, CITY), R.id.btnReservation);
        // A rotation row does not open a detail; it finishes the list with RESULT_OK.
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Pause, result delivery and resume reproduce MainActivity coming back to the front with
        // the list's result.
        controller.pause();
        shadowOf(main).receiveResult(reservas, Activity.RESULT_OK, new Intent());
        controller.resume();
        final View mainWindow = main.getWindow().getDecorView();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The main screen has handled the result once the reserved parking's name appears
                // anywhere in its window.
                return withText(mainWindow, CITY) != null;
            }
        });
    }

    @Test
    public void cancelFromListAndDetail() {
        final Backend b = Host.backend();
        Steps.userWithCard("cancel@test.com");
        // a is the SHUTTLE voucher (parking 4), and c the VALET voucher (parking 5), both about
        // two days ahead.
        final String a = TravellerSteps.paidVoucher(4, hours(48), hours(72));
        final String c = TravellerSteps.paidVoucher(5, hours(50), hours(74));
        final ReservasActivity list = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReservasActivity.class));

        // From the list.
        click(row(list, SHUTTLE), R.id.btnDeleteReservation);
        // Accepts the confirmation dialog that the delete button opens.
        confirm();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the backend stub has marked the reservation cancelled, not only
                // until the row is gone.
                return b.reservation(a).cancelled;
            }
        });
        // The list reloads after the cancel, so it waits for loading to finish again.
        loaded(list);
        assertNull(row(list, SHUTTLE));
        assertNotNull(row(list, VALET));

        // From the detail: result 101 reloads the list, now empty.
        click(row(list, VALET), R.id.btnReservation);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(list).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The detail is built from the exact intent the list started, as the system would do.
        final ReservationDetailActivity detail = Robolectric.buildActivity(ReservationDetailActivity.class, intent).setup().get();
        click(detail.getWindow().getDecorView(), R.id.btn_cancel_reservation);
        confirm();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertTrue(b.reservation(c).cancelled);
        // The detail finishes with RESULT_RESERVATION_UPDATED, which is what makes the list
        // reload.
        assertEquals(ReservationDetailActivity.RESULT_RESERVATION_UPDATED, shadowOf(detail).getResultCode());
        // Delivering that result with no data intent is enough; the list then shows its empty text
        // because both vouchers are cancelled.
        shadowOf(list).receiveResult(intent, shadowOf(detail).getResultCode(), null);
        loaded(list);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvEmpty).getVisibility());
        int events = 0;
        // Counts the analytics hits in the CANCELAR category: one for each cancel, from the list
        // and from the detail.
        for (java.util.Map<String, String> hit : ParkingKongApplication.getApplication().getTracker().getHits()) {
            if ("CANCELAR".equals(hit.get("category"))) events++;
        }
        assertEquals(2, events);
    }

    /** A rotation row whose place did not arrive, drawn in a voucher's recycled row, shows none of the voucher's dates. */
    @Test
    public void recycledRotationRowDropsTheVoucherDates() {
        // Built from JSON without a server, so the rotation carries no dates and no place.
        Reservation rotation = new Gson().fromJson("{\"id\":\"1\",\"type\":\"rotation\",\"parking_id\":1}", Reservation.class);
        Reservation voucher = new Gson().fromJson("{\"id\":\"2\",\"type\":\"voucher\",\"parking_id\":5,\"paid\":1,"
                + "\"start_date\":\"2040-01-01 10:00:00\",\"end_date\":\"2040-01-02 10:00:00\"}", Reservation.class);
        ListView parent = new ListView(org.robolectric.RuntimeEnvironment.getApplication());
        // The adapter gets the rotations and vouchers as separate lists; in this test position 0
        // is the rotation and position 1 the voucher.
        ReservasListAdapter adapter = new ReservasListAdapter(parent.getContext(),
                Collections.singletonList(rotation), Collections.singletonList(voucher), null, null);
        // The voucher row is drawn first, so its subtitle holds the voucher's start day.
        View row = adapter.getView(1, null, parent);
        assertTrue(((TextView) row.findViewById(R.id.tvParkingSubtitle)).getText().toString().contains("01/01/2040"));
        // The voucher's row is passed back as the recycled view for the rotation, whose subtitle
        // must then be emptied.
        assertEquals("", ((TextView) adapter.getView(0, row, parent).findViewById(R.id.tvParkingSubtitle)).getText().toString());
    }

    @Test
    public void deleteOnlyReservedRotationOrVoucherMoreThanADayAhead() {
        Backend b = Host.backend();
        Steps.userWithCard("rules@test.com");
        Reservation rotation = TravellerSteps.rotation(1);
        // Starts 25 hours ahead, just over a day, so its row must show the delete button.
        TravellerSteps.paidVoucher(5, hours(25), hours(49));
        // Starts in 2 hours, within a day, so its row must not.
        TravellerSteps.paidVoucher(4, hours(2), hours(26));
        final ReservasActivity list = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReservasActivity.class));
        assertTrue(deletable(list, CITY));
        assertTrue(deletable(list, VALET));
        assertFalse(deletable(list, SHUTTLE));

        // Once the car is in, the rotation can no longer be deleted (the list after a swipe).
        final Object[] done = new Object[1];
        // Enters parking 1 with its QR value from the stub and the Host coordinates, which moves
        // the rotation past the reserved state.
        ReservationsManager.getInstance().enterParking(rotation,
                b.parking(1).get("qr").getAsString(), Host.LAT, Host.LNG, new ApiListener<ReservationsManager.EnterParkingResponse>() {
                    @Override
                    public void onResponse(ReservationsManager.EnterParkingResponse response) {
                        done[0] = response;
                    }

                    @Override
                    public void onFailed(String exceptionMessage, Throwable reason) {
                        done[0] = exceptionMessage;
                    }
                });
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0] != null;
            }
        });
        // onRefresh reloads the list as a swipe does; afterwards the CITY row must lose its delete
        // button.
        list.onRefresh();
        loaded(list);
        assertFalse(deletable(list, CITY));
    }
}
