/*
 * Exercises the profile edit screen and the checks behind its save. A new name and password are
 * saved only after the current password is confirmed in a prompt. Plates are added through
 * EditTextDialogFragment and deleted after a confirmation, and the plate dialog survives a
 * rotation. Bad fields, an account with no plate, or a corporate account stop or limit the save.
 * Assertions look both at the UI and at the stub user's fields and recorded calls; puts counts PUT
 * calls to the users endpoint so a test can show nothing was sent, and open idles briefly so the
 * profile can load.
 */
package com.garnonex.android.ui.dialogfragments;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.enums.LoginResponseType;
import com.garnonex.android.ui.AccountSteps;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.activities.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static com.garnonex.android.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30 (edit personal data) and 31 (licence plates) in ProfileDialogFragment, and the checks they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDataAndPlatesTest {

    @Test
    public void newNameAndPasswordAreSavedAfterTheCurrentPasswordIsGiven() {
        Backend.User u = Steps.user("edit@example.com");
        final ProfileActivity screen = open();
        text(screen, R.id.etNombre).setText("Eva");
        text(screen, R.id.etContrasena).setText("nueva123");
        // Save does not send at once: it first raises a prompt for the current password.
        screen.findViewById(R.id.btnSave).performClick();

        // The prompt is taken as the latest AlertDialog; the account password confirms it and
        // starts the save.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.etCurrentPass)).setText(Steps.PASSWORD);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The screen finishes after a successful save, so results are read only once it is
        // finishing.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(screen.getString(R.string.profile_ok), ShadowToast.getTextOfLatestToast());
        // The activity must end with result code 1010, which is what the activity that started it
        // receives.
        assertEquals(1010, shadowOf(screen).getResultCode());
        assertEquals("Eva", u.firstName);
        // Logging in with the new password shows the change reached the stub backend, not just the
        // form.
        assertEquals(LoginResponseType.OK, Host.login("edit@example.com", "nueva123"));
    }

    @Test
    public void platesAreAddedAndDeletedWithConfirmation() {
        Backend.User u = Steps.user("plates@example.com");
        final ProfileActivity screen = open();
        final ListView list = (ListView) screen.findViewById(R.id.listview);

        screen.findViewById(R.id.ll_addMatricula).performClick();
        // The short idle lets the add-plate fragment be shown before its dialog is read.
        Host.idleFor(100);
        AlertDialog add = (AlertDialog) ((EditTextDialogFragment) fragment(screen, EditTextDialogFragment.class)).getDialog();
        // OK on an empty field keeps the dialog open and sets the required-field error instead of
        // adding anything.
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(add.isShowing());
        EditText plate = (EditText) add.findViewById(R.id.etNewMatricula);
        assertEquals(screen.getString(R.string.campo_obligatorio), String.valueOf(plate.getError()));
        plate.setText("5678DEF");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A count of 2 means the new plate joined one already on the account, and the list must be
        // visible too.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2 && list.getVisibility() == android.view.View.VISIBLE;
            }
        });
        assertTrue(u.plates.containsKey("5678DEF"));

        // Row 0 is the plate that was already there: after confirming, only 5678DEF is left, and
        // the DELETE call names 1234ABC.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(screen.getString(R.string.profile_delete_matricula_confirm), Steps.alertText());
        Steps.confirm();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("5678DEF", String.valueOf(list.getAdapter().getItem(0)));
        assertEquals("[5678DEF]", u.plates.keySet().toString());
        assertTrue(Host.backend().calls().contains("DELETE /console/index.php/api2/licenseplate/1234ABC"));
    }

    /** A user finishing the registration from the login turns the device with the plate dialog open; OK on the rebuilt dialog closes it. */
    @Test
    public void plateDialogSurvivesARotation() {
        // addUser returns the new user, whose first name is cleared here; the following lines then
        // expect logIn to lead to ProfileDialogFragment. The stored profile is also cleared before
        // main opens.
        Host.backend().addUser("turn@example.com", Steps.PASSWORD).firstName = null;
        UserProfileManager.getInstance().setUserProfile(null);
        ActivityController<MainActivity> main = Steps.openMain();
        NewLoginDialogFragment login = AccountSteps.logIn(main.get(), "turn@example.com", Steps.PASSWORD);
        ProfileDialogFragment profile = AccountSteps.dialog(login.getChildFragmentManager(), ProfileDialogFragment.class);
        profile.getView().findViewById(R.id.ll_addMatricula).performClick();
        // Before the rotation the plate dialog sits in the login fragment's child manager.
        assertNotNull(AccountSteps.dialog(login.getChildFragmentManager(), EditTextDialogFragment.class));
        main.recreate();

        // After recreate the rebuilt plate dialog is found through the activity's support manager
        // instead.
        AlertDialog add = (AlertDialog) AccountSteps.dialog(main.get().getSupportFragmentManager(), EditTextDialogFragment.class).getDialog();
        ((EditText) add.findViewById(R.id.etNewMatricula)).setText("5678DEF");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(add.isShowing());
    }

    @Test
    public void wrongFieldsNoPlateAndCorporateEmailStopTheSave() {
        Backend.User u = Steps.user("checks@example.com");
        // The PUT count is taken before any save, for the comparison further down.
        int puts = puts();
        ProfileActivity screen = open();
        text(screen, R.id.etEmail).setText("no-es-correo");
        text(screen, R.id.etContrasena).setText("abc");
        text(screen, R.id.etMovil).setText("12");
        text(screen, R.id.etCodigoPostal).setText("");
        // Each of the four fields holds a bad or empty value, and a single Save must flag all
        // four.
        screen.findViewById(R.id.btnSave).performClick();
        Host.idleFor(300);
        assertNotNull(text(screen, R.id.etEmail).getError());
        assertNotNull(text(screen, R.id.etContrasena).getError());
        assertNotNull(text(screen, R.id.etMovil).getError());
        assertNotNull(text(screen, R.id.etCodigoPostal).getError());

        // no plate left: the plate check speaks, nothing is sent
        u.plates.clear();
        u.corporate = true;
        Host.login("checks@example.com", Steps.PASSWORD);
        screen = open();
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals(screen.getString(R.string.profile_one_matricula), Steps.alertText());
        // An unchanged PUT count shows the plate check stopped the save before any request.
        assertEquals(puts, puts());

        // corporate: the e-mail cannot be edited
        assertFalse(text(screen, R.id.etEmail).isFocusable());
        text(screen, R.id.etEmail).performClick();
        assertEquals(screen.getString(R.string.change_email_blocked), Steps.alertText());
    }

    /**
     * Counts exact matches of the recorded call text, so a call with any other method or path is
     * not counted.
     */
    private static int puts() {
        return Collections.frequency(Host.backend().calls(), "PUT /console/index.php/api2/users");
    }

    private static ProfileActivity open() {
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Host.idleFor(100);
        return screen;
    }

    private static EditText text(ProfileActivity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    /**
     * Returns the first fragment of the given type in the activity's support manager, and fails
     * the test with an AssertionError if there is none.
     */
    private static Fragment fragment(ProfileActivity screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
