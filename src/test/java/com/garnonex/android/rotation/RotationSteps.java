package com.garnonex.android.rotation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.fragments.MapFragment;
import com.garnonex.android.ui.fragments.ParkingDetailsOutFragment;
import com.google.android.gms.maps.GoogleMap;

import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Steps shared by the rotation-parking tests (issue 10): the map, a parking's panel, its steps. */
public final class RotationSteps {

    public static final String QR = "PK1-CATALUNYA-GATE";

    private RotationSteps() {
    }

    private static ActivityController<MainActivity> mapController;

    /** MainActivity on the map with the parkings around the default position loaded. */
    public static MainActivity openMap() {
        mapController = Steps.openMain();
        final MainActivity main = mapController.get();
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                GoogleMap map = Steps.map(main);
                return map != null && !map.getMarkers().isEmpty();
            }
        });
        return main;
    }

    /** Leaves and destroys the map screen, so its fragments leave the app-wide bus. */
    public static void closeMap() {
        if (mapController != null) {
            mapController.pause().stop().destroy();
            mapController = null;
        }
    }

    public static MapFragment mapFragment(FragmentActivity main) {
        return (MapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map_frame);
    }

    /** Taps the parking's marker; its details panel. */
    public static Fragment openParking(final FragmentActivity main, int parkingId) {
        assertTrue(Steps.map(main).clickMarker(String.valueOf(parkingId)));
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                Fragment panel = panel(main);
                return panel != null && panel.getView() != null;
            }
        });
        return panel(main);
    }

    public static Fragment panel(FragmentActivity main) {
        return mapFragment(main).getChildFragmentManager().findFragmentById(R.id.detail_frame);
    }

    /** The panel's current step screen (entry, exit, error, adelante, manual code). */
    public static Fragment step(Fragment panel) {
        return panel.getChildFragmentManager().findFragmentById(R.id.parking_detail_frame);
    }

    /** Taps Reservar on the open panel; the backend reservation once the entry screen shows. */
    public static Backend.Res reserve(final Fragment panel) {
        int before = Host.backend().reservations().size();
        panel.getView().findViewById(R.id.tvReserva).performClick();
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return step(panel) != null && step(panel).getClass().getSimpleName().equals("ParkingInFragment")
                        && step(panel).getView() != null;
            }
        });
        List<Backend.Res> all = Host.backend().reservations();
        assertEquals(before + 1, all.size());
        return all.get(all.size() - 1);
    }

    /** Taps the scan button of the given screen view and shows the QR text to the camera that opens. */
    public static void scan(View screen, String qrText) {
        screen.findViewById(R.id.btnScan).performClick();
        assertTrue(Steps.camera(qrText).isFinishing());
    }

    /** Scans the entry QR on the entry screen; the panel shows the exit screen. */
    public static void enter(final Fragment panel) {
        scan(step(panel).getView(), QR);
        Host.until(new Callable<Boolean>() {
            public Boolean call() {
                return step(panel) instanceof ParkingDetailsOutFragment && step(panel).getView() != null;
            }
        });
    }
}
