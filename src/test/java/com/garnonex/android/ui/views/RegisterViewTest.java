/*
 * Fills the register section of the login dialog, which is opened from the drawer's DEMO row. It
 * then checks what the stub backend holds and which dialog follows. One test registers a fresh
 * email with a plate. The other tries an email already on the server, first as a validated user
 * and then as an unvalidated one.
 */
package com.garnonex.android.ui.views;

import android.view.View;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.ui.AccountSteps;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.model.enums.NavigationDrawerType;
import com.garnonex.android.ui.dialogfragments.NewLoginDialogFragment;
import com.garnonex.android.ui.dialogfragments.ValidateUserDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 3: register a new account in the login dialog's register section. */
@RunWith(RobolectricTestRunner.class)
public class RegisterViewTest {

    /**
     * Types the six fields every registration needs, with only the email varying between tests.
     * The plate is left to the caller, and the form is returned for chaining.
     */
    private static View fill(View form, String email) {
        AccountSteps.type(form, R.id.etNombre, "Nuria");
        AccountSteps.type(form, R.id.etApellidos, "Puig");
        AccountSteps.type(form, R.id.etEmail, email);
        AccountSteps.type(form, R.id.etContrasena, "secreto1");
        AccountSteps.type(form, R.id.etMovil, "+34611222333");
        AccountSteps.type(form, R.id.etCodigoPostal, "08002");
        return form;
    }

    @Test
    public void userRegistersWithAPlate() {
        MainActivity main = Steps.openMain().get();
        // Choosing DEMO while logged out opens the login dialog, which the next line fetches from
        // the fragment manager.
        Steps.drawer(main, NavigationDrawerType.DEMO);
        NewLoginDialogFragment login = AccountSteps.dialog(main.getSupportFragmentManager(), NewLoginDialogFragment.class);
        View form = fill(login.getView().findViewById(R.id.register_frame), "nuria@example.com");
        AccountSteps.type(form, R.id.etMatricula, "1234bcd");
        form.findViewById(R.id.btRegistrate).performClick();

        // The validation dialog is a child of the login dialog, so it is looked up in that
        // dialog's child fragment manager.
        ValidateUserDialogFragment validate = AccountSteps.dialog(login.getChildFragmentManager(), ValidateUserDialogFragment.class);
        assertNotNull(validate);
        assertEquals(main.getString(R.string.registro_correcto), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, validate.getView().findViewById(R.id.editTextEmail).getVisibility());
        Backend.User user = Host.backend().user("nuria@example.com");
        assertEquals("Nuria", user.firstName);
        // A new account starts unvalidated, with a validation code issued by the server.
        assertEquals(0, user.validated);
        assertNotNull(user.validationCode);
        // The plate typed in lower case is stored in upper case.
        assertTrue(user.plates.containsKey("1234BCD"));
    }

    @Test
    public void takenEmailIsRefused() {
        MainActivity main = Steps.openMain().get();
        Host.backend().addUser("pau@example.com", "secreto1");
        // Counts users before trying, to prove the refused registration adds none.
        int users = Host.backend().users().size();
        Steps.drawer(main, NavigationDrawerType.DEMO);
        NewLoginDialogFragment login = AccountSteps.dialog(main.getSupportFragmentManager(), NewLoginDialogFragment.class);
        View form = fill(login.getView().findViewById(R.id.register_frame), "pau@example.com");
        form.findViewById(R.id.btRegistrate).performClick();

        assertNotNull(Steps.alert(main.getString(R.string.error_registro_user_email)));
        assertEquals(users, Host.backend().users().size());
        // A 500 ms wait with no validation dialog shows that a taken, validated email stops at the
        // alert.
        assertNull(AccountSteps.dialog(login.getChildFragmentManager(), ValidateUserDialogFragment.class, 500));

        // Registered before but never validated: the server refuses it as such, and validation opens.
        Host.backend().user("pau@example.com").validated = 0;
        form.findViewById(R.id.btRegistrate).performClick();
        assertNotNull(AccountSteps.dialog(login.getChildFragmentManager(), ValidateUserDialogFragment.class));
        // Validation opens, yet still no user is added.
        assertEquals(users, Host.backend().users().size());
    }
}
