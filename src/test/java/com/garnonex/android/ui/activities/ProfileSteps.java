package com.garnonex.android.ui.activities;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.Card;
import com.garnonex.android.model.enums.CardType;
import com.garnonex.android.model.enums.NavigationDrawerType;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.wrappers.cards.CardWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the profile jobs (issue 12) as a user takes them. */
public final class ProfileSteps {

    public static final String PASSWORD = "secret1";

    private ProfileSteps() {
    }

    /** A backend user with the plate 1234ABC, logged in through the app. */
    public static Backend.User user(String email) {
        Backend.User u = Host.backend().addUser(email, PASSWORD);
        u.plates.put("1234ABC", 1);
        Host.login(email, PASSWORD);
        return u;
    }

    /** A card stored for the logged-in user through the app's manager, with the card service set to accept it. */
    public static void storedCard(CardType type) {
        Card card = new Card();
        card.setNumber("4111111111111111");
        card.setCVV("123");
        card.setExpirationMonth("12");
        card.setExpirationYear("40");
        card.setCardType(type);
        final boolean[] done = new boolean[1];
        Host.backend().setBillingPaid(true);
        UserProfileManager.getInstance().addCreditCard(card,
                new ApiListener<CardWrapper.CardStoredResult>() {
                    @Override
                    public void onResponse(CardWrapper.CardStoredResult response) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailed(String exceptionMessage, Throwable reason) {
                        throw new AssertionError(exceptionMessage);
                    }
                });
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        Host.backend().setBillingPaid(false);
    }

    /** The main screen with the device at the default position. */
    public static MainActivity openMain() {
        Host.giveLocation(Host.LAT, Host.LNG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idleFor(300);
        return main;
    }

    /** Taps the menu icon, then the drawer row, and lets the drawer slide open and closed. */
    public static void drawer(MainActivity main, NavigationDrawerType row) {
        main.findViewById(R.id.iv_menu_icon).performClick();
        slide(main);
        ListView list = (ListView) main.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == row) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        slide(main);
    }

    /** The drawer moves as the screen is drawn frame by frame. */
    private static void slide(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(
                Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                        Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            Host.idleFor(20);
            decor.draw(canvas);
        }
    }

    /** Turns the looper until the condition holds (20 s), failing otherwise. */
    public static void until(Callable<Boolean> condition) {
        if (!Host.idleUntil(condition, 20000)) throw new AssertionError("timed out");
    }

    /** The message of the latest alert still showing, or "". */
    public static String alertText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) return "";
        TextView message = (TextView) d.findViewById(android.R.id.message);
        return message == null ? "" : String.valueOf(message.getText());
    }

    /** Waits for an alert with the message of that string resource. */
    public static void alert(final int message) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alertText().equals(RuntimeEnvironment.getApplication().getString(message));
            }
        });
    }

    /** Taps the positive button of the latest alert. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleFor(100);
    }

    /** Whether a visible TextView under the view shows exactly that text. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The last request the app handed to the download service. */
    public static DownloadManager.Request lastRequest(DownloadManager dm) {
        DownloadManager.Request last = null;
        Cursor c = dm.query(new DownloadManager.Query());
        while (c.moveToNext()) last = shadowOf(dm).getRequest(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
        if (last == null) throw new AssertionError("no download requested; count " + shadowOf(dm).getRequestCount());
        return last;
    }

    /** What the system download service does with the app's last request: fetch it with its headers, report it done. */
    public static File download(DownloadManager dm) throws Exception {
        ShadowDownloadManager.ShadowRequest r = shadowOf(lastRequest(dm));
        HttpURLConnection c = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
        for (android.util.Pair<String, String> h : r.getRequestHeaders()) c.setRequestProperty(h.first, h.second);
        File file = new File(r.getDestination().getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        r.setStatus(c.getResponseCode() == 200 ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, r.getId()));
        Host.idleFor(100);
        return file;
    }
}
