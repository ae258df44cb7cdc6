/*
 * Walks a driver through a reserved parking stay using the map, the parking panel and the stub
 * backend. The saved card is deleted, the driver enters, and the mini card form appears because no
 * card is left. The form is driven through its two steps and its refusals, and the card is kept
 * locally as temporary. Leaving by QR scan then stores the card on the server before the exit is
 * paid. Waits use until with a condition read from the UI or the stub backend.
 */
package com.garnonex.android.ui.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.wrappers.cards.CardWrapper;
import com.garnonex.android.rotation.RotationSteps;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.activities.ThanksOutActivity;
import com.garnonex.android.ui.fragments.ParkingDetailsOutFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static com.garnonex.android.rotation.RotationSteps.step;
import static com.garnonex.android.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: a driver without a card enters one while leaving; it is stored as a temporary card at the exit. */
@RunWith(RobolectricTestRunner.class)
public class MiniAddCardViewTest {

    /**
     * Runs after each test, even a failing one, to close the map the test opened.
     */
    @After
    public void closeApp() {
        RotationSteps.closeMap();
    }

    @Test
    public void cardEnteredAtTheExitIsCheckedKeptAndStoredAsTemporaryWhenLeaving() {
        // The user starts with one card on file, which the deletion below removes.
        Backend.User user = Steps.userWithCard("mini@example.com");
        MainActivity main = RotationSteps.openMap();
        final Fragment panel = RotationSteps.openParking(main, 1);
        Backend.Res res = RotationSteps.reserve(panel);
        res.start = LocalDateTime.now().minusHours(2);
        // the driver removed the only card (cards screen) before entering
        final boolean[] deleted = new boolean[1];
        new CardWrapper(main).deleteCard(UserProfileManager.getInstance().getCreditCards().get(0).getId(), new ApiListener<Boolean>() {
            public void onResponse(Boolean response) {
                deleted[0] = response;
            }

            public void onFailed(String exceptionMessage, Throwable reason) {
            }
        });
        // Waits until the deletion has answered true, so the user has no card left when entering.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return deleted[0];
            }
        });
        RotationSteps.enter(panel);
        final View screen = step(panel).getView();
        // With no card, the screen after entering shows the mini add card view; the test waits for
        // it.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(R.id.miniAddCardView).getVisibility() == View.VISIBLE;
            }
        });

        // step 1: a number failing Luhn is refused, a good one goes on to step 2
        EditText number = (EditText) screen.findViewById(R.id.ed_numTarjeta);
        // Luhn check worked through: from the right the final 5 stays, the zeros add nothing, the
        // second 5 stays, and the leftmost 5 doubles to 10, counted as 1. That gives 5+5+1 = 11,
        // not a multiple of 10. With a final 4 the sum is 10, so the next number passes.
        number.setText("5500000000000005");
        screen.findViewById(R.id.btnContinue).performClick();
        assertEquals(main.getString(R.string.error_formato), String.valueOf(number.getError()));
        number.setText("5500000000000004");
        screen.findViewById(R.id.btnContinue).performClick();
        // Step 2 shows only the last four digits of the accepted number.
        assertEquals("0004", ((TextView) screen.findViewById(R.id.tvNumCardStep2)).getText().toString());

        // step 2: last month (none to pick in January) and short CVV are refused, then a card
        // ending this month is kept as temporary
        screen.findViewById(R.id.rb_tarjetaParticular).performClick();
        // Calendar.MONTH counts from 0, so month runs from 1 for January to 12 for December.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // The month spinner's position matches the month number, leaving position 0 for no choice.
        // So month - 1 is last month, for example 3 in April, and in January it is 0, which reads
        // as an empty field. The CVV "12" has only two digits.
        fill(screen, month - 1, 1, "12");
        screen.findViewById(R.id.btnSave).performClick();
        // The month error sits on the spinner's selected view, so it is read from there.
        assertEquals(main.getString(month == 1 ? R.string.campo_obligatorio : R.string.error_tarjeta_caducada),
                String.valueOf(((TextView) ((Spinner) screen.findViewById(R.id.spMes)).getSelectedView()).getError()));
        assertNotNull(((EditText) screen.findViewById(R.id.ed_cvv)).getError());
        // Nothing may be kept while a field is refused.
        assertNull(new AppPreferences(main).getTemporalCard());
        // This month with year position 1 gives a card that is valid until the month ends, and the
        // three-digit CVV lets it save.
        fill(screen, month, 1, "123");
        screen.findViewById(R.id.btnSave).performClick();
        // The card is kept in preferences marked temporary, and the form hides.
        assertTrue(new AppPreferences(main).getTemporalCard().isTemporal());
        assertEquals(View.GONE, screen.findViewById(R.id.miniAddCardView).getVisibility());

        // leaving: the card goes to the server first (billing accepts it), then the exit is paid with it
        Host.backend().setBillingPaid(true);
        // The image inside the spv view opens the QR scanner.
        screen.findViewById(R.id.spv).findViewById(R.id.imageView1).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.qr_scanner).getVisibility());
        RotationSteps.scan(screen, RotationSteps.QR);
        // ProgressDialog is an AlertDialog too, so it is excluded to wait for the first real
        // answer dialog.
        until(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
            }
        });
        assertEquals("Card stored", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming the stored-card alert lets the exit go on to payment and the thanks screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && ThanksOutActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        Backend.Card card = null;
        // Looks for the card the server stored for this user; with several matches the last one
        // wins.
        for (Backend.Card c : Host.backend().cards()) {
            if (c.userId == user.id && c.stored) card = c;
        }
        assertEquals("0004", card.lastNumbers);
        assertTrue(card.temp);
        // Both counters at 1 mean the exit was recorded and paid exactly once.
        assertEquals(1, res.carOut);
        assertEquals(1, res.paid);
    }

    /**
     * Sets month and year by spinner position and types the CVV. It then idles 100 ms so callbacks
     * posted by the spinner selections run before Save is clicked.
     */
    private static void fill(View screen, int month, int yearPosition, String cvv) {
        ((Spinner) screen.findViewById(R.id.spMes)).setSelection(month);
        ((Spinner) screen.findViewById(R.id.spAno)).setSelection(yearPosition);
        ((EditText) screen.findViewById(R.id.ed_cvv)).setText(cvv);
        Host.idleFor(100);
    }
}
