/*
 * Checks the forgotten-password dialog, which opens from the login dialog. A registered e-mail
 * sends a reminder, closes the dialog with a success toast and enables the forgot link again. A
 * rotation while the request is out still ends with the toast and a rebuilt dialog that can be
 * cancelled. An empty e-mail only sets a field error and makes no backend call. Each test opens
 * MainActivity fresh and finds PasswordDialogFragment as a child of the login fragment.
 */
package com.garnonex.android.ui.dialogfragments;

import android.view.View;
import android.widget.EditText;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.ui.AccountSteps;
import com.garnonex.android.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: reset a forgotten password from the login dialog. */
@RunWith(RobolectricTestRunner.class)
public class PasswordDialogFragmentTest {

    @Test
    public void userGetsAPasswordReminder() {
        MainActivity main = Steps.openMain().get();
        Host.backend().addUser("marta@example.com", "secreto1");
        NewLoginDialogFragment login = AccountSteps.openLogin(main);
        View forgot = login.getView().findViewById(R.id.etForgotPassword);
        forgot.performClick();
        PasswordDialogFragment reminder = AccountSteps.dialog(login.getChildFragmentManager(), PasswordDialogFragment.class);
        // The forgot link must be disabled while the reminder dialog is open, and the end of the
        // test expects it enabled again.
        assertFalse(forgot.isEnabled());

        AccountSteps.type(reminder.getView(), R.id.editTextEmail, "marta@example.com");
        reminder.getView().findViewById(R.id.btnSend).performClick();

        assertTrue(AccountSteps.gone(reminder));
        assertEquals(main.getString(R.string.pass_ok), ShadowToast.getTextOfLatestToast());
        // The stub backend records what it did as text, so this checks that the reminder went to
        // the address typed.
        assertTrue(Host.backend().events().contains("password reminder to marta@example.com"));
        assertTrue(forgot.isEnabled());
    }

    /** The device turns while the reminder is on its way: the answer still tells it, and the rebuilt dialog closes. */
    @Test
    public void reminderSurvivesARotation() {
        ActivityController<MainActivity> controller = Steps.openMain();
        Host.backend().addUser("rosa@example.com", "secreto1");
        NewLoginDialogFragment login = AccountSteps.openLogin(controller.get());
        login.getView().findViewById(R.id.etForgotPassword).performClick();
        PasswordDialogFragment reminder = AccountSteps.dialog(login.getChildFragmentManager(), PasswordDialogFragment.class);
        AccountSteps.type(reminder.getView(), R.id.editTextEmail, "rosa@example.com");
        reminder.getView().findViewById(R.id.btnSend).performClick();
        // The recreate comes after Send but before any waiting, so the answer reaches a rebuilt
        // activity.
        controller.recreate();

        final String sent = controller.get().getString(R.string.pass_ok);
        // Waits until the success toast shows, proving the answer was still delivered after the
        // old activity went away.
        Host.until(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // After recreation the dialog is looked up in the activity's own support manager, not in
        // the login fragment's child manager.
        reminder = AccountSteps.dialog(controller.get().getSupportFragmentManager(), PasswordDialogFragment.class);
        reminder.getDialog().cancel();
        assertTrue(AccountSteps.gone(reminder));
    }

    @Test
    public void emptyEmailIsNotSent() {
        MainActivity main = Steps.openMain().get();
        NewLoginDialogFragment login = AccountSteps.openLogin(main);
        login.getView().findViewById(R.id.etForgotPassword).performClick();
        PasswordDialogFragment reminder = AccountSteps.dialog(login.getChildFragmentManager(), PasswordDialogFragment.class);

        // The call count taken before the click lets callsSince(mark) return only the calls this
        // send made.
        int mark = Host.backend().calls().size();
        reminder.getView().findViewById(R.id.btnSend).performClick();
        // The 500 ms idle gives any request time to go out before the test asserts that none did.
        Host.idleFor(500);

        EditText email = (EditText) reminder.getView().findViewById(R.id.editTextEmail);
        assertEquals(main.getString(R.string.campo_obligatorio), email.getError().toString());
        assertTrue(AccountSteps.callsSince(mark).isEmpty());
        // The dialog stays added after the refusal, so the e-mail can still be entered.
        assertTrue(reminder.isAdded());
    }
}
