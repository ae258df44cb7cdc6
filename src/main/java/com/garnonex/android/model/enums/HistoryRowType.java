/*
 * Maps the integer codes 0 to 2 to history row kinds and back.
 */
package com.garnonex.android.model.enums;

public enum HistoryRowType {
    TICKET(0),
    RECEIPT(1),
    BILL(2);

    private final int numVal;

    public int getNumber() {
        return numVal;
    }

    HistoryRowType(int numVal) {
        this.numVal = numVal;
    }

    /**
     * Throws IllegalArgumentException for any code outside 0 to 2 instead of returning a default.
     */
    public static HistoryRowType fromValue(int typeCode) {
        for (HistoryRowType type : HistoryRowType.values()) {
            if (type.numVal == typeCode) {
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid type code: " + typeCode);
    }
}
