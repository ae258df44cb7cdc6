/*
 * Checks the JSON body Gson builds from UpdateUserRequest.createUpdateUserRequest. Null arguments
 * leave their keys out, appRequestInfo is attached, and passwords are sent encoded rather than as
 * typed.
 */
package com.garnonex.android.net.requests.user;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateUserRequestTest {

    private static JsonObject body(UpdateUserRequest request) {
        return new Gson().toJsonTree(request).getAsJsonObject();
    }

    @Test
    public void phoneOnlyUpdateLeavesOutNullFields() {
        // The arguments run email, password, current password, phone, then the name and postal
        // fields; only email and phone are set here.
        JsonObject body = body(UpdateUserRequest.createUpdateUserRequest("a@b.c", null, null, "600000000", null, null, null));
        assertEquals("a@b.c", body.get("email").getAsString());
        assertEquals("600000000", body.get("phone").getAsString());
        assertTrue(body.has("appRequestInfo"));
        // Gson drops null fields unless serializeNulls is set, so each missing key shows the field
        // stayed null.
        for (String key : new String[]{"password", "current_password", "first_name", "last_name", "postal_code"}) {
            assertFalse(key, body.has(key));
        }
    }

    @Test
    public void passwordsAreEncodedAsForLogin() {
        JsonObject body = body(UpdateUserRequest.createUpdateUserRequest("a@b.c", "new", "abc", null, "Ana", "Puig", "08001"));
        // The expected strings end in a newline, which is part of the encoded form sent for login.
        assertEquals("bmV3\n", body.get("password").getAsString());
        assertEquals("YWJj\n", body.get("current_password").getAsString());
        assertEquals("Ana", body.get("first_name").getAsString());
        assertFalse(body.has("phone"));
    }
}
