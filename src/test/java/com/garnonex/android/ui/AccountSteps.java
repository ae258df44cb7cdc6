package com.garnonex.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.model.enums.NavigationDrawerType;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.dialogfragments.NewLoginDialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Steps of the account jobs (issue 8) as a user takes them. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** The main screen as the start leaves it: backend up, device at the default position. */
    public static ActivityController<MainActivity> openMain() {
        Host.backend();
        Host.giveLocation(Host.LAT, Host.LNG);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idleFor(300);
        return main;
    }

    /** Opens the login dialog from the drawer's DEMO row and expands its login section. */
    public static NewLoginDialogFragment openLogin(MainActivity main) {
        drawer(main, NavigationDrawerType.DEMO);
        NewLoginDialogFragment login = dialog(main.getSupportFragmentManager(), NewLoginDialogFragment.class);
        login.getView().findViewById(R.id.llLogin).performClick();
        return login;
    }

    /** Types into the field with that id under the view. */
    public static EditText type(View root, int id, String text) {
        EditText field = (EditText) root.findViewById(id);
        field.requestFocus();
        field.setText(text);
        return field;
    }

    /** Idles until the fragment is no longer added. */
    public static boolean gone(final Fragment fragment) {
        return Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !fragment.isAdded();
            }
        }, 30000);
    }

    /** The calls the backend received since the mark (a count taken from calls()). */
    public static List<String> callsSince(int mark) {
        List<String> calls = Host.backend().calls();
        return calls.subList(mark, calls.size());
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
        frames(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return drawer.isDrawerOpen(menu);
            }
        });
        if (row == NavigationDrawerType.CERRAR_SESION) {
            main.findViewById(R.id.llCloseSession).performClick();
        } else {
            ListView list = (ListView) main.findViewById(R.id.left_drawer);
            int position = drawerRows(main).indexOf(row);
            list.performItemClick(list.getChildAt(position), position, position);
        }
        frames(main, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !drawer.isDrawerVisible(menu);
            }
        });
        Host.idleFor(200);
    }

    /** Idles while the window is drawn every tick, as the screen does (the drawer slides while drawn). */
    private static void frames(final Activity activity, final Callable<Boolean> until) {
        final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                activity.getWindow().getDecorView().draw(canvas);
                return until.call();
            }
        }, 20000);
    }

    /** Waits until a dialog fragment of that class is shown in the manager (or one of its children). */
    public static <T extends DialogFragment> T dialog(FragmentManager fm, Class<T> type) {
        return dialog(fm, type, 10000);
    }

    /** The dialog fragment of that class shown within the time, or null. */
    public static <T extends DialogFragment> T dialog(final FragmentManager fm, final Class<T> type, long timeoutMs) {
        final Object[] found = new Object[1];
        Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = find(fm, type);
                return found[0] != null;
            }
        }, timeoutMs);
        return type.cast(found[0]);
    }

    private static Fragment find(FragmentManager fm, Class<?> type) {
        if (fm.getFragments() == null) {
            return null;
        }
        for (Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded()) {
                continue;
            }
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Waits for an alert with that message and returns it; null if none shows. */
    public static AlertDialog alert(final String message) {
        boolean shown = Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alertText().equals(message);
            }
        }, 15000);
        return shown ? ShadowAlertDialog.getLatestAlertDialog() : null;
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
}
