/*
 * Drives the main screen's login dialog under Robolectric against a stub backend. It then checks
 * the form errors, drawer rows, profile singleton and recorded server calls. Tests run in name
 * order, so state an earlier test leaves in the shared profile can reach a later one. Before
 * acting, a test counts the backend's calls and then reads only the calls made since, which ties
 * each request to one click.
 */
package com.garnonex.android.ui.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.enums.NavigationDrawerType;
import com.garnonex.android.ui.AccountSteps;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.dialogfragments.NewLoginDialogFragment;
import com.garnonex.android.ui.dialogfragments.ValidateUserDialogFragment;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1: log in from the drawer's DEMO row; the wrong-input cases run first, while logged out. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginViewTest {

    @Test
    public void emptyEmailOrWrongPasswordIsRefused() {
        MainActivity main = Steps.openMain().get();
        // The user exists on the server, so only the form's own checks and the password decide the
        // outcome.
        Host.backend().addUser("rosa@example.com", "secreto1");
        NewLoginDialogFragment login = AccountSteps.openLogin(main);
        View form = login.getView();

        AccountSteps.type(form, R.id.editTextPass, "secreto1");
        // Snapshot of the call count; callsSince(mark) then lists only requests sent after this
        // point, so an empty list proves the empty-email click never reached the server.
        int mark = Host.backend().calls().size();
        form.findViewById(R.id.buttonEnter).performClick();
        // Gives posted work half a second to run, so a request sent late would still be caught by
        // the check below.
        Host.idleFor(500);
        assertEquals(main.getString(R.string.campo_obligatorio), ((EditText) form.findViewById(R.id.editTextEmail)).getError().toString());
        assertTrue(AccountSteps.callsSince(mark).isEmpty());

        AccountSteps.type(form, R.id.editTextEmail, "rosa@example.com");
        AccountSteps.type(form, R.id.editTextPass, "otra-clave");
        form.findViewById(R.id.buttonEnter).performClick();
        // A wrong password does reach the server, and its refusal shows as an alert. The dialog
        // stays added and no profile id is set, with 0 standing for logged out.
        assertNotNull(Steps.alert(main.getString(R.string.error_login_pass)));
        assertTrue(login.isAdded());
        assertEquals(0, UserProfileManager.getInstance().getUserProfileId());
    }

    @Test
    public void userLogsInFromTheDrawer() {
        MainActivity main = Steps.openMain().get();
        final Backend.User user = Host.backend().addUser("luis@example.com", "secreto1");
        // Logged out, the drawer lists only two rows; the DEMO row is the way into the login
        // dialog.
        assertEquals(Arrays.asList(NavigationDrawerType.PARKINGS, NavigationDrawerType.DEMO), Steps.drawerRows(main));

        NewLoginDialogFragment login = AccountSteps.openLogin(main);
        AccountSteps.type(login.getView(), R.id.editTextEmail, "luis@example.com");
        AccountSteps.type(login.getView(), R.id.editTextPass, "secreto1");
        int mark = Host.backend().calls().size();
        login.getView().findViewById(R.id.buttonEnter).performClick();

        // A successful login closes the dialog, and the drawer switches to the four logged-in rows
        // with the close-session row shown.
        assertTrue(AccountSteps.gone(login));
        assertEquals(Arrays.asList(NavigationDrawerType.PARKINGS, NavigationDrawerType.RESERVAS,
                NavigationDrawerType.PERFIL, NavigationDrawerType.FAVORITOS), Steps.drawerRows(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llCloseSession).getVisibility());
        assertEquals(user.id, UserProfileManager.getInstance().getUserProfileId());
        // Login posts a session and fetches a refreshed token; containsAll ignores the order and
        // any other calls.
        assertTrue(AccountSteps.callsSince(mark).containsAll(Arrays.asList(
                "POST /console/index.php/api2/sessions", "GET /console/index.php/api2/refreshtoken")));
        // the device is registered for push messages with the server once logged in
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.pushToken != null;
            }
        }, 10000));
        // No error alert may be left on screen after a good login.
        assertFalse(Steps.alertText().length() > 0);
    }

    /** The answer comes while the app is in the background: the validation it asks for shows on return. */
    @Test
    public void validationAskedWhileAwayShowsOnReturn() {
        UserProfileManager.getInstance().setUserProfile(null); // a new run of the app, logged out
        ActivityController<MainActivity> app = Steps.openMain();
        // validated = 0 makes the server answer the login by asking for validation.
        Host.backend().addUser("bea@example.com", "secreto1").validated = 0;
        NewLoginDialogFragment login = AccountSteps.logIn(app.get(), "bea@example.com", "secreto1");
        // Keeps the progress dialog the login opened; its closing marks the arrival of the
        // server's answer.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Moves the activity to the background with its state saved, so the answer arrives when
        // fragment transactions can no longer be committed.
        app.pause().saveInstanceState(new Bundle()).stop();
        Host.until(() -> !progress.isShowing());
        // With only a 100 ms wait, no validation dialog may appear while the app is away.
        assertNull(AccountSteps.dialog(login.getChildFragmentManager(), ValidateUserDialogFragment.class, 100));

        // Back in the foreground, the request for validation that was held must now be shown.
        app.restart().start().resume();
        assertNotNull(AccountSteps.dialog(login.getChildFragmentManager(), ValidateUserDialogFragment.class));
    }
}
