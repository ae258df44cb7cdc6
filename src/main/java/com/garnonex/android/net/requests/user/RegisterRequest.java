/*
 * Carries the sign-up data for a new user. Its field names, or the @SerializedName keys, become
 * the JSON keys. The password is encoded once, in the constructor, so the object only ever holds
 * the encoded form. The package-private encodePassword is shared with UpdateUserRequest, so both
 * requests encode passwords the same way.
 */
package com.garnonex.android.net.requests.user;

import android.util.Base64;

import com.garnonex.android.net.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

import java.nio.charset.Charset;

/**
 * Body of POST users. The password is sent as LoginRequest sends it: Base64 of its UTF-8 bytes.
 */
public class RegisterRequest extends BaseRequest {

    private String email;
    private String password;
    private String phone;

    /**
     * Names, postal code and invitation code use snake_case keys; email, password and phone keep
     * their field names.
     */
    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("postal_code")
    private String postalCode;

    @SerializedName("invitation_code")
    private String invitationCode;

    private RegisterRequest(String email, String password, String phone, String firstName,
                            String lastName, String postalCode, String invitationCode) {
        super();
        this.email = email;
        // Encoding here, and not at send time, means every path that builds the body sends the
        // same text.
        this.password = encodePassword(password);
        this.phone = phone;
        this.firstName = firstName;
        this.lastName = lastName;
        this.postalCode = postalCode;
        this.invitationCode = invitationCode;
    }

    public static RegisterRequest createRegisterRequest(String email, String password, String phone,
                                                        String firstName, String lastName,
                                                        String postalCode, String invitationCode) {
        return new RegisterRequest(email, password, phone, firstName, lastName, postalCode, invitationCode);
    }

    /**
     * Base64.DEFAULT, so with a trailing newline, as in LoginRequest. Null stays null.
     */
    static String encodePassword(String password) {
        // Example: "abc" becomes the Base64 text "YWJj" followed by a newline. Characters outside
        // ASCII are first turned into several UTF-8 bytes each.
        return password != null ? Base64.encodeToString(password.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT) : null;
    }
}
