/*
 * Request body for a rotation reservation: parking id, plate, and a start time stamped at build
 * time. Gson writes these as start_date_id, parking_id and plate.
 */
package com.garnonex.android.net.requests.reservations;

import com.garnonex.android.net.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CreateRotationReservationRequest extends BaseRequest{

    @SerializedName("start_date_id")
    String mStartDate;

    @SerializedName("parking_id")
    int mParkingId;

    @SerializedName("plate")
    String mLicensePlate;

    /**
     * Private, so buildCreateRotationReservationRequest is the only way to create one.
     */
    private CreateRotationReservationRequest(int parkingId, String licensePlate) {
        this.mParkingId = parkingId;
        this.mLicensePlate = licensePlate;
        // The start is the device clock at build time, in the default time zone, formatted
        // yyyyMMddHHmmss. Locale.ENGLISH keeps the digits ASCII, so a time of 14:05:09 ends the
        // string with 140509.
        this.mStartDate = (new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)).format(new Date());
    }

    public static CreateRotationReservationRequest buildCreateRotationReservationRequest(int parkingId, String licensePlate) {
        return new CreateRotationReservationRequest(parkingId, licensePlate);
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public int getParkingId() {
        return mParkingId;
    }

    public void setParkingId(int parkingId) {
        mParkingId = parkingId;
    }

    public String getLicensePlate() {
        return mLicensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        mLicensePlate = licensePlate;
    }
}
