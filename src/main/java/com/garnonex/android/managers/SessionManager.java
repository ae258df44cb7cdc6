/*
 * Keeps in-memory session state shared across the app: the server-reported version type, the
 * user's last known coordinates, the pending reservation's card and payment type, the long-stay
 * parking list and the promotions. Values live only as long as the instance and are read and
 * written through plain accessors. The version type drives two flags that are always opposite. The
 * stored coordinates feed distance calculations through Android Location objects.
 */
package com.garnonex.android.managers;

import android.location.Location;

import com.garnonex.android.model.classes.session.LogVersionResponse;
import com.garnonex.android.model.classes.users.Promotion;
import com.garnonex.android.model.enums.PaymentType;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {

    private LogVersionResponse.LogVersionType versionType;

    private double myLat;
    private double myLng;

    private String reservationIdCard;
    private PaymentType reservationPaymentType;
    /**
     * Starts as an empty list, but the setter stores whatever it is given, including null.
     */
    private List<ParkingLongStayResponse> parkingsLongStay = new ArrayList<>();

    /**
     * Stays null until setPromotions receives a non-null list.
     */
    private List<Promotion> promotions;

    public void setVersionType(LogVersionResponse.LogVersionType versionType) {
        this.versionType = versionType;
    }

    public LogVersionResponse.LogVersionType getVersionType() {
        return this.versionType;
    }

    /**
     * True for every version type except BETA, and also true when no version type has been set
     * yet.
     */
    public boolean isParkingsViajeros() {

        boolean ret = true;

        if (this.versionType != null) {
            switch (this.versionType) {
                case BETA:
                    ret = false;
                    break;

                default:
                    break;
            }
        }

        return ret;
    }

    /**
     * True only when the version type is BETA, and a null type gives false, so in every case this
     * is the inverse of isParkingsViajeros.
     */
    public boolean isBeta() {

        boolean ret = false;

        if (this.versionType != null) {
            switch (this.versionType) {
                case BETA:
                    ret = true;
                    break;

                default:
                    break;
            }
        }

        return ret;

    }

    public double getMyLat() {
        return myLat;
    }

    public void setMyLat(double myLat) {
        this.myLat = myLat;
    }

    public double getMyLng() {
        return myLng;
    }

    public void setMyLng(double myLng) {
        this.myLng = myLng;
    }

    /**
     * Builds a new Location from the stored coordinates on each call; before any setter runs, both
     * coordinates are 0.0.
     */
    public Location getMyLocation() {
        Location l = new Location("");
        l.setLatitude(this.getMyLat());
        l.setLongitude(this.getMyLng());

        return l;
    }

    /**
     * Returns the straight-line distance in meters from the stored position to the given point, as
     * computed by Location.distanceTo.
     */
    public double getDistanceTo(double lat, double lng) {
        Location l = new Location("");
        l.setLatitude(lat);
        l.setLongitude(lng);

        return this.getMyLocation().distanceTo(l);
    }

    public String getReservationIdCard() {
        return reservationIdCard;
    }

    public void setReservationIdCard(String reservationIdCard) {
        this.reservationIdCard = reservationIdCard;
    }

    public PaymentType getReservationPaymentType() {
        return reservationPaymentType;
    }

    public void setReservationPaymentType(PaymentType reservationPaymentType) {
        this.reservationPaymentType = reservationPaymentType;
    }

    public List<ParkingLongStayResponse> getParkingsLongStay() {
        return parkingsLongStay;
    }

    public void setParkingsLongStay(List<ParkingLongStayResponse> parkingsLongStay) {
        this.parkingsLongStay = parkingsLongStay;
    }

    /**
     * Clears both reservation fields together; the long-stay list and the promotions are left
     * untouched.
     */
    public void removeReserve() {
        this.reservationIdCard = null;
        this.reservationPaymentType = null;
    }

    public List<Promotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<Promotion> promotions) {

        // A null argument is ignored, so once set, the promotions can be replaced but never
        // cleared through this method.
        if (promotions != null) {
            this.promotions = promotions;
        }

    }

}
