/*
 * Follows a validated user who changes their phone number in the profile. The drawer's profile
 * entry opens ProfileOptionsActivity, its DATOS row opens ProfileActivity, and saving a new number
 * leaves the account unvalidated on the stub backend. The test then passes each result back by
 * hand with receiveResult, from profile to options and from options to MainActivity. MainActivity
 * must then show the validation dialog inside the login dialog and a reduced drawer until the code
 * sent to the user is entered.
 */
package com.garnonex.android.ui.dialogfragments;

import android.content.Intent;
import android.widget.ListView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.enums.LoginResponseType;
import com.garnonex.android.model.enums.NavigationDrawerType;
import com.garnonex.android.model.enums.ProfileOptionType;
import com.garnonex.android.ui.AccountSteps;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.activities.ProfileActivity;
import com.garnonex.android.ui.activities.ProfileOptionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: a phone changed in the profile must be validated again before the user goes on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDialogFragmentTest {

    @Test
    public void changedPhoneIsValidatedAgain() {
        Backend.User user = Host.backend().addUser("carla@example.com", "secreto1");
        // The account gets a plate because a profile with no plate cannot be saved, as
        // ProfileDataAndPlatesTest checks.
        user.plates.put("5678CDF", 77);
        assertEquals(LoginResponseType.OK, Host.login("carla@example.com", "secreto1"));
        ActivityController<MainActivity> mainController = Steps.openMain();
        MainActivity main = mainController.get();

        Steps.drawer(main, NavigationDrawerType.PERFIL);
        // Main is paused as if covered by the next screen, and resumed only after the results have
        // been passed back.
        mainController.pause();
        ProfileOptionsActivity options = Host.startNext(ProfileOptionsActivity.class);
        ListView rows = (ListView) options.findViewById(R.id.listView);
        // The DATOS row is found by its item rather than by a fixed position, and clicked with i
        // as both position and id.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) == ProfileOptionType.DATOS) {
                rows.performItemClick(rows.getChildAt(i), i, i);
            }
        }
        ProfileActivity profile = Host.startNext(ProfileActivity.class);
        Host.idleFor(300);
        AccountSteps.type(profile.getWindow().getDecorView(), R.id.etMovil, "+34677666555");
        profile.findViewById(R.id.btnSave).performClick();
        // Waits up to 15000 ms for the profile screen to finish after the save.
        Host.idleUntil(profile::isFinishing, 15000);
        assertEquals("+34677666555", user.phone);
        // The phone change sets validated back to 0 on the stub user.
        assertEquals(0, user.validated);

        // back through the profile menu to the main screen, which asks for the new code
        ShadowActivity shadowProfile = shadowOf(profile);
        // The profile's result code and intent go to options, which must then finish so its own
        // result can be passed on to main.
        shadowOf(options).receiveResult(new Intent(options, ProfileActivity.class), shadowProfile.getResultCode(), shadowProfile.getResultIntent());
        assertTrue(options.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, ProfileOptionsActivity.class), shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        mainController.resume();
        NewLoginDialogFragment login = AccountSteps.dialog(main.getSupportFragmentManager(), NewLoginDialogFragment.class);
        ValidateUserDialogFragment validate = AccountSteps.dialog(login.getChildFragmentManager(), ValidateUserDialogFragment.class);
        assertNotNull(validate);
        // While the account is unvalidated, the drawer offers only PARKINGS and DEMO.
        assertEquals(Arrays.asList(NavigationDrawerType.PARKINGS, NavigationDrawerType.DEMO), Steps.drawerRows(main));

        // The code entered is the one the stub holds for this user, so validation must succeed.
        AccountSteps.type(validate.getView(), R.id.editTextEmail, user.validationCode);
        validate.getView().findViewById(R.id.btnSend).performClick();

        assertTrue(AccountSteps.gone(login));
        assertEquals(1, user.validated);
        assertEquals(user.id, UserProfileManager.getInstance().getUserProfileId());
        // Once validated, the drawer shows the full set of entries for a logged-in user.
        assertEquals(Arrays.asList(NavigationDrawerType.PARKINGS, NavigationDrawerType.RESERVAS,
                NavigationDrawerType.PERFIL, NavigationDrawerType.FAVORITOS), Steps.drawerRows(main));
    }
}
