/*
 * Maps the codes 1 and 2 to the LLAMADA and SMS validation types and back.
 */
package com.garnonex.android.model.enums;

import timber.log.Timber;

public enum ValidationType {
    LLAMADA(1),
    SMS(2);

    private final int numVal;

    public int getNumber() {
        return numVal;
    }

    ValidationType(int numVal) {
        this.numVal = numVal;
    }

    /**
     * Logs an error through Timber and returns null for any other code, e.g. 0, so callers must
     * handle null.
     */
    public static ValidationType fromValue(int typeCode) {
        for (ValidationType type : ValidationType.values()) {
            if (type.numVal == typeCode){
                return type;
            }
        }
        Timber.e("Invalid type code: " + typeCode);
        return null;
    }
}
