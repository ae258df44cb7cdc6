/*
 * Robolectric tests of the long-stay reservation panel, with bookings for parkings 4 and 5 made
 * through LongStaySteps and stored as the server lists them. openPanel opens the map and calls
 * MapFragment's private openReserveLongStayFragment through reflection, then waits for the panel
 * to settle. The tests then drive the entry and exit scans, the polling after a refused entry, a
 * cancellation, a back press during cancellation, and the camera timeout. @After closes the map,
 * and one test also closes it halfway through to open a second panel.
 */
package com.garnonex.android.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.longstay.LongStaySteps;
import com.garnonex.android.model.ddbb.DatabaseHelper;
import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.rotation.RotationSteps;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.activities.ThanksOutActivity;
import com.garnonex.android.ui.activities.viajeros.SeeMoreActivity;
import com.garnonex.android.utils.zbar_qr.CameraQRActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReserveLongStayPanelFragmentTest {

    /**
     * The code scanned at parking 4's barrier, for both entry and exit.
     */
    private static final String QR = "PK4-AIRPORT-SHUTTLE-GATE";
    /**
     * 24 × 3600 = 86400, and multiplying by the long 1000L gives 86,400,000 ms in one day.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private MainActivity main;

    @After
    public void closeMap() {
        RotationSteps.closeMap();
    }

    /** Job 45: see the reservation, door in through the barrier, then pay and door out. */
    @Test
    public void seeReservationThenDoorInAndOut() throws Exception {
        Backend.User user = Steps.userWithCard("largo@example.com");
        Backend.Res res = book(user, "4", "41");
        final ReserveLongStayPanelFragment panel = openPanel();
        View view = panel.getView();

        view.findViewById(R.id.llSeeReserve).performClick();
        Intent seeMore = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SeeMoreActivity.class.getName(), seeMore.getComponent().getClassName());
        // The "reserva" extra is a serialized ReservationsResponse. res.id is a String, so the
        // numeric getID() is compared through String.valueOf.
        assertEquals(res.id, String.valueOf(((ReservationsResponse) seeMore.getSerializableExtra("reserva")).getID()));

        // Entry: the scan screen, the parking's message, the camera.
        final Fragment scanIn = panel.getChildFragmentManager().findFragmentById(R.id.paymentFragment);
        assertTrue(scanIn instanceof ParkingInFragment);
        scanIn.getView().findViewById(R.id.btnScan).performClick();
        LongStaySteps.continuePreScan(panel.getChildFragmentManager());
        Steps.camera(QR);
        final View paymentView = view.findViewById(R.id.paymentView);
        // The payment view turning visible marks a finished entry. The checks below confirm it in
        // the backend, in the event log and in the local long-reservations table.
        Host.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return paymentView.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(1, Host.backend().reservation(res.id).carIn);
        assertTrue(Host.backend().events().contains("opendoorinstart user=" + user.id + " reservation=" + res.id));
        assertTrue(DatabaseHelper.getHelper().getLongReservationsDao().queryForId(res.id).isCarIn());
        // After entry the panel no longer offers cancelling.
        assertEquals(View.GONE, view.findViewById(R.id.tvCancelLongStay).getVisibility());

        // Exit: pay with the stored card, the parking's message, the camera.
        Host.backend().setBillingPaid(true);
        paymentView.findViewById(R.id.spv).findViewById(R.id.imageView1).performClick();
        paymentView.findViewById(R.id.btnScan).performClick();
        // The exit pre-scan is continued on the panel's own fragment manager, while the entry one
        // went through its child fragment manager.
        LongStaySteps.continuePreScan(panel.getFragmentManager());
        Steps.camera(QR);
        // The exit is done only when the backend records the car out and the local table has been
        // emptied.
        Host.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Host.backend().reservation(res.id).carOut == 1
                        && DatabaseHelper.getHelper().getLongReservationsDao().queryForAll().isEmpty();
            }
        });
        // ThanksOutActivity is started for a result from main.
        assertEquals(ThanksOutActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(1, Host.backend().invoices().size());
        // The single invoice totals the reservation's price, within 0.01.
        assertEquals(res.price, Host.backend().invoices().get(0).total, 0.01);
    }

    /**
     * The barrier refuses another parking's code: its message shows and ErrorOpenDoorLongStayHelper
     * polls; once the stored reservation shows the car in (let in by hand), the panel moves to the
     * exit. Then a second reservation is cancelled from its panel.
     */
    @Test
    public void failedEntryIsPolledUntilTheCarIsInAndAReservationIsCancelled() throws Exception {
        Backend.User user = Steps.user("puerta@example.com");
        Backend.Res res = book(user, "4", "41");
        ReserveLongStayPanelFragment panel = openPanel();

        Fragment scanIn = panel.getChildFragmentManager().findFragmentById(R.id.paymentFragment);
        scanIn.getView().findViewById(R.id.btnScan).performClick();
        LongStaySteps.continuePreScan(panel.getChildFragmentManager());
        // This is parking 5's code, so parking 4's barrier refuses it and the alert shows.
        Steps.camera("PK5-AIRPORT-VALET-DESK");
        Host.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.error_abrir_puerta_parking), shadowOf(error).getMessage().toString());
        assertEquals(0, Host.backend().reservation(res.id).carIn);

        // Still outside at the first poll: nothing changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(error.isShowing());
        // Let in by hand; the stored list is refreshed; the next poll finds the car in.
        Host.backend().reservation(res.id).carIn = 1;
        LongStaySteps.storeServerReservations(user);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The second poll finds the car in. It dismisses the alert and shows the payment view.
        assertFalse(error.isShowing());
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.paymentView).getVisibility());
        // The first map is closed here so the next openPanel starts on a fresh map. @After closes
        // it again.
        closeMap();

        // A second reservation: cancel it from its panel.
        Backend.Res other = book(user, "4", "41");
        // The first reservation is removed from the local table, so only the second one is stored
        // when the panel opens.
        DatabaseHelper.getHelper().getLongReservationsDao().deleteById(res.id);
        panel = openPanel();
        panel.getView().findViewById(R.id.tvCancelLongStay).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return DatabaseHelper.getHelper().getLongReservationsDao().queryForAll().isEmpty();
            }
        });
        assertTrue(Host.backend().reservation(other.id).cancelled);
        // The long-stay cancel goes through this DELETE route, not the rotation reservation route.
        assertTrue(Host.backend().calls().contains("DELETE /console/index.php/api2/reservationag/format/json"));
    }

    /** Back on the loading dialog of a cancellation drops its answer: the panel keeps the reservation. */
    @Test
    public void backOnTheCancellingDialogDropsTheAnswer() throws Exception {
        final Backend.Res res = book(Steps.user("atras@example.com"), "4", "41");
        ReserveLongStayPanelFragment panel = openPanel();
        panel.getView().findViewById(R.id.tvCancelLongStay).performClick();
        // The positive click, the idle that shows the loading dialog and the back press all run
        // while this thread holds the backend's lock. The cancel request therefore gets its answer
        // only after the dialog is gone.
        synchronized (Host.backend()) { // the backend answers once the user has backed out
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().onBackPressed();
        }
        // The backend does complete the cancel. After 500 ms more of idling, the local row must
        // still exist, because the late answer was dropped.
        Host.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Host.backend().reservation(res.id).cancelled;
            }
        });
        Host.idleFor(500);
        assertNotNull(DatabaseHelper.getHelper().getLongReservationsDao().queryForId(res.id));
    }

    /** Job 45, valet: the entry scan times out and the manual code shows. */
    @Test
    public void premiumEntryScanTimesOutToTheManualCode() throws Exception {
        book(Steps.user("valet@example.com"), "5", "51");
        ReserveLongStayPanelFragment panel = openPanel();
        panel.getView().findViewById(R.id.tvQR).performClick();
        LongStaySteps.continuePreScan(panel.getChildFragmentManager());
        CameraQRActivity camera = Host.startNext(CameraQRActivity.class);
        // Nine seconds of idling let the camera's timeout end it. The following 100 ms commits the
        // manual code fragment in the payment frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(camera.isFinishing());
        Host.idleFor(100);
        assertTrue(panel.getChildFragmentManager().findFragmentById(R.id.paymentFragment) instanceof ManualQRCodeFragment);
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.paymentFragment).getVisibility());
    }

    /** A booking of the parking's product from tomorrow, stored as the server lists it. */
    private Backend.Res book(Backend.User user, String parkingId, String productId) throws Exception {
        // Worked example: the booking runs from now + 86,400,000 ms to now + 259,200,000 ms, one
        // day ahead to three days ahead. It is then stored for the user as the server lists it.
        long now = System.currentTimeMillis();
        Backend.Res res = LongStaySteps.reserve(parkingId, productId, new Date(now + DAY), new Date(now + 3 * DAY));
        LongStaySteps.storeServerReservations(user);
        return res;
    }

    /** The map, and the panel opened as MapFragment.openReserveLongStayFragment opens it (nothing in the code calls it). */
    private ReserveLongStayPanelFragment openPanel() throws Exception {
        main = RotationSteps.openMap();
        final MapFragment map = RotationSteps.mapFragment(main);
        // getDeclaredMethod with no parameter types finds the private no-argument method, and
        // setAccessible(true) allows invoke on it.
        Method open = MapFragment.class.getDeclaredMethod("openReserveLongStayFragment");
        open.setAccessible(true);
        open.invoke(map);
        // The panel counts as ready once it is in detail_frame with a view. In addition, either
        // its payment frame is not visible, or that frame already holds a child fragment with a
        // view. Tests can then query the step fragment straight away.
        Host.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Fragment panel = map.getChildFragmentManager().findFragmentById(R.id.detail_frame);
                return panel instanceof ReserveLongStayPanelFragment && panel.getView() != null
                        && (panel.getView().findViewById(R.id.paymentFragment).getVisibility() != View.VISIBLE
                        || panel.getChildFragmentManager().findFragmentById(R.id.paymentFragment) != null
                        && panel.getChildFragmentManager().findFragmentById(R.id.paymentFragment).getView() != null);
            }
        });
        return (ReserveLongStayPanelFragment) map.getChildFragmentManager().findFragmentById(R.id.detail_frame);
    }
}
