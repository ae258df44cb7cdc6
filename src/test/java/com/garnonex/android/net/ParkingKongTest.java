package com.garnonex.android.net;

import com.garnonex.android.Host;
import com.garnonex.android.Steps;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.enums.LoginResponseType;
import com.garnonex.android.model.enums.NavigationDrawerType;
import com.garnonex.android.ui.AccountSteps;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.dialogfragments.NewLoginDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 6: a call answered 401 renews the session with the refresh token and is sent again; when the
 * server no longer takes the refresh token, the user is logged out and asked to log in. One method:
 * ParkingKong keeps the first test's preferences for the whole JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingKongTest {

    private static final String API = "/console/index.php/api2/";

    /** The promotions and refresh-session calls since the mark. */
    private static List<String> promotionCalls(int mark) {
        List<String> calls = new ArrayList<>();
        for (String call : AccountSteps.callsSince(mark)) {
            if (call.endsWith("promotions") || call.endsWith("refreshsession")) {
                calls.add(call);
            }
        }
        return calls;
    }

    @Test
    public void expiredSessionIsRenewedOrEndsInTheLoginDialog() {
        final Backend.User user = Host.backend().addUser("oriol@example.com", "secreto1");
        assertEquals(LoginResponseType.OK, Host.login("oriol@example.com", "secreto1"));
        Host.idleUntil(() -> user.pushToken != null, 10000);
        final String token = ParkingKong.getSessionToken();

        // the session ran out while the app was closed; opening it fetches the promotions
        Host.backend().expireSessions();
        int mark = Host.backend().calls().size();
        ActivityController<MainActivity> first = Steps.openMain();
        Host.idleUntil(() -> promotionCalls(mark).size() >= 3, 15000);
        assertEquals(Arrays.asList("GET " + API + "promotions", "POST " + API + "refreshsession", "GET " + API + "promotions"),
                promotionCalls(mark));
        assertNotEquals(token, ParkingKong.getSessionToken());
        assertEquals(user.id, UserProfileManager.getInstance().getUserProfileId());
        assertTrue(Steps.drawerRows(first.get()).contains(NavigationDrawerType.PERFIL));
        first.pause().stop().destroy();

        // later the refresh token is no longer valid either: logged out, asked to log in
        Host.backend().expireSessions();
        Host.backend().expireRefreshTokens();
        MainActivity main = Steps.openMain().get();
        NewLoginDialogFragment login = AccountSteps.dialog(main.getSupportFragmentManager(), NewLoginDialogFragment.class, 15000);
        assertNotNull(login);
        assertEquals(0, UserProfileManager.getInstance().getUserProfileId());
        assertEquals(null, ParkingKong.getSessionToken());
        assertEquals(Arrays.asList(NavigationDrawerType.PARKINGS, NavigationDrawerType.DEMO), Steps.drawerRows(main));
    }
}
