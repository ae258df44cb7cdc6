/*
 * Maps the codes 0 and 1 to the DISTANCE and PRICE row kinds and back.
 */
package com.garnonex.android.model.enums;

public enum PublicParkingRowType {
    DISTANCE(0),
    PRICE(1);

    private final int numVal;

    public int getNumber() {
        return numVal;
    }

    PublicParkingRowType(int numVal) {
        this.numVal = numVal;
    }

    /**
     * Any other code, such as -1 or 2, throws IllegalArgumentException rather than yielding a
     * default.
     */
    public static PublicParkingRowType fromValue(int typeCode) {
        for (PublicParkingRowType type : PublicParkingRowType.values()) {
            if (type.numVal == typeCode){
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid type code: " + typeCode);
    }
}
