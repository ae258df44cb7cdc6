/*
 * Request body with a parking id, a reservation id, QR text and latitude and longitude, which Gson
 * writes as parking_id, reservation_id, qrtext, lat and long. The constructor is private, so
 * instances come from createOpenDoorInRequest, and each setter replaces one field afterwards.
 */
package com.garnonex.android.net.requests.reservations;

import com.garnonex.android.net.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class OpenDoorInRequest extends BaseRequest {

    @SerializedName("parking_id")
    int mParkingId;

    @SerializedName("reservation_id")
    String mReservationId;

    @SerializedName("qrtext")
    String mQrText;

    /**
     * Latitude and longitude are primitive doubles and cannot be null, so a value is always
     * present even when no location was known.
     */
    @SerializedName("lat")
    double mLatitude;

    @SerializedName("long")
    double mLongitude;


    /**
     * Latitude comes before longitude, and both are doubles, so swapping them still compiles.
     */
    private OpenDoorInRequest(int parkingId, String reservationId, String qrText, double latitude, double longitude) {
        mParkingId = parkingId;
        mReservationId = reservationId;
        mQrText = qrText;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public static OpenDoorInRequest createOpenDoorInRequest(int parkingId, String reservationId, String qrText, double latitude, double longitude) {
        return new OpenDoorInRequest(parkingId, reservationId, qrText, latitude, longitude);
    }

    public int getParkingId() {
        return mParkingId;
    }

    public void setParkingId(int parkingId) {
        mParkingId = parkingId;
    }

    public String getReservationId() {
        return mReservationId;
    }

    public void setReservationId(String reservationId) {
        mReservationId = reservationId;
    }

    public String getQrText() {
        return mQrText;
    }

    public void setQrText(String qrText) {
        mQrText = qrText;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }
}
