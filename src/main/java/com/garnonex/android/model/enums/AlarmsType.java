/*
 * Maps integer alarm codes to alarm kinds; fromValue scans the constants and falls back to UNKNOWN
 * for any code without a match.
 */
package com.garnonex.android.model.enums;

public enum AlarmsType {
    UNKNOWN(-1),

    IN(0), //Entrar al Parking
    CLOSE_PARKING(1),
    BEFORE_24H(3),
    AFTER_3H(4),
    NO_CARD_END_PROMO(5),
    RESERVATION_EXPIRE(6);

    private final int numVal;

    public int getNumber() {
        return numVal;
    }

    AlarmsType(int numVal) {
        this.numVal = numVal;
    }

    /**
     * No constant carries 2, so fromValue(2) returns UNKNOWN, just as fromValue(-1) does.
     */
    public static AlarmsType fromValue(int typeCode) {
        for (AlarmsType type : AlarmsType.values()) {
            if (type.numVal == typeCode){
                return type;
            }
        }
        return UNKNOWN;
    }
}
