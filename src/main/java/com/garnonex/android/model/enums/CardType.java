/*
 * Pairs each card kind with its integer code and the string resource for its label, and fromValue
 * turns a code back into the constant.
 */
package com.garnonex.android.model.enums;

import com.garnonex.android.R;

public enum CardType {
    PARTICULAR(0, R.string.pagarygo2_particular),
    EMPRESA(1, R.string.pagarygo2_empresa);

    private final int numVal;
    private final int stringID;

    public int getNumber() {
        return numVal;
    }

    public int getStringID() { return stringID; }

    CardType(int numVal, int stringID) {
        this.numVal = numVal;
        this.stringID = stringID;
    }

    /**
     * Returns null instead of a default when no constant matches, e.g. fromValue(2), so callers
     * must check the result.
     */
    public static CardType fromValue(int typeCode) {
        for (CardType type : CardType.values()) {
            if (type.numVal == typeCode){
                return type;
            }
        }
        return null;
    }
}
