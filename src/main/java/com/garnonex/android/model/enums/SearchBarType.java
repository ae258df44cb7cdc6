/*
 * Maps the codes 0 and 1 to the MAP and LIST search bar modes and back.
 */
package com.garnonex.android.model.enums;

public enum SearchBarType {
    MAP(0),
    LIST(1);

    private final int numVal;

    public int getNumber() {
        return numVal;
    }

    SearchBarType(int numVal) {
        this.numVal = numVal;
    }

    /**
     * Throws IllegalArgumentException for any other code instead of returning null.
     */
    public static SearchBarType fromValue(int typeCode) {
        for (SearchBarType type : SearchBarType.values()) {
            if (type.numVal == typeCode){
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid type code: " + typeCode);
    }
}
