/*
 * Parses parking kinds from either a text code or an integer code, logs a warning through Timber
 * and returns UNKNOWN when nothing matches.
 */
package com.garnonex.android.model.enums;

import timber.log.Timber;

public enum ParkingType {
    /**
     * UNKNOWN has int value -1, so fromValue(0) returns SIN_BARRERA.
     */
    UNKNOWN("unknown", -1),
    SIN_BARRERA("0", 0),
    CON_BARRERA("1", 1),
    PREMIUM("2", 2);

    private final String mStringValue;
    private final int mIntValue;

    ParkingType(String stringValue, int intValue) {
        this.mStringValue = stringValue;
        this.mIntValue = intValue;
    }

    @Override
    public String toString() {
        return mStringValue;
    }

    /**
     * Compares against toString, so fromValue("unknown") returns UNKNOWN directly, while "3" or
     * null logs a warning first.
     */
    public static ParkingType fromValue(String typeCode) {
        for(ParkingType type: ParkingType.values()) {
            if(type.toString().equals(typeCode)) {
                return type;
            }
        }
        Timber.w("Invalid type code: " + typeCode);
        return UNKNOWN;
    }

    /**
     * Scans every constant including UNKNOWN, so fromValue(-1) returns UNKNOWN without logging.
     */
    public static ParkingType fromValue(int typeCode) {
        for(ParkingType type: ParkingType.values()) {
            if(type.mIntValue == typeCode) {
                return type;
            }
        }
        Timber.w("Invalid type code: " + typeCode);
        return UNKNOWN;
    }
}
