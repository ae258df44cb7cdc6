/*
 * Covers the promotions and points screens against the stub backend, with a user created and
 * logged in per test. The test instance subscribes to the Otto bus, and its updated flag records
 * each PromotionsUpdatedEvent, so the main-screen test can wait for asynchronous refreshes to end.
 * Screen tests apply codes through the points dialog or the inline code field. They then poll for
 * the expected toast or alert text through helpers that wait up to ten seconds. The backend user's
 * promotions set is checked afterwards to prove which codes were stored.
 */
package com.garnonex.android.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.model.classes.users.Promotion;
import com.garnonex.android.model.enums.LoginResponseType;
import com.garnonex.android.utils.helper.PromotionsHelper;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.PromotionsUpdatedEvent;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromotionsActivityTest {

    /**
     * Set by the bus subscriber and read by waitForUpdate; the test clears it before each refresh
     * it waits on.
     */
    private boolean updated;

    @Subscribe
    public void on(PromotionsUpdatedEvent e) {
        updated = true;
    }

    /** The main screen refreshes the user's promotions into the session and tells the bus; the map's badge shows the urban money one and tells it on a tap, and hides once the user has none. */
    @Test
    public void mainScreenRefreshesPromotions() {
        // Zero points keep this test to promotions alone.
        Backend.User user = user("refresh@example.com", 0);
        user.promotions.add("TRAVEL10");
        user.promotions.add("WELCOME5");
        // The test registers before building MainActivity, so the refresh started on creation
        // cannot post its event before anyone listens.
        BusProvider.getInstance().register(this);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForUpdate();
        List<Promotion> promotions = ParkingKongApplication.getSession().getPromotions();
        assertEquals(2, promotions.size());
        // The two codes come back as two promotions; the name checked is the second entry's.
        assertEquals("Welcome: 5 EUR off", promotions.get(1).getName());
        View badge = main.findViewById(R.id.ll_promocion_mapa);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5.0€", text(main, R.id.tv_importe_promocion_mapa));
        badge.performClick();
        // The alert text is the resource format filled with the badge's amount, 5.0.
        alert(String.format(main.getString(R.string.mapa_icono_promocion_texto_alerta), 5.0));

        // Removing the code on the backend and calling the helper directly simulates a later
        // refresh. Clearing the flag first keeps the earlier event from satisfying the wait.
        user.promotions.remove("WELCOME5");
        updated = false;
        new PromotionsHelper().updatePromotions();
        waitForUpdate();
        // Unregistering keeps the bus from holding this test instance after the test ends.
        BusProvider.getInstance().unregister(this);
        assertEquals(View.GONE, badge.getVisibility());
        // Once hidden, the badge also drops its tag, so it keeps no promotion behind.
        assertNull(badge.getTag());
    }

    private void waitForUpdate() {
        // Fails the test if no PromotionsUpdatedEvent arrives within 10 seconds.
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return updated;
            }
        }, 10000));
    }

    /** Points screen: the user's points, then a code through the dialog; an empty field keeps it open, an unknown code shows the error. */
    @Test
    public void pointsScreenShowsPointsAndAppliesACode() {
        Backend.User user = user("points@example.com", 25);
        PointsActivity points = Robolectric.buildActivity(PointsActivity.class).setup().get();
        // With 25 points both labels show 25, so points and the euro value map one to one in this
        // case.
        assertEquals("25", text(points, R.id.tvNumPoints));
        assertEquals(" = 25", text(points, R.id.tvNumEuros));
        assertEquals(points.getString(R.string.points_text2), text(points, R.id.tvPtsInfo2));
        assertEquals(View.VISIBLE, points.findViewById(R.id.tvFelicidades).getVisibility());

        AlertDialog dialog = codeDialog(points);
        // Pressing OK on an empty field must keep the dialog open and put an error on the field
        // instead of calling the backend.
        ok(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(((EditText) dialog.findViewById(R.id.etNewMatricula)).getError());
        ((EditText) dialog.findViewById(R.id.etNewMatricula)).setText("WELCOME5");
        ok(dialog);
        assertFalse(dialog.isShowing());
        toast(points.getString(R.string.promotion_ok));
        // The backend user now holds the code, which proves the request reached the server.
        assertTrue(user.promotions.contains("WELCOME5"));

        dialog = codeDialog(points);
        ((EditText) dialog.findViewById(R.id.etNewMatricula)).setText("NOPE");
        // An unknown code shows the generic error alert, and the promotion count stays at the one
        // added above.
        ok(dialog);
        alert(points.getString(R.string.default_error));
        assertEquals(1, user.promotions.size());
    }

    /** Promotions screen: points and the user's promotions, then a code: empty is refused, a cash one tells its amount and joins the list, an ended one is an error. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void promotionsScreenListsPromotionsAndAppliesACode() {
        Backend.User user = user("promos@example.com", 25);
        user.promotions.add("TRAVEL10");
        final PromotionsActivity screen = Robolectric.buildActivity(PromotionsActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lvPromotions);
        // The adapter fills asynchronously; with one promotion seeded the loaded list has two
        // entries.
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        }, 10000));
        assertEquals("Tienes 25 puntos", text(screen, R.id.tvAvailablePoints));
        assertEquals("10% off airport parking", row(list, 1, R.id.tvNombre));

        screen.findViewById(R.id.llToggleAddPromoCodeButton).performClick();
        EditText code = (EditText) screen.findViewById(R.id.etPromoCode);
        // Submitting with an empty field only sets an error on it.
        screen.findViewById(R.id.ivAddPromoCode).performClick();
        assertNotNull(code.getError());

        code.setText("WELCOME5");
        screen.findViewById(R.id.ivAddPromoCode).performClick();
        // For a cash code the toast includes its amount, 5.0, formatted into the resource string.
        toast(String.format(screen.getString(R.string.promotion_ok_with_amount), 5.0));
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        }, 10000));
        assertEquals("Welcome: 5 EUR off", row(list, 2, R.id.tvNombre));
        assertEquals("5.0€", row(list, 2, R.id.tvImporte));
        // A successful code also collapses the add-code control.
        assertEquals(View.GONE, screen.findViewById(R.id.llAddPromoCodeControl).getVisibility());
        // rows wrapping at the list's width are shown whole
        Host.idleFor(100);
        // After layout settles, the third row must be the last visible one and end within the
        // list's height, so a row whose text wraps is not clipped.
        assertEquals(2, list.getLastVisiblePosition());
        assertTrue(list.getChildAt(2).getBottom() <= list.getHeight());

        screen.findViewById(R.id.llToggleAddPromoCodeButton).performClick();
        code.setText("SUMMER19");
        screen.findViewById(R.id.ivAddPromoCode).performClick();
        // A code the backend rejects gives the generic error, and the user keeps exactly two
        // promotions.
        alert(screen.getString(R.string.default_error));
        assertEquals(2, user.promotions.size());
    }

    /**
     * Creates the backend user with the given points and logs in as that user, failing at once if
     * login is not OK.
     */
    private static Backend.User user(String email, int points) {
        Backend.User user = Host.backend().addUser(email, "secreto1");
        user.points = points;
        assertEquals(LoginResponseType.OK, Host.login(email, "secreto1"));
        return user;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position, int id) {
        // The row is inflated through the adapter with no recycled view, so it can be read even
        // when it is not on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static AlertDialog codeDialog(PointsActivity points) {
        points.findViewById(R.id.btnApplyCouponCode).performClick();
        // Idling the main looper lets the button's handler post and show the dialog before the
        // latest one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the OK handler posted, so callers can check the dialog's state
        // right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toast(final String text) {
        // Polls until the latest toast's text equals the expected text, failing after 10 seconds.
        assertTrue("no toast " + text, Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000));
    }

    private static void alert(final String message) {
        assertTrue("no alert " + message, Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog must be showing and its standard message view must hold
                // exactly the expected text.
                Dialog d = ShadowDialog.getLatestDialog();
                TextView m = d == null ? null : (TextView) d.findViewById(android.R.id.message);
                return d != null && d.isShowing() && m != null && message.equals(m.getText().toString());
            }
        }, 10000));
    }
}
