/*
 * Holds one promotion as received from the server: a name, an exclusivity value, an end date and
 * six discount figures. The discounts form two sets, money discounts and plain discounts, and each
 * set is split across own travel, others' travel and urban use. Gson fills the fields by
 * reflection. The getters and setters only expose the fields, with no validation or conversion.
 */
package com.garnonex.android.model.classes.users;

import com.google.gson.annotations.SerializedName;

public class Promotion {
    @SerializedName("promotion_name")
    String name;
    /**
     * This field has no annotation, so it is bound by its field name. A missing key leaves it at
     * 0.
     */
    int exclusive;

    /**
     * Kept as the raw server string; nothing in this class parses it.
     */
    @SerializedName("enddate")
    String endDate;

    /**
     * All six discounts are boxed Doubles, so a key missing from the JSON leaves the field null.
     * Callers must check for null before unboxing, or a NullPointerException follows.
     */
    @SerializedName("moneydiscount_owntravel")
    Double moneyDiscountOwnTravel;

    @SerializedName("moneydiscount_otherstravel")
    Double moneyDiscountOthersTravel;

    @SerializedName("moneydiscount_urban")
    Double moneyDiscountUrban;

    @SerializedName("discount_owntravel")
    Double discountOwnTravel;

    @SerializedName("discount_otherstravel")
    Double discountOthersTravel;

    @SerializedName("discount_urban")
    Double discountUrban;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getDiscountUrban() {
        return discountUrban;
    }

    public void setDiscountUrban(Double discountUrban) {
        this.discountUrban = discountUrban;
    }

    public Double getDiscountOwnTravel() {
        return discountOwnTravel;
    }

    public void setDiscountOwnTravel(Double discountOwnTravel) {
        this.discountOwnTravel = discountOwnTravel;
    }

    public Double getDiscountOthersTravel() {
        return discountOthersTravel;
    }

    public void setDiscountOthersTravel(Double discountOthersTravel) {
        this.discountOthersTravel = discountOthersTravel;
    }

    public Double getMoneyDiscountUrban() {
        return moneyDiscountUrban;
    }

    public void setMoneyDiscountUrban(Double moneyDiscountUrban) {
        this.moneyDiscountUrban = moneyDiscountUrban;
    }

    public Double getMoneyDiscountOwnTravel() {
        return moneyDiscountOwnTravel;
    }

    public void setMoneyDiscountOwnTravel(Double moneyDiscountOwnTravel) {
        this.moneyDiscountOwnTravel = moneyDiscountOwnTravel;
    }

    public Double getMoneyDiscountOthersTravel() {
        return moneyDiscountOthersTravel;
    }

    public void setMoneyDiscountOthersTravel(Double moneyDiscountOthersTravel) {
        this.moneyDiscountOthersTravel = moneyDiscountOthersTravel;
    }

    public int getExclusive() {
        return exclusive;
    }

    public void setExclusive(int exclusive) {
        this.exclusive = exclusive;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
