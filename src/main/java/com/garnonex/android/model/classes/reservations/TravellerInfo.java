/*
 * Serializable traveller details for a reservation, built by Gson or by hand: a service string
 * plus departure and arrival TravelData. TravelData holds the passenger count, terminal name and
 * flight number. Its shorter constructors leave the omitted fields at defaults, so callers must
 * expect null or zero there.
 */
package com.garnonex.android.model.classes.reservations;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TravellerInfo implements Serializable
{

    @SerializedName("service")
    String service;

    @SerializedName("departure")
    TravelData departure;

    @SerializedName("arrival")
    TravelData arrival;

    public TravellerInfo(String service, TravelData departure, TravelData arrival)
    {
        this.service = service;
        this.departure = departure;
        this.arrival = arrival;
    }

    /**
     * Leaves departure null. Use this for arrival-only trips, and check getDeparture for null
     * before using it.
     */
    public TravellerInfo(String service, TravelData arrival)
    {
        this.service = service;
        this.arrival = arrival;
    }

    public String getService()
    {
        return service;
    }

    public TravelData getDeparture()
    {
        return departure;
    }

    public TravelData getArrival()
    {
        return arrival;
    }


    /**
     * Travel leg mapped from the JSON keys "passengers", "term_name" and "flight_number".
     */
    public static class TravelData implements Serializable
    {
        @SerializedName("passengers")
        private int passengers;

        @SerializedName("term_name")
        private String terminalName;

        @SerializedName("flight_number")
        private String flightNumber;

        public TravelData(int passengers, String terminalName, String flightNumber)
        {
            this.passengers = passengers;
            this.terminalName = terminalName;
            this.flightNumber = flightNumber;
        }

        /**
         * Only the flight number is set here. The passenger count stays 0 and the terminal name
         * stays null.
         */
        public TravelData(String flightNumber)
        {
            this.flightNumber = flightNumber;
        }

        public int getPassengers()
        {
            return passengers;
        }

        public String getTerminalName()
        {
            return terminalName;
        }

        public String getFlightNumber()
        {
            return flightNumber;
        }
    }
}
