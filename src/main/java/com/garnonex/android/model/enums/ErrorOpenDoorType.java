/*
 * Two door directions whose toString gives the code text "0" or "1" instead of the constant name.
 */
package com.garnonex.android.model.enums;

public enum  ErrorOpenDoorType {
    IN("0"),
    OUT("1");

    private String string;

    ErrorOpenDoorType(String string) {
        this.string = string;
    }

    @Override
    public String toString() {
        return string;
    }
}
