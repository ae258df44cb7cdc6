/*
 * Covers account validation by SMS code in ValidateUserDialogFragment, shown inside the login
 * dialog. One test registers a new user from the DEMO drawer entry, asks for the SMS again and
 * enters a code that cannot match. The other logs in an unvalidated user, changes the phone from
 * the dialog and then validates with the right code. MethodSorters.NAME_ASCENDING runs the methods
 * in name order, so aWrongCodeIsRefused comes before userChangesPhoneAndValidatesWithTheCode, as
 * the class comment requires.
 */
package com.garnonex.android.ui.dialogfragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.enums.NavigationDrawerType;
import com.garnonex.android.ui.AccountSteps;
import com.garnonex.android.ui.activities.MainActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: validate the account with the code, reached after registering (wrong code) or by logging
 * in before validating. The wrong code runs first: registering leaves the app logged out.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ValidateUserDialogFragmentTest {

    @Test
    public void aWrongCodeIsRefused() {
        MainActivity main = Steps.openMain().get();
        // Choosing DEMO while logged out is what brings up the login dialog with its registration
        // form here.
        Steps.drawer(main, NavigationDrawerType.DEMO);
        NewLoginDialogFragment login = AccountSteps.dialog(main.getSupportFragmentManager(), NewLoginDialogFragment.class);
        View form = login.getView().findViewById(R.id.register_frame);
        AccountSteps.type(form, R.id.etNombre, "Jordi");
        AccountSteps.type(form, R.id.etApellidos, "Vila");
        AccountSteps.type(form, R.id.etEmail, "jordi@example.com");
        AccountSteps.type(form, R.id.etContrasena, "secreto1");
        AccountSteps.type(form, R.id.etMovil, "+34622333444");
        AccountSteps.type(form, R.id.etCodigoPostal, "08003");
        form.findViewById(R.id.btRegistrate).performClick();
        // Registering goes to the backend, so the validation dialog is awaited for up to 30000 ms.
        ValidateUserDialogFragment validate = AccountSteps.dialog(login.getChildFragmentManager(), ValidateUserDialogFragment.class, 30000);
        // the SMS is sent again on request
        validate.getView().findViewById(R.id.tvSMS).performClick();
        // The resend must confirm with an alert, which is closed with OK before a code is typed.
        Steps.alert(main.getString(R.string.resend_sms_done)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The real code is read from the stub only to choose a different one below.
        String code = Host.backend().validationCode("jordi@example.com");

        // Of the two fixed codes, the one that differs from the real code is typed: if the stub
        // holds 1111 the entry is 2222, otherwise 1111, so it can never match.
        AccountSteps.type(validate.getView(), R.id.editTextEmail, code.equals("1111") ? "2222" : "1111");
        validate.getView().findViewById(R.id.btnSend).performClick();

        assertNotNull(Steps.alert(main.getString(R.string.validate_error)));
        assertEquals(0, Host.backend().user("jordi@example.com").validated);
        // The dialog stays open for another try, and the user is still unvalidated.
        assertTrue(validate.isAdded());
    }

    @Test
    public void userChangesPhoneAndValidatesWithTheCode() {
        MainActivity main = Steps.openMain().get();
        Backend.User user = Host.backend().addUser("anna@example.com", "secreto1");
        // Set to 0 so that logging in leads to the validation dialog instead of completing.
        user.validated = 0;
        NewLoginDialogFragment login = AccountSteps.logIn(main, "anna@example.com", "secreto1");
        ValidateUserDialogFragment validate = AccountSteps.dialog(login.getChildFragmentManager(), ValidateUserDialogFragment.class, 30000);
        View form = validate.getView();
        // The explanatory text must name the phone number currently on the account.
        assertEquals(main.getString(R.string.validate_sms, user.phone), ((TextView) form.findViewById(R.id.tvValidate)).getText().toString());

        // a new phone: the server sends the code there
        form.findViewById(R.id.tvPhone).performClick();
        Host.idleFor(200);
        AlertDialog phone = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(phone).getView()).setText("+34699888777");
        phone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits up to 15000 ms for the phone prompt to close after OK.
        Host.idleUntil(() -> !phone.isShowing(), 15000);
        assertEquals(main.getString(R.string.cambiar_telefono_ok), ShadowToast.getTextOfLatestToast());
        // The stub now holds the new number; the code read just below is taken after this change.
        assertEquals("+34699888777", user.phone);

        AccountSteps.type(form, R.id.editTextEmail, user.validationCode);
        form.findViewById(R.id.btnSend).performClick();

        assertTrue(AccountSteps.gone(validate));
        assertEquals(1, user.validated);
        assertEquals(user.id, UserProfileManager.getInstance().getUserProfileId());
        assertEquals(Arrays.asList(NavigationDrawerType.PARKINGS, NavigationDrawerType.RESERVAS,
                NavigationDrawerType.PERFIL, NavigationDrawerType.FAVORITOS), Steps.drawerRows(main));
        // Validating closes the login dialog too, not only the validation dialog inside it.
        assertFalse(login.isAdded());
    }
}
