package com.garnonex.android.model.classes.users;

import com.garnonex.android.model.enums.RegisterResponseType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user profile, as returned by login, GET user, register and update (Retrofit Gson), and as
 * stored by UserProfileManager with plain Gson. An id of 0 means logged out.
 */
public class User {

    private int id;
    private String email;
    /**
     * Set only on users built from a form; the server does not send it.
     */
    private String password;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("postal_code")
    private String postalCode;

    @SerializedName("invitation_code")
    private String invitationCode;

    /**
     * The session token, sent as the Authorization header.
     */
    private String token;

    /**
     * Result code of login, register and update (LoginResponseType / RegisterResponseType).
     */
    private String error;

    private int validated;

    /**
     * 0 = none, 1 = phone call, 2 = SMS.
     */
    @SerializedName("validation_method")
    private int validationMethod;

    private boolean corporate;

    private Points points;

    /**
     * The only place the phone number is kept; getPhoneNumber and setPhoneNumber go through it.
     */
    private Phone phone;

    @SerializedName("creditcards")
    private List<CreditCard> creditCards;

    @SerializedName("licenseplates")
    private List<LicensePlate> plates;

    /**
     * "Clean" constructor for Gson
     */
    public User() {
        // Do nothing
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumber() {
        return phone != null ? phone.getNumber() : null;
    }

    public void setPhoneNumber(String phoneNumber) {
        if (phone == null) {
            phone = new Phone();
        }
        phone.number = phoneNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getError() {
        return error;
    }

    public int getValidated() {
        return validated;
    }

    public int getValidationMethod() {
        return validationMethod;
    }

    /**
     * The error code read as a RegisterResponseType; a missing or unknown code gives ERROR.
     */
    public RegisterResponseType registerResponseType() {
        return RegisterResponseType.fromValue(error);
    }

    public List<CreditCard> getCreditCards() {
        return creditCards;
    }

    public List<LicensePlate> getPlates() {
        return plates;
    }

    public boolean isCorporateUser() {
        return corporate;
    }

    public Points getPoints() {
        return points;
    }

    public Phone getPhone() {
        return phone;
    }

    public static class Points {
        private int total;

        public int getTotal() {
            return total;
        }
    }

    public static class Phone {
        private String number;

        public String getNumber() {
            return number;
        }
    }
}
