/*
 * Request body with a parking id and a reservation id, both ints, which Gson writes as parking_id
 * and reservation_id.
 */
package com.garnonex.android.net.requests.reservations;

import com.garnonex.android.net.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class PreOpenDoorRequest extends BaseRequest {

    @SerializedName("parking_id")
    int mParkingId;

    /**
     * OpenDoorInRequest and OpenDoorOutRequest send reservation_id as a string; this class sends
     * it as a number.
     */
    @SerializedName("reservation_id")
    int mReservationId;

    public PreOpenDoorRequest(int parkingId, int reservationId) {
        mParkingId = parkingId;
        mReservationId = reservationId;
    }

    public int getParkingId() {
        return mParkingId;
    }

    public void setParkingId(int parkingId) {
        mParkingId = parkingId;
    }

    public int getReservationId() {
        return mReservationId;
    }

    public void setReservationId(int reservationId) {
        mReservationId = reservationId;
    }
}
