/*
 * A Robolectric test of logging out through the drawer against the stubbed backend. A user is
 * created and logged in. Logout starts only after the backend holds that user's push token. The
 * test then confirms the logout dialog and checks four things: the drawer and close-session row,
 * the stored session token, the DELETE calls the logout sent, and that the server now rejects the
 * old token.
 */
package com.garnonex.android.ui.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.enums.LoginResponseType;
import com.garnonex.android.model.enums.NavigationDrawerType;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.ui.AccountSteps;
import com.garnonex.android.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 5: log out from the drawer's close-session row. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    @Test
    public void userLogsOut() throws Exception {
        final Backend.User user = Host.backend().addUser("eva@example.com", "secreto1");
        assertEquals(LoginResponseType.OK, Host.login("eva@example.com", "secreto1"));
        // Waits up to 10 s for the push token to be set, so logout begins after token registration
        // has reached the backend.
        Host.idleUntil(() -> user.pushToken != null, 10000);
        MainActivity main = Steps.openMain().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llCloseSession).getVisibility());

        Steps.drawer(main, NavigationDrawerType.CERRAR_SESION);
        // The call log size is recorded before the confirm click. AccountSteps.callsSince(mark)
        // then holds only requests made by the logout.
        int mark = Host.backend().calls().size();
        Steps.alert(main.getString(R.string.warning_logout)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The token is read right after the click and before the wait, while the app still holds
        // it. It is used below to query the server directly.
        String token = ParkingKong.getSessionToken();
        // Logout counts as finished once at least two new calls are logged and the profile id has
        // been reset to 0. The wait gives up after 15 s.
        Host.idleUntil(() -> AccountSteps.callsSince(mark).size() >= 2 && UserProfileManager.getInstance().getUserProfileId() == 0, 15000);

        // After logout only the PARKINGS and DEMO rows remain in the drawer.
        assertEquals(Arrays.asList(NavigationDrawerType.PARKINGS, NavigationDrawerType.DEMO), Steps.drawerRows(main));
        assertEquals(View.GONE, main.findViewById(R.id.llCloseSession).getVisibility());
        assertNull(ParkingKong.getSessionToken());
        assertTrue(AccountSteps.callsSince(mark).containsAll(Arrays.asList(
                "DELETE /console/index.php/api2/sessions/" + user.id, "DELETE /console/index.php/api2/pushtoken")));
        // the server no longer takes the old session
        HttpURLConnection old = (HttpURLConnection) new URL(Host.backend().url() + "/console/index.php/api2/user").openConnection();
        old.setRequestProperty("Authorization", token);
        assertEquals(401, old.getResponseCode());
    }
}
