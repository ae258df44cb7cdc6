/*
 * Turns login response strings into constants by an exact, case-sensitive comparison with each
 * constant's text, which toString returns.
 */
package com.garnonex.android.model.enums;

public enum LoginResponseType {
    OK("OK"),
    ERROR("ERROR"),
    USER_NOT_VALIDATED("USERNOTVALIDATED"),
    INCORRECT_PASSWORD("INCORRECTPASSWORD"),
    USER_NOT_FOUND("USERNOTFOUND"),
    NO_GPS("NO_GPS"),
    /**
     * This value is lower case, so a response reading PENDINGREGISTRATION would not match it.
     */
    PENDING_REGISTRATION("pendingregistration"),
    UPDATE("UPDATE"),
    FORCE_UPDATE("FORCE_UPDATE");

    private final String value;

    LoginResponseType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * An unmatched or null code maps to OK here, while the two-argument form lets the caller
     * choose the fallback instead.
     */
    public static LoginResponseType fromValue(String typeCode) {
        return fromValue(typeCode, LoginResponseType.OK);
    }

    public static LoginResponseType fromValue(String typeCode, LoginResponseType defaultType) {
        for (LoginResponseType type : LoginResponseType.values()) {
            if (type.toString().equals(typeCode)){
                return type;
            }
        }
        return defaultType;
    }
}
