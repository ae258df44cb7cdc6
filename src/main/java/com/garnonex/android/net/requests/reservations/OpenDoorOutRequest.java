/*
 * Request body with the same parking, reservation, QR text and coordinate fields as
 * OpenDoorInRequest, plus a card id under cf_card and a points count under points. The constructor
 * is private, so createOpenDoorOutRequest is the only way to build one. Each setter replaces a
 * single field.
 */
package com.garnonex.android.net.requests.reservations;

import com.garnonex.android.net.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class OpenDoorOutRequest extends BaseRequest{

    @SerializedName("parking_id")
    int mParkingId;

    @SerializedName("reservation_id")
    String mReservationId;

    @SerializedName("qrtext")
    String mQrText;

    @SerializedName("lat")
    double mLatitude;

    @SerializedName("long")
    double mLongitude;

    /**
     * Same "cf_card" key that PaymentReservationRequest uses for its cardId.
     */
    @SerializedName("cf_card")
    int mCardId;

    /**
     * A primitive int, so zero is a real value that gets set and cannot mean that points were left
     * out.
     */
    @SerializedName("points")
    int mPoints;


    /**
     * cardId comes before points and both are ints, so swapping them compiles without warning.
     */
    private OpenDoorOutRequest(int parkingId, String reservationId, String qrText, double latitude, double longitude, int cardId, int points) {
        mParkingId = parkingId;
        mReservationId = reservationId;
        mQrText = qrText;
        mLatitude = latitude;
        mLongitude = longitude;
        mCardId = cardId;
        mPoints = points;
    }

    /**
     * Takes seven positional arguments in the constructor's order; the two doubles and the two
     * trailing ints can be swapped unnoticed.
     */
    public static OpenDoorOutRequest createOpenDoorOutRequest(int parkingId, String reservationId, String qrText, double latitude, double longitude, int cardId, int points) {
        return new OpenDoorOutRequest(parkingId, reservationId, qrText, latitude, longitude, cardId, points);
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

    public int getCardId() {
        return mCardId;
    }

    public void setCardId(int cardId) {
        mCardId = cardId;
    }

    public int getPoints() {
        return mPoints;
    }

    public void setPoints(int points) {
        mPoints = points;
    }
}
