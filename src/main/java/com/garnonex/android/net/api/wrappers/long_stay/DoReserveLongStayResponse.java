/*
 * Response of a long-stay reservation call, read by Jackson with unknown fields ignored. Success
 * is judged from the two reservation ids, and on failure the result text maps to an error type.
 */
package com.garnonex.android.net.api.wrappers.long_stay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import timber.log.Timber;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DoReserveLongStayResponse {

    public enum DoReserveErrorType {
        UNKNOWN("unknown"),
        ERROR_PARKING_COMPLETE("ERRORPARKINGCOMPLETE"),
        ERROR_DATES("ERRORDATES");

        private final String code;

        DoReserveErrorType(String code) {
            this.code = code;
        }

        public String toString() {
            return code;
        }

        /**
         * A linear search on the code text; null or unmatched codes log a warning and give
         * UNKNOWN.
         */
        public static DoReserveErrorType fromValue(String typeCode) {
            for (DoReserveErrorType type : DoReserveErrorType.values()) {
                if (type.toString().equals(typeCode)) {
                    return type;
                }
            }

            Timber.w("Invalid type code: " + typeCode);
            return UNKNOWN;
        }
    }

    @JsonProperty("result")
    private String result;
    @JsonProperty("id_reservationaparca")
    private int id_reservationaparca;
    @JsonProperty("id_reservation")
    private int id_reservation;

    public int getIdReservationaparca() {
        return id_reservationaparca;
    }

    public boolean isOK() {
        // Both ids must differ from -1. If the JSON omits an id, that field keeps Java's default
        // of 0, which counts as success.
        return id_reservation != -1 && id_reservationaparca != -1;
    }

    public DoReserveErrorType getErrorType() {
        return DoReserveErrorType.fromValue(result);
    }
}
