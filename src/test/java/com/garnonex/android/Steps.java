package com.garnonex.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.Card;
import com.garnonex.android.model.enums.CardType;
import com.garnonex.android.model.enums.LoginResponseType;
import com.garnonex.android.model.enums.NavigationDrawerType;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.wrappers.cards.CardWrapper;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.utils.zbar_qr.CameraQRActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps the tests of several jobs take as a user does: users and cards, the main screen, its drawer, alerts, the map, the camera. */
public final class Steps {

    public static final String PASSWORD = "secreto1";
    public static final String PLATE = "1234ABC";

    private Steps() {
    }

    /** A backend user with the plate PLATE, logged in through the app. */
    public static Backend.User user(String email) {
        Backend.User user = Host.backend().addUser(email, PASSWORD);
        user.plates.put(PLATE, 1);
        assertEquals(LoginResponseType.OK, Host.login(email, PASSWORD));
        return user;
    }

    /** A user as {@link #user} with one stored card. */
    public static Backend.User userWithCard(String email) {
        Backend.User user = user(email);
        storedCard(CardType.PARTICULAR);
        return user;
    }

    /** A card stored for the logged-in user through the app's manager, with the card service set to accept it. */
    public static void storedCard(CardType type) {
        Card card = new Card();
        card.setNumber("4111111111111111");
        card.setCVV("123");
        card.setExpirationMonth("12");
        card.setExpirationYear("40");
        card.setCardType(type);
        final Object[] done = new Object[1];
        Host.backend().setBillingPaid(true);
        UserProfileManager.getInstance().addCreditCard(card, new ApiListener<CardWrapper.CardStoredResult>() {
            @Override
            public void onResponse(CardWrapper.CardStoredResult response) {
                done[0] = Boolean.TRUE;
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                done[0] = "card not stored: " + exceptionMessage;
            }
        });
        Host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0] != null;
            }
        });
        Host.backend().setBillingPaid(false);
        assertEquals(Boolean.TRUE, done[0]);
    }

    /** The main screen as the start leaves it: backend up, device at the default position. */
    public static ActivityController<MainActivity> openMain() {
        Host.backend();
        Host.giveLocation(Host.LAT, Host.LNG);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idleFor(300);
        return main;
    }

    /** The drawer rows as they are listed. */
    public static List<NavigationDrawerType> drawerRows(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.left_drawer);
        List<NavigationDrawerType> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((NavigationDrawerType) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /** Taps the map's menu icon, then the drawer row (or the close-session row), and lets the drawer close. */
    public static void drawer(final MainActivity main, NavigationDrawerType row) {
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        final View menu = main.findViewById(R.id.menu_frame);
        main.findViewById(R.id.iv_menu_icon).performClick();
        Host.idleDrawingUntil(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return drawer.isDrawerOpen(menu);
            }
        }, 20000);
        if (row == NavigationDrawerType.CERRAR_SESION) {
            main.findViewById(R.id.llCloseSession).performClick();
        } else {
            ListView list = (ListView) main.findViewById(R.id.left_drawer);
            int position = drawerRows(main).indexOf(row);
            list.performItemClick(list.getChildAt(position), position, position);
        }
        Host.idleDrawingUntil(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !drawer.isDrawerVisible(menu);
            }
        }, 20000);
        Host.idleFor(200);
    }

    /** The message of the latest alert still showing, or "". */
    public static String alertText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) {
            return "";
        }
        TextView message = (TextView) d.findViewById(android.R.id.message);
        return message == null ? "" : String.valueOf(message.getText());
    }

    /** Waits for an alert with that message (20 s, failing otherwise) and returns it. */
    public static AlertDialog alert(final String message) {
        Host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alertText().equals(message);
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks the positive button of the latest dialog, once it is an alert showing. */
    public static void confirm() {
        Host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && d.isShowing();
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleFor(100);
    }

    /** The map stand-in inside the map screen, or null while the screen has no view. */
    public static GoogleMap map(FragmentActivity activity) {
        Fragment mapScreen = activity.getSupportFragmentManager().findFragmentById(R.id.map_frame);
        if (mapScreen == null || mapScreen.getView() == null) {
            return null;
        }
        return ((SupportMapFragment) mapScreen.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** Shows the QR text to the camera screen the app opened; that screen. */
    public static CameraQRActivity camera(String qrText) {
        CameraQRActivity camera = Host.startNext(CameraQRActivity.class);
        assertNotNull("camera not opened", camera);
        final ZBarScannerView scanner = (ZBarScannerView) camera.getSupportFragmentManager()
                .findFragmentById(R.id.cameraPreview).getView();
        Host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scanner.isCameraStarted();
            }
        });
        assertTrue(scanner.feed(qrText));
        return camera;
    }
}
