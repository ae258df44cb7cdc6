/*
 * Gson maps the JSON names in each @SerializedName, such as "hour" or "day", to these constants.
 */
package com.garnonex.android.model.enums;

import com.google.gson.annotations.SerializedName;

public enum FreeExtensionType {
    @SerializedName("")
    NONE,
    @SerializedName("hour")
    HOUR,
    @SerializedName("day")
    DAY
}
