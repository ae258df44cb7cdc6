/*
 * Gives each payment method its code as a string: "0" for card and "1" for points.
 */
package com.garnonex.android.model.enums;

public enum PaymentType {
    CARD("0"),
    POINTS("1");

    private final String numVal;

    public String getNumber() {
        return numVal;
    }

    PaymentType(String numVal) {
        this.numVal = numVal;
    }
}
