/*
 * Maps the codes 0 to 3 to the line kinds of a shuttle schedule (header, column names, item and
 * footer) and back.
 */
package com.garnonex.android.model.enums;

public enum ShuttleScheduleLineType {
    HEADER(0),
    COLUMS_NAMES(1),
    ITEM(2),
    FOOTER(3);

    private final int numVal;

    public int getNumber() {
        return numVal;
    }

    ShuttleScheduleLineType(int numVal) {
        this.numVal = numVal;
    }

    /**
     * Throws IllegalArgumentException for a code outside 0 to 3, e.g. fromValue(4).
     */
    public static ShuttleScheduleLineType fromValue(int typeCode) {
        for (ShuttleScheduleLineType type : ShuttleScheduleLineType.values()) {
            if (type.numVal == typeCode){
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid type code: " + typeCode);
    }
}
