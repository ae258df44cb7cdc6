/*
 * Price pair mapped from the JSON keys "price" and "price_original". It can also be built directly
 * and changed through setters, and it does no validation of its own.
 */
package com.garnonex.android.model.classes.reservations;

import com.google.gson.annotations.SerializedName;

public class ReservationPrice
{

    @SerializedName("price")
    private double mPrice;

    @SerializedName("price_original")
    private double mOriginalPrice;

    public ReservationPrice(double mPrice, double mOriginalPrice)
    {
        this.mPrice = mPrice;
        this.mOriginalPrice = mOriginalPrice;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setPrice(double mPrice) {
        this.mPrice = mPrice;
    }

    public double getOriginalPrice() {
        return mOriginalPrice;
    }

    public void setOriginalPrice(double mOriginalPrice) {
        this.mOriginalPrice = mOriginalPrice;
    }
}
