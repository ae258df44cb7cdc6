package com.garnonex.android.rotation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.Card;
import com.garnonex.android.model.enums.CardType;
import com.garnonex.android.model.enums.LoginResponseType;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.wrappers.cards.CardWrapper;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.fragments.MapFragment;
import com.garnonex.android.ui.fragments.ParkingDetailsOutFragment;
import com.garnonex.android.utils.zbar_qr.CameraQRActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps shared by the rotation-parking tests (issue 10): a driver with a plate and a card, the map, a parking's panel. */
public final class RotationSteps {

    public static final String PLATE = "1234ABC";
    public static final String QR = "PK1-CATALUNYA-GATE";

    private RotationSteps() {
    }

    /** A backend user with one plate, logged in; with a stored card when withCard (billing set paid only for the store). */
    public static Backend.User driver(String email, boolean withCard) {
        Backend backend = Host.backend();
        Backend.User user = backend.addUser(email, "secreto1");
        user.plates.put(PLATE, 900 + user.id);
        assertEquals(LoginResponseType.OK, Host.login(email, "secreto1"));
        if (withCard) {
            backend.setBillingPaid(true);
            final Object[] done = new Object[1];
            UserProfileManager.getInstance().addCreditCard(card("4111111111111111"), new ApiListener<CardWrapper.CardStoredResult>() {
                @Override
                public void onResponse(CardWrapper.CardStoredResult response) {
                    done[0] = response;
                }

                @Override
                public void onFailed(String exceptionMessage, Throwable reason) {
                    done[0] = exceptionMessage;
                }
            });
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return done[0] != null;
                }
            });
            backend.setBillingPaid(false);
            assertEquals(1, UserProfileManager.getInstance().getCreditCards().size());
        }
        return user;
    }

    public static Card card(String number) {
        Card card = new Card();
        card.setNumber(number);
        card.setCVV("123");
        card.setExpirationMonth("12");
        card.setExpirationYear("30");
        card.setCardType(CardType.PARTICULAR);
        return card;
    }

    private static ActivityController<MainActivity> mapController;

    /** MainActivity on the map with the parkings around the default position loaded. */
    public static MainActivity openMap() {
        mapController = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = mapController.get();
        Host.giveLocation(Host.LAT, Host.LNG);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                GoogleMap map = map(main);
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

    public static GoogleMap map(FragmentActivity main) {
        MapFragment mapFragment = mapFragment(main);
        if (mapFragment == null || mapFragment.getView() == null) {
            return null;
        }
        return ((SupportMapFragment) mapFragment.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** Taps the parking's marker; its details panel. */
    public static Fragment openParking(final FragmentActivity main, int parkingId) {
        assertTrue(map(main).clickMarker(String.valueOf(parkingId)));
        waitFor(new Callable<Boolean>() {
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
        waitFor(new Callable<Boolean>() {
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
        CameraQRActivity camera = Host.startNext(CameraQRActivity.class);
        assertNotNull("camera not opened", camera);
        final ZBarScannerView scanner = (ZBarScannerView) camera.getSupportFragmentManager()
                .findFragmentById(R.id.cameraPreview).getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return scanner.isCameraStarted();
            }
        });
        assertTrue(scanner.feed(qrText));
        assertTrue(camera.isFinishing());
    }

    /** Scans the entry QR on the entry screen; the panel shows the exit screen. */
    public static void enter(final Fragment panel) {
        scan(step(panel).getView(), QR);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return step(panel) instanceof ParkingDetailsOutFragment && step(panel).getView() != null;
            }
        });
    }

    public static void waitFor(Callable<Boolean> condition) {
        assertTrue("timed out", Host.idleUntil(condition, 20000));
    }

    public static <T> T notNull(T value) {
        assertNotNull(value);
        return value;
    }
}
