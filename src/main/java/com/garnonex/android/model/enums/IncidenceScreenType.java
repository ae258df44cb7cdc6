/*
 * Maps the codes 1 and 2 to the IN and OUT incidence screens, and fromValue reverses getNumber.
 */
package com.garnonex.android.model.enums;

public enum IncidenceScreenType {
    IN(1),
    OUT(2);

    private final int numVal;

    public int getNumber() {
        return numVal;
    }

    IncidenceScreenType(int numVal) {
        this.numVal = numVal;
    }

    /**
     * Codes start at 1, so fromValue(0) throws IllegalArgumentException rather than returning IN.
     */
    public static IncidenceScreenType fromValue(int typeCode) {
        for (IncidenceScreenType type : IncidenceScreenType.values()) {
            if (type.numVal == typeCode){
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid type code: " + typeCode);
    }
}
