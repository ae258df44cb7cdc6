/*
 * Holds one parking as Gson decodes it from the server's JSON, with nested value classes for
 * location, info texts, facilities, shuttle schedule and prices. No setters exist, so the fields
 * only change through decoding or deserialization. getCompleteAddress joins the address parts,
 * getHorary and getHoraryFromTo build the opening-hours text from the is24h flag or the four hour
 * and minute fields, and getWeekPrice reaches into the nested price. Every nested class also
 * implements Serializable with its own serialVersionUID, so the whole object graph serializes
 * together.
 */
package com.garnonex.android.model.classes.places;

import android.content.Context;
import android.text.TextUtils;

import com.garnonex.android.R;
import com.garnonex.android.model.enums.FreeExtensionType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * A parking, from GET parking/{id}, parkings and parkingcluster (Retrofit Gson, where booleans may
 * arrive as 0/1). Serializable with all its parts, because it travels in Bundles and Intents.
 */
public class Place implements Serializable {

    /**
     * Fixed at 1; a stream written with a different value fails to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Decoded from the "id" key; if the key is absent Gson leaves the Java default, 0.
     */
    private int id;
    private String name;

    /**
     * Street part of the address; getCompleteAddress joins it with the number and the city.
     */
    private String address;

    @SerializedName("address_number")
    private String addressNumber;

    @SerializedName("address_city")
    private String addressCity;

    /**
     * These nested objects stay null when the JSON lacks their key; among the methods here only
     * getWeekPrice guards against that.
     */
    private ParkingLocation location;
    private Info info;
    private Facilities facilities;
    private Shuttle shuttle;
    private PlacePrice price;

    /**
     * A missing price key decodes to 0.0, the same as a price of zero.
     */
    @SerializedName("hourly_price")
    private double hourlyPrice;

    @SerializedName("daily_price")
    private double dailyPrice;

    /**
     * Shown only when negative.
     */
    @SerializedName("saving_per_hour")
    private double savingPerHour;

    @SerializedName("saving_per_day")
    private double savingPerDay;

    /**
     * True means a barrier device. Null when unknown, and callers then show the plain dialog.
     */
    @SerializedName("device_entrance_status")
    private Boolean deviceEntranceStatus;

    /**
     * Boxed like the entrance flag, so a missing key stays null instead of false; unboxing it in a
     * condition while null throws NullPointerException.
     */
    @SerializedName("device_exit_status")
    private Boolean deviceExitStatus;

    /**
     * The primitive flags from here on read false whenever their key is missing.
     */
    private boolean status;

    @SerializedName("parking_active")
    private boolean parkingActive;

    private boolean open;

    @SerializedName("has_free_place")
    private boolean hasFreePlace;

    /**
     * A parking that is down can always be booked.
     */
    @SerializedName("parking_down")
    private boolean parkingDown;

    private boolean traveller;

    @SerializedName("is_24h")
    private boolean is24h;

    /**
     * Read only by the private time formatters, and not at all when is24h is true.
     */
    @SerializedName("open_hour")
    private int openHour;

    @SerializedName("open_minutes")
    private int openMinutes;

    @SerializedName("close_hour")
    private int closeHour;

    @SerializedName("close_minutes")
    private int closeMinutes;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Street, number and city joined with ", ", leaving out the empty parts; for example
     * "Carrer Gran, 12, Barcelona".
     */
    public String getCompleteAddress() {
        // The separator goes in only before a part that follows an earlier kept part, so there is
        // never a leading or doubled comma; "Carrer Gran", "" and "Barcelona" give "Carrer Gran,
        // Barcelona", and three empty parts give "".
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{address, addressNumber, addressCity}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) sb.append(", ");
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public ParkingLocation getLocation() {
        return location;
    }

    public Info getInfo() {
        return info;
    }

    public Facilities getFacilities() {
        return facilities;
    }

    public Shuttle getShuttle() {
        return shuttle;
    }

    public PlacePrice getPrice() {
        return price;
    }

    /**
     * The rotation tariff, carried inside the price.
     */
    public PlacePrice.PlaceWeekPrice getWeekPrice() {
        // Null when the price object is missing, and also when the price came without a "week"
        // key; the enclosing class may read the nested class's private field directly.
        return price != null ? price.weekPrice : null;
    }

    public double getHourlyPrice() {
        return hourlyPrice;
    }

    public double getDailyPrice() {
        return dailyPrice;
    }

    public double getSavingPerHour() {
        return savingPerHour;
    }

    public double getSavingPerDay() {
        return savingPerDay;
    }

    public Boolean getDeviceEntranceStatus() {
        return deviceEntranceStatus;
    }

    public Boolean getDeviceExitStatus() {
        return deviceExitStatus;
    }

    public boolean getStatus() {
        return status;
    }

    public boolean isParkingActive() {
        return parkingActive;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isHasFreePlace() {
        return hasFreePlace;
    }

    public boolean isParkingDown() {
        return parkingDown;
    }

    public boolean isTraveller() {
        return traveller;
    }

    public boolean is24h() {
        return is24h;
    }

    public int getCloseHour() {
        return closeHour;
    }

    public int getCloseMinutes() {
        return closeMinutes;
    }

    /**
     * Opening hours as "08:00 - 22:00", or the 24-hour text.
     */
    public String getHorary(Context context) {
        // With is24h set, the four time fields are ignored; otherwise open 8:00 and close 22:30
        // give "08:00 - 22:30".
        return is24h ? context.getString(R.string.horary_24h) : getOpenTime() + " - " + getCloseTime();
    }

    /**
     * Opening hours as a from/to sentence, or the 24-hour text.
     */
    public String getHoraryFromTo(Context context) {
        // R.string.horary_from_to must take two arguments, filled with the opening time first and
        // the closing time second.
        return is24h ? context.getString(R.string.horary_24h)
                : context.getString(R.string.horary_from_to, getOpenTime(), getCloseTime());
    }

    private String getOpenTime() {
        // Locale.US keeps the digits ASCII whatever the device language, and %02d pads each number
        // to two digits, so 7 and 5 give "07:05".
        return String.format(Locale.US, "%02d:%02d", openHour, openMinutes);
    }

    private String getCloseTime() {
        return String.format(Locale.US, "%02d:%02d", closeHour, closeMinutes);
    }

    /**
     * Named so as not to clash with android.location.Location.
     */
    public static class ParkingLocation implements Serializable {
        private static final long serialVersionUID = 1L;

        private double lat;

        /**
         * The JSON key is "long", a Java keyword that cannot name a field, hence the mapping onto
         * lng.
         */
        @SerializedName("long")
        private double lng;

        private String phone;

        public double getLatitude() {
            return lat;
        }

        public double getLongitude() {
            return lng;
        }

        public String getPhone() {
            return phone;
        }
    }

    public static class Info implements Serializable {
        private static final long serialVersionUID = 1L;

        private String instructions;

        @SerializedName("entry_message")
        private String entryMessage;

        @SerializedName("exit_message")
        private String exitMessage;

        public String getInstructions() {
            return instructions;
        }

        public String getEntryMessage() {
            return entryMessage;
        }

        public String getExitMessage() {
            return exitMessage;
        }
    }

    public static class Facilities implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Each facility flag reads false when the server omits it.
         */
        @SerializedName("has_shuttle")
        private boolean hasShuttle;

        @SerializedName("has_valet")
        private boolean hasValet;

        private boolean covered;

        @SerializedName("no_leave_keys")
        private boolean noLeaveKeys;

        @SerializedName("car_size_small")
        private boolean carSizeSmall;

        @SerializedName("car_size_medium")
        private boolean carSizeMedium;

        @SerializedName("car_size_big")
        private boolean carSizeBig;

        public boolean getHasShuttle() {
            return hasShuttle;
        }

        public boolean getHasValet() {
            return hasValet;
        }

        public boolean getCovered() {
            return covered;
        }

        public boolean getNoLeaveKeys() {
            return noLeaveKeys;
        }

        public boolean getCarSizeSmall() {
            return carSizeSmall;
        }

        public boolean getCarSizeMedium() {
            return carSizeMedium;
        }

        public boolean getCarSizeBig() {
            return carSizeBig;
        }
    }

    public static class Shuttle implements Serializable {
        private static final long serialVersionUID = 1L;

        private String frequency;

        @SerializedName("bus_time")
        private String busTime;

        private String distance;

        private Schedule schedule;

        public String getFrequency() {
            return frequency;
        }

        public String getBusTime() {
            return busTime;
        }

        public String getDistance() {
            return distance;
        }

        public Schedule getSchedule() {
            return schedule;
        }

        public static class Schedule implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Gson fills a List field with an ArrayList, which is Serializable, so the schedule
             * can travel with the Place even though List itself is not declared Serializable.
             */
            private List<Terminal> terminals;

            public List<Terminal> getTerminals() {
                return terminals;
            }
        }

        public static class Terminal implements Serializable {
            private static final long serialVersionUID = 1L;

            @SerializedName("term_name")
            private String name;

            public String getName() {
                return name;
            }
        }
    }

    /**
     * The traveller quote for the requested dates, plus the rotation tariff under "week".
     */
    public static class PlacePrice implements Serializable {
        private static final long serialVersionUID = 1L;

        private double amount;

        @SerializedName("original_amount")
        private double originalAmount;

        /**
         * Gson matches this enum against its constant names or their SerializedName values; a
         * value it does not recognise leaves the field null.
         */
        @SerializedName("free_extension")
        private FreeExtensionType freeExtensionType;

        @SerializedName("week")
        private PlaceWeekPrice weekPrice;

        public double getAmount() {
            return amount;
        }

        public double getOriginalAmount() {
            return originalAmount;
        }

        public FreeExtensionType getFreeExtensionType() {
            return freeExtensionType;
        }

        /**
         * Price per day, per hour and per minute; each unit is capped by the next larger one.
         */
        public static class PlaceWeekPrice implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Three separate numbers that decode to 0.0 when missing; nothing in this class
             * relates one to another.
             */
            private double day;
            private double hour;
            private double minute;

            public double getDay() {
                return day;
            }

            public double getHour() {
                return hour;
            }

            public double getMinute() {
                return minute;
            }
        }
    }
}
