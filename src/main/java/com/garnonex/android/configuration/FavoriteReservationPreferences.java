/*
 * Holds a favourite reservation's type as its int number and its id as a decimal string,
 * converting on each get and set. Both setters return this for chaining, and setType(null) throws
 * NullPointerException.
 */
package com.garnonex.android.configuration;

import com.garnonex.android.model.enums.FavoriteReservationType;

public class FavoriteReservationPreferences {
    private int type;
    private String reservationId;

    public FavoriteReservationType getType() {
        return FavoriteReservationType.fromValue(type);
    }

    public FavoriteReservationPreferences setType(FavoriteReservationType type) {
        this.type = type.getNumber();

        return this;
    }

    public String getReservationId() {
        return reservationId;
    }

    public FavoriteReservationPreferences setReservationId(int reservationId) {
        this.reservationId = String.valueOf(reservationId);

        return this;
    }
}
