/*
 * Maps door-open error codes from text to constants, each carrying a message string resource and
 * an integer read by getErroValue; fromValue compares codes exactly and falls back to UNKNOWN.
 */
package com.garnonex.android.model.enums;

import com.garnonex.android.R;

public enum OpenDoorErrorType {
    UNKNOWN("UNKNOWN", R.string.loading_qr_error, 1),
    INCORRECT_PARKING("INCORRECTPARKING", R.string.error_abrir_puerta_parking, 1),
    INCORRECT_ACCESS("INCORRECTACCESS", R.string.error_abrir_puerta, 1),
    NO_NETWORK_AVAILABLE("NO_NETWORK_AVAILABLE", R.string.no_network_available, 0),
    /**
     * The four entries from here carry 0 as their string resource, which Android never assigns, so
     * they have no message text of their own.
     */
    USER_ALREADY_IN("USERALREADYIN", 0, 1),
    USER_ALREADY_OUT("USERALREADYOUT", 0, 1),
    MANUAL_QR_DOOR("MANUAL_QR_DOOR", 0, 2),
    DOOR_NOT_OPENED("DOORNOTOPENED", 0, 0);

    private final String value;
    private int stringID;
    /**
     * The constants use only the values 0, 1 and 2 here.
     */
    private int mErroValue;

    OpenDoorErrorType(String value, int stringID, int erroValue) {
        this.value = value;
        this.stringID = stringID;
        this.mErroValue = erroValue;
    }

    @Override
    public String toString() {
        return value;
    }

    public int getStringID() {
        return stringID;
    }

    public int getErroValue() {
        return mErroValue;
    }

    public static OpenDoorErrorType fromValue(String typeCode) {
        for (OpenDoorErrorType type : OpenDoorErrorType.values()) {
            if (type.toString().equals(typeCode)){
                return type;
            }
        }
        return UNKNOWN;
    }
}
