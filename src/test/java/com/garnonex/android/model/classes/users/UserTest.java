/*
 * Checks that a User parsed from server JSON, where booleans come as 0 and 1, keeps its fields
 * after being written and read back with a default Gson. It also checks that an empty User accepts
 * a phone number. The round trip matters because the stored form is produced by toJson on the
 * already-parsed object, so whatever Gson writes must read back to the same values.
 */
package com.garnonex.android.model.classes.users;

import com.garnonex.android.model.enums.RegisterResponseType;
import com.garnonex.android.utils.gson.BooleanAsIntAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserTest {

    /**
     * One payload covers nested objects (points, phone), lists (cards, plates), numeric flags and
     * an error code, so each kind of field goes through both reads.
     */
    private static final String SERVER_JSON = "{\"id\":42,\"email\":\"a@b.c\",\"first_name\":\"Ana\",\"last_name\":\"Puig\","
            + "\"postal_code\":\"08001\",\"token\":\"tok\",\"error\":\"USERNOTVALIDATED\",\"validated\":0,"
            + "\"validation_method\":2,\"corporate\":1,\"points\":{\"total\":150},\"phone\":{\"number\":\"600000000\"},"
            + "\"creditcards\":[{\"id\":12,\"number\":\"1111\",\"alias\":\"Visa\",\"source\":\"1\"}],"
            + "\"licenseplates\":[{\"id_licenseplate\":3,\"licenseplate\":\"1234ABC\"}]}";

    @Test
    public void survivesTheProfileStoreRoundTrip() {
        // Read as Retrofit reads it (booleans as 0/1), then written and read back with plain Gson
        // as UserProfileManager stores it.
        BooleanAsIntAdapter booleans = new BooleanAsIntAdapter();
        // Gson looks adapters up by exact type, so the adapter is registered for both Boolean and
        // the primitive boolean. With only one, fields of the other kind would not be read from 0
        // and 1.
        User fromServer = new GsonBuilder().registerTypeAdapter(Boolean.class, booleans)
                .registerTypeAdapter(Boolean.TYPE, booleans).create().fromJson(SERVER_JSON, User.class);
        User user = new Gson().fromJson(new Gson().toJson(fromServer), User.class);

        assertEquals(42, user.getId());
        assertEquals("tok", user.getToken());
        assertEquals("Ana", user.getFirstName());
        assertEquals("08001", user.getPostalCode());
        // The error string "USERNOTVALIDATED" is what registerResponseType turns into
        // USER_NOT_VALIDATED.
        assertEquals(RegisterResponseType.USER_NOT_VALIDATED, user.registerResponseType());
        assertEquals(2, user.getValidationMethod());
        assertTrue(user.isCorporateUser());
        assertEquals(150, user.getPoints().getTotal());
        assertEquals("600000000", user.getPhone().getNumber());
        assertEquals("600000000", user.getPhoneNumber());
        // The representing name is the alias and the number joined by a space.
        assertEquals("Visa 1111", user.getCreditCards().get(0).getRepresentingName());
        assertEquals("1234ABC", user.getPlates().get(0).getLicenseplate());
    }

    @Test
    public void phoneNumberSetOnAnEmptyUser() {
        User user = new User();
        // setPhoneNumber must create the phone object when none exists, since getPhone is read
        // right after.
        user.setPhoneNumber("611111111");
        assertEquals("611111111", user.getPhone().getNumber());
        // A User with no error field reports ERROR.
        assertEquals(RegisterResponseType.ERROR, user.registerResponseType());
    }
}
