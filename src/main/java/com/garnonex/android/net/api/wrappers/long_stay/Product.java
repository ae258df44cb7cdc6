package com.garnonex.android.net.api.wrappers.long_stay;

import android.content.Context;

import com.garnonex.android.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A long-stay product of a parking (ParkingLongStayResponse.products). Serializable, because it
 * travels in Bundles. The opening hours are a list of {day, open, close} entries, day 1 = Monday
 * to 7 = Sunday and times "HH:mm"; a day with no entry is closed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("id_product")
    private String idProduct;

    @JsonProperty("name_product")
    private String nameProduct;

    @JsonProperty("subtitle")
    private String subtitle;

    @JsonProperty("text")
    private String text;

    @JsonProperty("description")
    private String description;

    @JsonProperty("product_type")
    private String productType;

    /**
     * Only "1" counts as active, as in ParkingLongStayResponse.
     */
    @JsonProperty("active")
    private String active;

    @JsonProperty("covered")
    private boolean covered;

    @JsonProperty("keys_needed")
    private boolean keysNeeded;

    /**
     * Minimum booking notice, in hours before the entry.
     */
    @JsonProperty("anticipation")
    private int anticipation;

    @JsonProperty("schedule")
    private List<Horary> schedule;

    /**
     * The live quote (ParkingPriceAndAvailabilityResponse), stored here once it arrives.
     */
    @JsonProperty("pvp_total")
    private float pvpTotal;

    @JsonProperty("can_reserve")
    private boolean canReserve;

    @JsonProperty("aena_discount")
    private float aenaDiscount;

    /**
     * Filled by LongStayWrapper from the "text2" string, so never null.
     */
    @JsonIgnore
    private List<ParkingLongStayResponse.Tarifa> tarifas = new ArrayList<>();

    public String getIdProduct() {
        return idProduct;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null when the code is missing or unknown.
     */
    public ProductType getProductType() {
        return ProductType.fromValue(productType);
    }

    public boolean isActive() {
        return "1".equals(active);
    }

    public boolean isCovered() {
        return covered;
    }

    public boolean isKeysNeeded() {
        return keysNeeded;
    }

    public int getAnticipation() {
        return anticipation;
    }

    public float getPvpTotal() {
        return pvpTotal;
    }

    public void setPvpTotal(float pvpTotal) {
        this.pvpTotal = pvpTotal;
    }

    public boolean isCanReserve() {
        return canReserve;
    }

    public void setCanReserve(boolean canReserve) {
        this.canReserve = canReserve;
    }

    public float getAenaDiscount() {
        return aenaDiscount;
    }

    public void setAenaDiscount(float aenaDiscount) {
        this.aenaDiscount = aenaDiscount;
    }

    public List<ParkingLongStayResponse.Tarifa> getTarifas() {
        return tarifas;
    }

    /**
     * True when an opening-hours entry of the date's weekday contains its time, both ends
     * included.
     */
    public boolean isOpen(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        if (schedule != null) {
            for (Horary horary : schedule) {
                if (horary.day == day && toMinutes(horary.open) <= minutes && minutes <= toMinutes(horary.close)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the date is at least the anticipation hours after now.
     */
    public boolean isMinAnticipation(Date date) {
        return date.getTime() - System.currentTimeMillis() >= anticipation * 3600000L;
    }

    /**
     * The week's opening hours, one line per day from Monday, closedText for closed days.
     */
    public String getHorary(String closedText) {
        StringBuilder sb = new StringBuilder();
        for (String line : getHoraryLines(closedText)) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * One row per weekday from Monday, e.g. "Monday: 08:00 - 22:00".
     */
    public List<String> getHorary(Context context) {
        return getHoraryLines(context.getString(R.string.parking_closed));
    }

    private List<String> getHoraryLines(String closedText) {
        String[] weekdays = DateFormatSymbols.getInstance().getWeekdays();
        List<String> lines = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            StringBuilder hours = new StringBuilder();
            if (schedule != null) {
                for (Horary horary : schedule) {
                    if (horary.day == day) {
                        if (hours.length() > 0) hours.append(", ");
                        hours.append(horary.open).append(" - ").append(horary.close);
                    }
                }
            }
            // Calendar numbers the days from Sunday = 1, so Monday (1 here) is index 2.
            lines.add(weekdays[day % 7 + 1] + ": " + (hours.length() > 0 ? hours.toString() : closedText));
        }
        return lines;
    }

    private static int toMinutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /**
     * One opening interval of one weekday.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Horary implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("day")
        private int day;

        @JsonProperty("open")
        private String open;

        @JsonProperty("close")
        private String close;
    }
}
