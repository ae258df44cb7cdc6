/*
 * Holds the choices made while booking a long-stay reservation: the selected parking, coupon code,
 * start and end dates, wash option and product. Each field is a plain getter/setter pair with no
 * validation, so the last value set wins and unset values stay null.
 */
package com.garnonex.android.net.api.singletons;

import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;
import com.garnonex.android.net.api.wrappers.long_stay.Product;

public class NewReserveLongStaySingleton {

    private ParkingLongStayResponse selectedParking;
    private String couponCode;
    /**
     * Dates are kept as strings, and no format is checked or converted here.
     */
    private String iniDate;
    private String endDate;
    /**
     * Set independently of selectedParking, so nothing here ties the wash to the parking it came
     * from.
     */
    private ParkingLongStayResponse.Wash wash;
    private Product product;

    public ParkingLongStayResponse getSelectedParking() {
        return selectedParking;
    }

    public void setSelectedParking(ParkingLongStayResponse selectedParking) {
        this.selectedParking = selectedParking;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getIniDate() {
        return iniDate;
    }

    public void setIniDate(String iniDate) {
        this.iniDate = iniDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public ParkingLongStayResponse.Wash getWash() {
        return wash;
    }

    public void setWash(ParkingLongStayResponse.Wash wash) {
        this.wash = wash;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
