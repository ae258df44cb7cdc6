/*
 * Converts registration response strings into constants by an exact match on each constant's text,
 * as toString returns it.
 */
package com.garnonex.android.model.enums;

public enum RegisterResponseType {
    OK("OK"),
    ERROR("ERROR"),
    USER_ALREADY_EXISTS("USERALREADYEXISTS"),
    USER_ALREADY_EXISTS_PHONE("USERALREADYEXISTSPHONE"),
    USER_ALREADY_EXISTS_EMAIL_EXISTS_IN_PI("USERALREADYEXISTSEMAIL_EXISTS_IN_PI"),
    USER_ALREADY_EXISTS_EMAIL_EXISTS_IN_AG("USERALREADYEXISTSEMAIL_EXISTS_IN_AG"),
    USER_NOT_VALIDATED("USERNOTVALIDATED"),
    USER_NOT_UPDATED("USERNOTUPDATED");

    private final String value;

    RegisterResponseType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Unmatched or null codes map to ERROR, so any string not listed here, such as a differently
     * cased OK, is reported as ERROR.
     */
    public static RegisterResponseType fromValue(String typeCode) {
        for (RegisterResponseType type : RegisterResponseType.values()) {
            if (type.toString().equals(typeCode)){
                return type;
            }
        }
        return ERROR;
    }

}
