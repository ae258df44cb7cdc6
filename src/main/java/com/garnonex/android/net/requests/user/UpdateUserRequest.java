package com.garnonex.android.net.requests.user;

import com.garnonex.android.net.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT users. Every field but the email may be null, and Gson then leaves it out of the
 * body, so only the given fields change. Passwords are encoded as in RegisterRequest.
 */
public class UpdateUserRequest extends BaseRequest {

    private String email;

    /**
     * The new password.
     */
    private String password;

    /**
     * Sent only together with a new password.
     */
    @SerializedName("current_password")
    private String currentPassword;

    private String phone;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("postal_code")
    private String postalCode;

    private UpdateUserRequest(String email, String newPassword, String currentPassword, String phone,
                              String firstName, String lastName, String postalCode) {
        super();
        this.email = email;
        this.password = RegisterRequest.encodePassword(newPassword);
        this.currentPassword = RegisterRequest.encodePassword(currentPassword);
        this.phone = phone;
        this.firstName = firstName;
        this.lastName = lastName;
        this.postalCode = postalCode;
    }

    public static UpdateUserRequest createUpdateUserRequest(String email, String newPassword,
                                                            String currentPassword, String phone,
                                                            String firstName, String lastName,
                                                            String postalCode) {
        return new UpdateUserRequest(email, newPassword, currentPassword, phone, firstName, lastName, postalCode);
    }
}
