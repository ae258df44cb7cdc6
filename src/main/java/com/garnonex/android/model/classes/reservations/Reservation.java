/*
 * Gson model of a parking reservation that works out its live state and running cost on the
 * client. The car_in and car_out flags give the status, history row type and whether the
 * reservation is current. ReserveTime measures elapsed time from the parsed start date to the
 * present. computePrice combines that time with the place's week price, looked up through
 * PlacesManager by parking id, and getCurrentPrice and getMinutesToPriceBeMoreThanZero use the
 * result.
 */
package com.garnonex.android.model.classes.reservations;

import android.text.TextUtils;

import com.garnonex.android.managers.PlacesManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.enums.HistoryRowType;
import com.garnonex.android.model.enums.ReservaStatusType;
import com.garnonex.android.model.enums.ReservationType;
import com.garnonex.android.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class Reservation implements Serializable
{

    @SerializedName("id")
    private String mId;

    @SerializedName("start_date")
    private String mStartDate;

    @SerializedName("end_date")
    private String mEndDate;

    @SerializedName("type")
    private ReservationType mReservationType;

    @SerializedName("price")
    private double mPrice;

    /**
     * Flag for the car having entered; only the value 1 counts as true.
     */
    @SerializedName("car_in")
    private int mCarIn;

    @SerializedName("car_out")
    private int mCarOut;

    @SerializedName("parking_name")
    private String mParkingName;

    @SerializedName("plate")
    private String mPlate;

    @SerializedName("parking_id")
    private int mPlaceId;

    @SerializedName("confirmation_message")
    private String mConfirmationMessage;

    @SerializedName("backup_phone")
    private String mPhone;

    @SerializedName("travellerinfo")
    private TravellerInfo mTravellerinfo;

    @SerializedName("paid")
    private int mPaid;

    /**
     * Id of the reservation this one extends, kept as a string; see isExtendedReservation.
     */
    @SerializedName("extends")
    private String mExtendsFrom;

    @SerializedName("invoiced")
    private int mIsInvoiced;

    public boolean isCarIn() {
        return mCarIn == 1;
    }

    private boolean isCarOut() {
        return mCarOut == 1;
    }

    public int getIsInvoiced()
    {
        return mIsInvoiced;
    }

    public boolean isCurrentReservation()
    {
        return getType() != null;
    }

    public String getId() {
        return mId;
    }

    public Date getIniDate()
    {
        return Utils.getDateFromString(mStartDate);
    }

    public Date getEndDate()
    {
        return Utils.getDateFromString(mEndDate);
    }

    public ReservaStatusType getType() {
        // Neither flag set gives RESERVADA and entered but not left gives DENTRO_PARKING. Any
        // other pair, such as a car that has left, gives null, which makes isCurrentReservation
        // false.
        return !isCarIn() && !isCarOut() ? ReservaStatusType.RESERVADA : isCarIn() && !isCarOut() ? ReservaStatusType.DENTRO_PARKING : null;
    }

    public int getPlaceId() {
        return mPlaceId;
    }

    public String getPhone() {
        return mPhone;
    }

    private Place.PlacePrice.PlaceWeekPrice getWeekPrice() {
        // Returns null when the manager has no place for this parking id, so callers must handle a
        // missing tariff.
        Place place = PlacesManager.getInstance().getPlace(getPlaceId());
        return place != null ? place.getWeekPrice() : null;
    }

    public String getCurrentTime() {
        ReserveTime reserveTime = new ReserveTime();
        // Formats elapsed time as two-digit hours and minutes, e.g. 2 h 45 min gives "02:45h".
        return String.format("%1$02d:%2$02dh", reserveTime.getHours(), reserveTime.getMins());
    }

    public double getPrice() {
        return mPrice;
    }

    public String getParkingName() {
        return mParkingName;
    }

    public String getConfirmationMessage() {
        return mConfirmationMessage;
    }

    public ReservationType getReservationType() {
        return mReservationType;
    }

    public TravellerInfo getTravellerinfo() {
        return mTravellerinfo;
    }

    public int getPaid() {
        return mPaid;
    }

    public String getExtendsReservationId() {
        return mExtendsFrom;
    }

    /**
     * True only for a positive integer id. An empty, non-numeric, zero or negative value gives
     * false.
     */
    public boolean isExtendedReservation() {
        if(!TextUtils.isEmpty(mExtendsFrom)) {
            try {
                int extendsFrom = Integer.parseInt(mExtendsFrom);
                if(extendsFrom > 0) return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    public double getCurrentPrice() {
        double price = computePrice();
        // A start date later than now gives negative hours and minutes, and so a negative price,
        // which this clamps to zero.
        if(price < 0) price = 0;
        return price;
    }

    private double computePrice() {
        ReserveTime reserveTime = new ReserveTime();
        int hours = reserveTime.getHours();
        int mins = reserveTime.getMins();
        // With no start date, ReserveTime leaves both values at 0 and this returns 0 before any
        // tariff lookup.
        if(hours == 0 && mins == 0) return 0;
        Place.PlacePrice.PlaceWeekPrice weekPrice = getWeekPrice();
        double priceDay = 0, priceHour = 0, priceMin = 0;
        // Without a week price every rate stays 0, so the result is 0.
        if(weekPrice != null) {
            priceDay = weekPrice.getDay();
            priceHour = weekPrice.getHour();
            priceMin = weekPrice.getMinute();
        }

        // Num days
        int days = hours / 24;
        double fPriceDays = priceDay * days;

        // Extract hours that passed this day
        hours = hours - days * 24;
        // Compute fPriceHours and cut off if > than max day price
        double fPriceHours = priceHour * hours;
        // Each tier is capped by the next one up: hour charges by the day price, minute charges by
        // the hour price, and the sum for the current day by the day price. Example with day 20,
        // hour 3 and minute 0.05 over 50 h 30 min: 2 days cost 40, 2 hours cost 6, 30 minutes cost
        // 1.5, and the total is 47.5.
        if(fPriceHours > priceDay) fPriceHours = priceDay;


        double fPriceMin = priceMin * mins;
        if(fPriceMin > priceHour) fPriceMin = priceHour;

        // Todays price
        double fPriceToday = fPriceHours + fPriceMin;
        if(fPriceToday > priceDay) fPriceToday = priceDay;

        return fPriceDays + fPriceToday;

    }

    public int getMinutesToPriceBeMoreThanZero() {
        double price = computePrice();
        // Works back from the current price by greedily taking whole days, then hours, then
        // minutes at the tariff rates. It returns the minutes that price covers plus one.
        if(price < 0) return 0;
        Place.PlacePrice.PlaceWeekPrice weekPrice = getWeekPrice();
        if(weekPrice != null) {
            double priceDay = weekPrice.getDay();
            double priceHour = weekPrice.getHour();
            double priceMin = weekPrice.getMinute();
            int days = 0;
            // The rate > 0 checks stop an endless loop when a rate is zero.
            while(priceDay > 0 && price - priceDay >= 0) {
                price -= priceDay;
                days ++;
            }
            int hours = 0;
            while(priceHour > 0 && price - priceHour >= 0) {
                price -= priceHour;
                hours ++;
            }
            int mins = 0;
            while(priceMin > 0 && price - priceMin >= 0) {
                price -= priceMin;
                mins ++;
            }
            // Example with day 20, hour 3, minute 0.25 and price 26.5: 1 day leaves 6.5, 2 hours
            // leave 0.5 and 2 minutes leave 0. The result is 1440 + 120 + 2 + 1 = 1563.
            return days * 24 * 60 + hours * 60 + mins + 1;
        }
        // Without a tariff for the place, the maximum int is returned.
        return Integer.MAX_VALUE;
    }

    public boolean hasPromo() {
        return false;
    }

    public double getPromoMoney() {
        return 0;
    }

    /**
     * Refreshes only the dates, car flags and phone from another instance. The id, price, type and
     * other fields keep their current values.
     */
    public void copyFrom(Reservation reservation) {
        mStartDate = reservation.mStartDate;
        mEndDate = reservation.mEndDate;
        mCarIn = reservation.mCarIn;
        mCarOut = reservation.mCarOut;
        mPhone = reservation.mPhone;
    }

    public HistoryRowType historyRowType() {
        // Checks run in order, so the car flags take precedence over the invoiced flag. BILL is
        // reached only when the car has not entered. Any unmatched case falls back to TICKET.
        if(mCarIn == 1 && mCarOut == 0) return HistoryRowType.TICKET;
        else if(mCarIn == 1 && mCarOut == 1) return HistoryRowType.RECEIPT;
        else if(mIsInvoiced == 1) return HistoryRowType.BILL;
        else return HistoryRowType.TICKET;
    }

    /**
     * Inner class that reads the enclosing reservation's start date once, when it is constructed.
     */
    private class ReserveTime {
        private int hours = 0;
        private int mins = 0;

        private ReserveTime() {
            if(getIniDate() != null) {
                Date currentDate = getCurrentDate();
                // The difference is taken in whole seconds, and then split into hours and leftover
                // minutes. Example: a start at 10:00 and an adjusted now of 12:45 give 9900 s,
                // which is 2 hours and 45 minutes.
                long diff = (currentDate.getTime() - getIniDate().getTime()) / 1000;
                hours = (int) (diff / 3600);
                mins = (int) (diff % 3600 / 60);
            }
        }

        private Date getCurrentDate() {
            Calendar c = Calendar.getInstance();
            // One minute is added to the present time, so a partly started minute is counted as
            // elapsed.
            c.add(Calendar.MINUTE, 1);
            return c.getTime();
        }

        public int getHours() {
            return hours;
        }

        public int getMins() {
            return mins;
        }
    }
}
