/*
 * Maps the integer codes 0 and 1 to the two favourite kinds and back, through getNumber and
 * fromValue.
 */
package com.garnonex.android.model.enums;

public enum FavoriteReservationType {
    PUBLIC(0),
    LONG_STAY(1);
    
    private final int numVal;

    public int getNumber() {
        return numVal;
    }

    FavoriteReservationType(int numVal) {
        this.numVal = numVal;
    }

    /**
     * Yields null for any other code, so callers need a null check.
     */
    public static FavoriteReservationType fromValue(int typeCode) {
        for (FavoriteReservationType type : FavoriteReservationType.values()) {
            if (type.numVal == typeCode){
                return type;
            }
        }
        return null;
    }
}
