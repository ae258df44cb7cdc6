/*
 * Robolectric tests that take a rotation reservation for parking 1 from its details panel through
 * entry, payment and exit, against the stubbed backend. open creates a user with or without a
 * stored card, then opens the map and the panel, and stores them in main and panel. The other
 * helpers read those fields, so they work only after a test has set them. The panel shows one step
 * fragment at a time, and waitForStep waits until a given step is shown with its view. @Before
 * empties the reservations cache, and @After closes the map.
 */
package com.garnonex.android.ui.fragments;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.ddbb.DatabaseHelper;
import com.garnonex.android.model.ddbb.ScanQRFail;
import com.garnonex.android.model.enums.OpenDoorErrorType;
import com.garnonex.android.rotation.RotationSteps;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.activities.MatriculasActivity;
import com.garnonex.android.ui.activities.ThanksOutActivity;
import com.garnonex.android.utils.zbar_qr.CameraQRActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.dm7.barcodescanner.zbar.ZBarScannerView;
import stubs.backend.Backend;

import static com.garnonex.android.rotation.RotationSteps.step;
import static com.garnonex.android.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14–19 and 22: a rotation parking from its details panel to the exit barrier. */
@RunWith(RobolectricTestRunner.class)
public class ParkingDetailsPanelFragmentTest {

    /**
     * Set by open or directly by a test. view, alarms and waitForStep all use them.
     */
    private MainActivity main;
    private Fragment panel;

    @Before
    public void freshProcess() {
        // each test is a new run of the app: no reservations cached by an earlier test's user
        ReservationsManager.getInstance().setReservations(new ArrayList<Reservation>());
    }

    @After
    public void closeApp() {
        RotationSteps.closeMap();
    }

    /**
     * The user comes from Steps, with or without a card. The panel is always the one for parking
     * 1.
     */
    private Fragment open(String email, boolean withCard) {
        if (withCard) {
            Steps.userWithCard(email);
        } else {
            Steps.user(email);
        }
        main = RotationSteps.openMap();
        panel = RotationSteps.openParking(main, 1);
        return panel;
    }

    /**
     * The test polls with Host.until because the step fragment can change before its view is
     * created. Checking both the type and getView() != null keeps callers from finding views in a
     * step that is not built yet.
     */
    private void waitForStep(final Class<?> type) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return type.isInstance(step(panel)) && step(panel).getView() != null;
            }
        });
    }

    private View view(int id) {
        return panel.getView().findViewById(id);
    }

    /**
     * Alarms are read from the AlarmManager of the activity under test, through its Robolectric
     * shadow.
     */
    private AlarmManager alarms() {
        return (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
    }

    /** The newest failed-scan row. */
    private ScanQRFail lastScanFail() throws Exception {
        // Takes the last row that queryForAll returns. An empty table makes get(-1) throw
        // IndexOutOfBoundsException.
        List<ScanQRFail> rows = DatabaseHelper.getHelper().getScansQRFailsDao().queryForAll();
        return rows.get(rows.size() - 1);
    }

    /** Starts the payment on the exit screen; its QR screen shows (one card: no chooser). */
    private void pay() {
        // the start view takes taps on its image only
        step(panel).getView().findViewById(R.id.spv).findViewById(R.id.imageView1).performClick();
        assertEquals(View.VISIBLE, step(panel).getView().findViewById(R.id.qr_scanner).getVisibility());
    }

    /** Scans the entry QR while the barrier stays shut; its error screen shows. */
    private void scanAtABarrierThatDoesNotOpen() {
        // The finally block turns the barrier back on even if the scan or the wait fails.
        // Otherwise later scans in the same test would also find a shut barrier.
        Host.backend().setBarrierOpens(false);
        try {
            RotationSteps.scan(step(panel).getView(), RotationSteps.QR);
            waitForStep(ParkingInOutErrorFragment.class);
        } finally {
            Host.backend().setBarrierOpens(true);
        }
    }

    @Test
    public void reserveFromDetailsShowsEntryScreenAndSetsInAlarm() {
        open("res@example.com", true);

        // RotationSteps.reserve books through the panel and returns the reservation as the backend
        // stores it.
        Backend.Res res = RotationSteps.reserve(panel);

        assertEquals(main.getString(R.string.reserva_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(1, res.parkingId);
        assertEquals(Steps.PLATE, res.plate);
        assertEquals(View.GONE, view(R.id.parking_detail_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tvCancel).getVisibility());
        // the IN alarm one hour after the reservation's start
        long inAlarm = res.start.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() + 3600000;
        assertEquals(inAlarm, shadowOf(alarms()).getNextScheduledAlarm().triggerAtTime, 1000);
    }

    @Test
    public void reservingWithoutCardAsksForOneThenForThePlate() {
        Backend.User user = Host.backend().addUser("nocard@example.com", "secreto1");
        Host.login("nocard@example.com", "secreto1");
        main = RotationSteps.openMap();
        panel = RotationSteps.openParking(main, 1);

        view(R.id.tvReserva).performClick();
        // Idling the main looper commits the add-card fragment, so the lookup by the empty tag on
        // the next line can find it.
        shadowOf(Looper.getMainLooper()).idle();
        View addCard = panel.getFragmentManager().findFragmentByTag("").getView();
        ((EditText) addCard.findViewById(R.id.ed_numTarjeta)).setText("4111111111111111");
        ((Spinner) addCard.findViewById(R.id.spMes)).setSelection(12);
        ((Spinner) addCard.findViewById(R.id.spAno)).setSelection(3);
        ((EditText) addCard.findViewById(R.id.ed_cvv)).setText("123");
        addCard.findViewById(R.id.rb_tarjetaParticular).performClick();
        Host.idleFor(100);
        Host.backend().setBillingPaid(true);
        addCard.findViewById(R.id.btRegistrate).performClick();
        // ProgressDialog extends AlertDialog, so a plain null check could accept the loading
        // dialog. The wait needs a showing dialog that is not a progress dialog.
        until(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The newest card must belong to this user and be stored. The plate field must carry the
        // required-field error. No backend reservation may belong to the user, so the flow stops
        // at the plate.
        List<Backend.Card> cards = Host.backend().cards();
        assertEquals(user.id, cards.get(cards.size() - 1).userId);
        assertTrue(cards.get(cards.size() - 1).stored);
        assertEquals(main.getString(R.string.campo_obligatorio),
                String.valueOf(((TextView) view(R.id.tv_matricula_server)).getError()));
        for (Backend.Res res : Host.backend().reservations()) {
            assertTrue(res.userId != user.id);
        }
    }

    @Test
    public void choosingAnotherPlateShowsItAndReservesWithIt() {
        Backend.User user = Steps.userWithCard("plate@example.com");
        user.plates.put("5678DEF", 950);
        Host.login("plate@example.com", Steps.PASSWORD);
        main = RotationSteps.openMap();
        panel = RotationSteps.openParking(main, 1);
        // Before the change, the panel shows Steps.PLATE, the user's default plate.
        TextView plate = (TextView) view(R.id.tv_matricula_server);
        assertEquals(Steps.PLATE, plate.getText().toString());

        plate.performClick();
        MatriculasActivity plates = Host.startNext(MatriculasActivity.class);
        ListView list = (ListView) plates.findViewById(R.id.listview);
        // Clicking position 1 picks the second row of the plates list. The test expects that row
        // to be 5678DEF, and the reservation must then carry that plate.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));

        assertTrue(plates.isFinishing());
        assertEquals("5678DEF", plate.getText().toString());
        assertEquals("5678DEF", RotationSteps.reserve(panel).plate);
    }

    @Test
    public void cancellingTheReservationDeletesItAndClearsAlarms() {
        open("cancel@example.com", true);
        Backend.Res res = RotationSteps.reserve(panel);

        view(R.id.tvCancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cancel is done once the details view is visible again.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return view(R.id.parking_detail_view).getVisibility() == View.VISIBLE;
            }
        });

        assertTrue(res.cancelled);
        assertTrue(Host.backend().calls().contains("DELETE /console/index.php/api2/reservation/" + res.id));
        // A null next scheduled alarm means the cancel left no alarm pending.
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    }

    @Test
    public void entryScanTimesOutAndTheManualCodeOpensTheBarrier() throws Exception {
        open("entry@example.com", true);
        final Backend.Res res = RotationSteps.reserve(panel);

        step(panel).getView().findViewById(R.id.btnScan).performClick();
        CameraQRActivity camera = Host.startNext(CameraQRActivity.class);
        ZBarScannerView scanner = (ZBarScannerView) camera.getSupportFragmentManager().findFragmentById(R.id.cameraPreview).getView();
        assertTrue(scanner.feed("1234567"));   // all digits: not a barrier code, the camera keeps looking
        assertTrue(scanner.isCameraStarted());
        // The all-digit feed did not stop the camera. Idling 8.5 s lets its timeout end the
        // activity, and the panel then moves to the manual code step.
        Host.idleFor(8500);
        assertTrue(camera.isFinishing());
        waitForStep(ManualQRCodeFragment.class);
        ((EditText) step(panel).getView().findViewById(R.id.etQRCode)).setText(RotationSteps.QR);
        step(panel).getView().findViewById(R.id.btn_valida_qr_manual).performClick();
        waitForStep(ParkingDetailsOutFragment.class);

        assertEquals(1, res.carIn);
        // The regex requires an opendoorinstart event whose JSON body has this reservation_id. The
        // full event list is the failure message.
        assertTrue(Host.backend().events().toString(), Host.backend().events().toString()
                .matches(".*opendoorinstart user=\\d+ \\{[^}]*\"reservation_id\":" + res.id + ".*"));
        // Even the manual code that opened the barrier is logged as a failed-scan row, with reason
        // MANUAL_QR_DOOR and the reservation's id.
        assertEquals(OpenDoorErrorType.MANUAL_QR_DOOR, lastScanFail().getReason());
        assertEquals(res.id, lastScanFail().getReservationId());
        assertEquals(main.getString(R.string.loading_qr_ok, "Parking Catalunya", "Test"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void barrierThatDidNotOpenLeadsToErrorScreenAdelanteAndPolling() throws Exception {
        open("recover@example.com", true);
        final Backend.Res res = RotationSteps.reserve(panel);

        // no network: error screen, failed scan kept, Adelante, Rescan
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored below. Setting a null active network
        // makes the app see no connection.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        RotationSteps.scan(step(panel).getView(), RotationSteps.QR);
        waitForStep(ParkingInOutErrorFragment.class);
        assertEquals(OpenDoorErrorType.NO_NETWORK_AVAILABLE, lastScanFail().getReason());
        step(panel).getView().findViewById(R.id.btnAdelante).performClick();
        waitForStep(ParkingAdelanteFragment.class);
        assertEquals(View.VISIBLE, view(R.id.tvRescan).getVisibility());
        view(R.id.tvRescan).performClick();
        waitForStep(ParkingInFragment.class);

        // a QR code the barrier refuses: alert, and the reservation is polled every 30 s
        shadowOf(cm).setActiveNetworkInfo(network);
        RotationSteps.scan(step(panel).getView(), "PK9-UNKNOWN-GATE");
        until(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                return alert != null && alert.isShowing() && !(alert instanceof ProgressDialog);
            }
        });
        assertEquals(main.getString(R.string.error_abrir_puerta),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(Host.backend().events().contains("opendoorin reservation=" + res.id + " qr=PK9-UNKNOWN-GATE -> INCORRECTACCESS"));
        // The polling request must be absent before 31 s of idling and present after it, which
        // puts the poll between those two points.
        final String poll = "GET /console/index.php/api2/reservation/" + res.id;
        assertFalse(Host.backend().calls().contains(poll));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return Host.backend().calls().contains(poll);
            }
        });
        // The poll leaves the panel on the entry step.
        assertTrue(step(panel) instanceof ParkingInFragment);

        // the barrier does not open: its error screen; Adelante counts the car as inside
        scanAtABarrierThatDoesNotOpen();
        assertEquals("The barrier did not open", ((TextView) step(panel).getView().findViewById(R.id.tv_error_parking_in_title)).getText().toString());
        step(panel).getView().findViewById(R.id.btnAdelante).performClick();
        waitForStep(ParkingDetailsOutFragment.class);
        // The app has moved to the exit step, while the backend still has carIn at 0.
        assertEquals(0, res.carIn);
    }

    /** The barrier does not open and the reservation is cancelled meanwhile: Adelante closes the panel. */
    @Test
    public void adelanteAfterTheReservationIsGoneClosesThePanel() {
        open("gone@example.com", true);
        Backend.Res res = RotationSteps.reserve(panel);
        scanAtABarrierThatDoesNotOpen();
        // The reservation is cancelled through the manager with a null second argument. The wait
        // until the selected reservation is null shows the cancel has reached the app's state.
        ReservationsManager.getInstance().cancelReservation(res.id, null);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ReservationsManager.getInstance().getSelectedReservation() == null;
            }
        });
        step(panel).getView().findViewById(R.id.btnAdelante).performClick();
        Host.idleFor(300);
        // Adelante on a reservation that no longer exists closes the panel instead of moving to a
        // step.
        assertFalse(((BasePanelFragment) panel).isOpen());
    }

    @Test
    public void exitIsRefusedWhilePaymentIsDeclinedAndOpensOncePaid() throws Exception {
        open("exit@example.com", true);
        Backend.Res res = RotationSteps.reserve(panel);
        // Moving the start two hours back before entering gives a final price of 5.85 on screen.
        // The regex accepts a dot or a comma, so either locale's decimal separator passes.
        res.start = LocalDateTime.now().minusHours(2);
        RotationSteps.enter(panel);
        final TextView price = (TextView) step(panel).getView().findViewById(R.id.tvFinalPrice);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return price.getText().toString().matches("5[.,]85");
            }
        });

        pay();
        RotationSteps.scan(step(panel).getView(), RotationSteps.QR);
        waitForStep(ParkingInOutErrorFragment.class);
        assertEquals("Payment declined", ((TextView) step(panel).getView().findViewById(R.id.tv_error_parking_in_title)).getText().toString());
        // The declined payment is logged as a failed scan with reason UNKNOWN, and the backend
        // records no exit.
        assertEquals(OpenDoorErrorType.UNKNOWN, lastScanFail().getReason());
        assertEquals(0, res.carOut);

        Host.backend().setBillingPaid(true);
        // tvAtras leads back to the exit screen, where the payment can start again now that
        // billing is paid.
        view(R.id.tvAtras).performClick();
        waitForStep(ParkingDetailsOutFragment.class);
        pay();
        RotationSteps.scan(step(panel).getView(), RotationSteps.QR);
        // peekNextStartedActivity reads the next started intent without taking it off the queue,
        // so the wait can poll it again and again.
        until(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && ThanksOutActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        // After the paid exit, the backend shows the car out, the reservation paid at 5.8, and
        // exactly one invoice.
        assertEquals(1, res.carOut);
        assertEquals(1, res.paid);
        assertEquals(5.8, res.price, 0.001);
        assertEquals(1, Host.backend().invoices().size());
    }

    @Test
    public void incidenceCallDialsTheReservationsPhone() {
        open("call@example.com", true);
        RotationSteps.reserve(panel);

        view(R.id.tvIncidencia).performClick();

        // getNextStartedActivity takes the intent off the queue. The dial intent must be the first
        // activity started after reserving.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+34930000001", dial.getData().toString());
    }
}
