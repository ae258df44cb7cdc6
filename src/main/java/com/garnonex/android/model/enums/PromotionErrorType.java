/*
 * Maps promotion error codes to constants that carry the string resource of the message to show,
 * and defaults to UNKNOWN.
 */
package com.garnonex.android.model.enums;

import com.garnonex.android.R;

public enum PromotionErrorType {
    UNKNOWN("unknown", R.string.default_error),
    NO_PROMOTION("NOPROMOTION", R.string.promotion_error);

    private String value;
    private int stringRes;

    PromotionErrorType(String value, int stringRes) {
        this.value = value;
        this.stringRes = stringRes;
    }

    public String getValue() {
        return value;
    }

    public int getStringRes() {
        return stringRes;
    }

    /**
     * Calls equals on the constant's value, not on typeCode, so a null input falls through to
     * UNKNOWN instead of throwing.
     */
    public static PromotionErrorType fromValue(String typeCode) {
        for (PromotionErrorType type : PromotionErrorType.values()) {
            if (type.getValue().equals(typeCode)){
                return type;
            }
        }
        return UNKNOWN;
    }
}
