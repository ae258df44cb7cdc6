/*
 * Checks that logging in registers a push token. The test waits until AppPreferences holds a
 * registration id, then compares it and the device id with what the stub Backend stored for the
 * user. A second login must not post pushtoken again, which count() checks by scanning the
 * backend's recorded calls.
 */
package com.garnonex.android.utils.push;

import com.garnonex.android.Host;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.model.enums.LoginResponseType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsHelperTest {

    /** Login registers the device with GCM and sends the id to the server once; the next login keeps the stored id. */
    @Test
    public void loginRegistersThePushTokenOnce() {
        final Backend.User user = Host.backend().addUser("push@example.com", "secreto1");

        assertEquals(LoginResponseType.OK, Host.login("push@example.com", "secreto1"));
        final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !prefs.getPropertyRegId().isEmpty();
            }
        }, 10000));
        // In the stub, the user's token and mobile id are set by the POST pushtoken call, so
        // matching values show that this call carried the stored ids.
        assertTrue(user.pushToken.startsWith("gcm-"));
        assertEquals(user.pushToken, prefs.getPropertyRegId());
        assertEquals(prefs.getDeviceID(), user.mobileId);
        assertNotNull(user.mobileId);

        assertEquals(LoginResponseType.OK, Host.login("push@example.com", "secreto1"));
        Host.idleFor(1000);
        assertEquals(1, count(Host.backend(), "pushtoken"));
        assertEquals(user.pushToken, prefs.getPropertyRegId());
    }

    /**
     * Counts POST calls whose path ends in a slash and the given name, so a path that merely
     * contains the word elsewhere is not counted.
     */
    private static int count(Backend backend, String path) {
        int n = 0;
        for (String call : backend.calls()) {
            if (call.startsWith("POST ") && call.endsWith("/" + path)) {
                n++;
            }
        }
        return n;
    }
}
