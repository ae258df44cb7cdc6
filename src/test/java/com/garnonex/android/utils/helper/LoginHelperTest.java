/*
 * Logs in through Host.login against a user added to the stub Backend and checks the
 * LoginResponseType for a wrong password, an unknown e-mail and the right pair. After the
 * successful login, the profile id must equal the backend user's id and a session token must
 * exist.
 */
package com.garnonex.android.utils.helper;

import com.garnonex.android.Host;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.enums.LoginResponseType;
import com.garnonex.android.net.ParkingKong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Test
    public void registeredUserLogsInAndWrongPasswordOrUnknownUserIsRefused() {
        Backend.User user = Host.backend().addUser("ana@example.com", "secreto1");

        assertEquals(LoginResponseType.INCORRECT_PASSWORD, Host.login("ana@example.com", "otra"));
        assertEquals(LoginResponseType.USER_NOT_FOUND, Host.login("nadie@example.com", "secreto1"));

        assertEquals(LoginResponseType.OK, Host.login("ana@example.com", "secreto1"));
        assertEquals(user.id, UserProfileManager.getInstance().getUserProfileId());
        assertNotNull(ParkingKong.getSessionToken());
    }
}
