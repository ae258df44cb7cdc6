/*
 * Maps the codes 0 to 3 to IN, OUT and their premium forms, and back through getNumber and
 * fromValue.
 */
package com.garnonex.android.model.enums;

public enum ReservaType {
    IN(0),
    OUT(1),
    PREMIUM_IN(2),
    PREMIUM_OUT(3);

    private final int numVal;

    public int getNumber() {
        return numVal;
    }

    ReservaType(int numVal) {
        this.numVal = numVal;
    }

    /**
     * Throws IllegalArgumentException for any code outside 0 to 3.
     */
    public static ReservaType fromValue(int typeCode) {
        for (ReservaType type : ReservaType.values()) {
            if (type.numVal == typeCode){
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid type code: " + typeCode);
    }
}
