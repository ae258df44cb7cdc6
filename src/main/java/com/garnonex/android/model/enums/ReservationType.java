/*
 * Gson maps the JSON strings "rotation" and "voucher" to these two constants.
 */
package com.garnonex.android.model.enums;

import com.google.gson.annotations.SerializedName;

public enum ReservationType {
    @SerializedName("rotation")
    ROTATION,
    @SerializedName("voucher")
    VOUCHER
}
