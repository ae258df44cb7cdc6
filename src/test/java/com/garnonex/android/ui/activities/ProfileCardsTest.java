/*
 * Covers the card screens against the backend. One test adds a card that the card service refuses
 * and sees it rolled back; after the backend is set to accept, the card is stored, listed as "VISA
 * 1111" and deleted. A second test checks the type, expiry, number and CVV rules without a single
 * post, and shows a corporate user's corporate card as locked. A third test checks invoice fields
 * per card on the billing screen, its empty state, a reload after a card is added, a save that
 * finishes the screen and a refused save once the card is gone.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.model.enums.CardType;
import com.garnonex.android.net.ParkingKong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static com.garnonex.android.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 32 (credit cards) and 33 (invoice data per card), and the checks they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCardsTest {

    /**
     * Exact logged text of a card creation request, used to count posts with
     * Collections.frequency.
     */
    private static final String CARDS = "POST /console/index.php/api2/creditcards";

    @Test
    public void cardIsRefusedByTheCardServiceThenStoredWhenPaidAndDeleted() {
        // Each test creates its own user; cardsOf filters by that user's id.
        Backend.User u = Steps.user("cards@example.com");
        final Backend b = Host.backend();
        final CardsActivity screen = Robolectric.buildActivity(CardsActivity.class).setup().get();
        // The add entry's label is checked before it is opened.
        assertEquals(screen.getString(R.string.anadir_tarjeta), text(screen, R.id.tv_addTarjeta));
        screen.findViewById(R.id.ll_addTarjeta).performClick();
        // Number 4111111111111111, month position 12, year position 3, CVV 123, personal card
        // type.
        fill(screen, "4111111111111111", 12, 3, "123", R.id.rb_tarjetaParticular);

        // declined by default: the card service's refusal rolls the card back
        screen.findViewById(R.id.btnSave).performClick();
        // The refusal shows the general error, and no card is left for the user.
        Steps.alert(screen.getString(R.string.default_error));
        assertTrue(cardsOf(u).isEmpty());
        // The rollback is a delete request for the card that was just created.
        assertTrue(b.calls().toString().contains("DELETE /console/index.php/api2/creditcards/"));

        // The error dialog is dismissed first, so the next alert read is the new one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        b.setBillingPaid(true);
        screen.findViewById(R.id.btnSave).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the backend to report the card as stored before confirming.
                return Steps.alertText().equals("Card stored");
            }
        });
        // Returns the backend to declining, so later payments in the test are refused again.
        b.setBillingPaid(false);
        // Confirming the stored-card alert finishes the screen with the profile toast.
        Steps.confirm();
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.profile_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(1, cardsOf(u).size());
        // The one card the user now has is marked stored.
        assertTrue(cardsOf(u).get(0).stored);

        final CardsActivity again = Robolectric.buildActivity(CardsActivity.class).setup().get();
        // The label is the type and the last four digits: 4111111111111111 gives "VISA 1111".
        assertEquals("VISA 1111", text(again, R.id.firstCard));
        again.findViewById(R.id.firstCard).performClick();
        // Tapping a card asks before deleting; confirming removes it and hides the entry.
        assertEquals(again.getString(R.string.profile_delete_card_confirm), Steps.alertText());
        Steps.confirm();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.findViewById(R.id.firstCard).getVisibility() == View.GONE;
            }
        });
        assertTrue(cardsOf(u).isEmpty());
    }

    @Test
    public void typeDateNumberAndCvvAreCheckedAndCorporateCardIsLocked() {
        Backend.User u = Steps.user("checkcard@example.com");
        // Baseline taken before any save, so only posts made by this test's saves could change the
        // count.
        int posts = Collections.frequency(Host.backend().calls(), CARDS);
        CardsActivity screen = Robolectric.buildActivity(CardsActivity.class).setup().get();
        screen.findViewById(R.id.ll_addTarjeta).performClick();
        // no type, last month (none to pick in January), a number failing Luhn
        int lastMonth = Calendar.getInstance().get(Calendar.MONTH);
        // Type 0 leaves the card type unchosen; the number's last digit 2 makes it fail Luhn.
        fill(screen, "4111111111111112", lastMonth, 1, "123", 0);
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals(screen.getString(R.string.campo_obligatorio), String.valueOf(((TextView) screen.findViewById(R.id.rb_tarjetaParticular)).getError()));
        // Calendar.MONTH is zero-based: in May it is 4 and selects position 4, which must fail as
        // expired with year position 1. In January it is 0, position 0, which fails as a missing
        // field instead.
        assertEquals(screen.getString(lastMonth == 0 ? R.string.campo_obligatorio : R.string.error_tarjeta_caducada), String.valueOf(((TextView) ((Spinner) screen.findViewById(R.id.spMes)).getSelectedView()).getError()));
        assertEquals(screen.getString(R.string.error_formato), String.valueOf(((EditText) screen.findViewById(R.id.ed_numTarjeta)).getError()));
        // a 16-digit card wants a 3-digit CVV
        fill(screen, "4111111111111111", 12, 3, "12", R.id.rb_tarjetaParticular);
        screen.findViewById(R.id.btnSave).performClick();
        // The valid number clears its error, so only the two-digit CVV fails.
        assertNull(((EditText) screen.findViewById(R.id.ed_numTarjeta)).getError());
        assertNotNull(((EditText) screen.findViewById(R.id.ed_cvv)).getError());
        Host.idleFor(300);
        // None of the invalid saves sent a card to the backend.
        assertEquals(posts, Collections.frequency(Host.backend().calls(), CARDS));

        // a corporate user's corporate card cannot be deleted here
        Steps.storedCard(CardType.EMPRESA);
        // The user is made corporate after the card is stored, and the login that follows loads
        // that change.
        u.corporate = true;
        Host.login("checkcard@example.com", Steps.PASSWORD);
        screen = Robolectric.buildActivity(CardsActivity.class).setup().get();
        // The corporate card is shown disabled and labelled with the corporate name for VISA.
        assertFalse(screen.findViewById(R.id.firstCard).isEnabled());
        assertEquals(screen.getString(R.string.corporate_credit_card_name, "VISA"), text(screen, R.id.firstCard));
    }

    @Test
    public void invoiceDataIsCheckedAndSavedPerCard() throws Exception {
        Backend.User u = Steps.user("billing@example.com");
        // The controller is kept so the same screen can be stopped and restarted below.
        ActivityController<BillingActivity> first = Robolectric.buildActivity(BillingActivity.class).setup();
        BillingActivity empty = first.get();
        Host.idleFor(300);
        // With no cards, the screen shows the empty message and hides the save button.
        assertEquals(empty.getString(R.string.billing_info_empty), text(empty, R.id.tvMessage));
        assertEquals(View.GONE, empty.findViewById(R.id.btnSave).getVisibility());

        // a card is added meanwhile; back on the screen, it can be saved
        first.pause().stop();
        // The card is added while the screen is stopped; the restart reloads it into the same
        // instance.
        Steps.storedCard(CardType.PARTICULAR);
        first.restart().resume();
        assertEquals(1, ((LinearLayout) empty.findViewById(R.id.llCards)).getChildCount());
        // Once a card is shown, the empty message is blank and save is visible.
        assertEquals("", text(empty, R.id.tvMessage));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.btnSave).getVisibility());

        final BillingActivity screen = Robolectric.buildActivity(BillingActivity.class).setup().get();
        Host.idleFor(300);
        LinearLayout cards = (LinearLayout) screen.findViewById(R.id.llCards);
        assertEquals(1, cards.getChildCount());
        View card = cards.getChildAt(0);
        // Invoice posts are counted before the save, so blank fields can be shown to send nothing.
        int posts = Collections.frequency(Host.backend().calls(), "POST /console/index.php/api2/invoicedata");
        screen.findViewById(R.id.btnSave).performClick();
        // Name, VAT number and address are all required on each card row.
        assertNotNull(((EditText) card.findViewById(R.id.etNombre)).getError());
        assertNotNull(((EditText) card.findViewById(R.id.etCif)).getError());
        assertNotNull(((EditText) card.findViewById(R.id.etDomi)).getError());
        Host.idleFor(300);
        assertEquals(posts, Collections.frequency(Host.backend().calls(), "POST /console/index.php/api2/invoicedata"));

        ((EditText) card.findViewById(R.id.etNombre)).setText("Eva SL");
        ((EditText) card.findViewById(R.id.etCif)).setText("B12345678");
        ((EditText) card.findViewById(R.id.etDomi)).setText("Carrer Gran 1");
        screen.findViewById(R.id.btnSave).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        // A complete save finishes the screen with the profile toast and stores all three fields
        // on the card.
        assertEquals(screen.getString(R.string.profile_ok), ShadowToast.getTextOfLatestToast());
        Backend.Card stored = cardsOf(u).get(0);
        assertEquals("Eva SL", stored.invoiceName);
        assertEquals("B12345678", stored.invoiceVat);
        assertEquals("Carrer Gran 1", stored.invoiceAddress);

        // the card is deleted on another device; saving it again is refused and the screen stays
        final BillingActivity again = Robolectric.buildActivity(BillingActivity.class).setup().get();
        // The card is removed on the backend after this screen has loaded it, so the screen still
        // offers it.
        ParkingKong.getService().deleteCreditCard(stored.id).execute();
        again.findViewById(R.id.btnSave).performClick();
        // Saving a removed card shows the general error and the screen stays open.
        Steps.alert(again.getString(R.string.default_error));
        assertFalse(again.isFinishing());
    }

    private static List<Backend.Card> cardsOf(Backend.User u) {
        List<Backend.Card> list = new ArrayList<>();
        // Keeps only this user's cards, since the backend also holds cards from other tests.
        for (Backend.Card c : Host.backend().cards()) if (c.userId == u.id) list.add(c);
        return list;
    }

    /** Types the card; type 0 leaves the card type unchosen. */
    private static void fill(CardsActivity screen, String number, int month, int yearPosition, String cvv, int type) {
        ((EditText) screen.findViewById(R.id.ed_numTarjeta)).setText(number);
        ((Spinner) screen.findViewById(R.id.spMes)).setSelection(month);
        ((Spinner) screen.findViewById(R.id.spAno)).setSelection(yearPosition);
        ((EditText) screen.findViewById(R.id.ed_cvv)).setText(cvv);
        // type is a view id to click; 0 means no type is chosen.
        if (type != 0) screen.findViewById(type).performClick();
        // Lets the UI work from the typing and selections run before the caller saves.
        Host.idleFor(100);
    }

    private static String text(android.app.Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }
}
