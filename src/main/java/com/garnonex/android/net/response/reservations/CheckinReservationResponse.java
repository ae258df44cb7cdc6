/*
 * Maps a check-in reply whose newenddate object holds the new end date as a string.
 */
package com.garnonex.android.net.response.reservations;

import com.garnonex.android.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class CheckinReservationResponse implements Serializable {

    @SerializedName("newenddate")
    private DateInfo newEndDate;

    public DateInfo getNewEndDate() {
        return newEndDate;
    }

    public class DateInfo implements Serializable {

        @SerializedName("date")
        private String date;

        /**
         * The raw string is parsed again through Utils.getDateFromString on every call.
         */
        public Date getDate() {
            return Utils.getDateFromString(date);
        }

    }
}
