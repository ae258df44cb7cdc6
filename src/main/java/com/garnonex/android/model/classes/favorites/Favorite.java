package com.garnonex.android.model.classes.favorites;

import com.google.gson.annotations.SerializedName;

/**
 * A most-used or last parking of the user (FavoritesResponse).
 */
public class Favorite {

    @SerializedName("parking_name")
    private String parkingName;

    @SerializedName("address_street")
    private String addressStreet;

    @SerializedName("address_number")
    private String addressNumber;

    @SerializedName("address_city")
    private String addressCity;

    /**
     * "yyyy-MM-dd HH:mm:ss", parsed by the caller.
     */
    @SerializedName("reservation_date")
    private String reservationDate;

    /**
     * The parking id as text; it travels as the "parking_id" string extra.
     */
    @SerializedName("cf_parking")
    private String cfParking;

    public String getParkingName() {
        return parkingName;
    }

    public String getAddressStreet() {
        return addressStreet;
    }

    public String getAddressNumber() {
        return addressNumber;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public String getCfParking() {
        return cfParking;
    }
}
