/*
 * Builds reservation request bodies for three cases through static factories. Each factory formats
 * the start and end dates with the pattern yyyyMMddHHmmss before calling a private constructor.
 * The shuttle factory wraps passengers, terminal and flight number for two legs in a TravellerInfo
 * tagged "shuttle". The valet factory keeps only the arrival flight number under "valet", and the
 * city factory passes no traveller info. Gson writes the fields as start_date, end_date,
 * parking_id, travellerinfo and plate.
 */
package com.garnonex.android.net.requests.reservations;

import com.garnonex.android.model.classes.reservations.TravellerInfo;
import com.garnonex.android.net.requests.BaseRequest;
import com.garnonex.android.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TravellerReservationRequest extends BaseRequest {

    @SerializedName("start_date")
    String startDate;

    @SerializedName("end_date")
    String endDate;

    @SerializedName("parking_id")
    int parkingId;

    @SerializedName("travellerinfo")
    TravellerInfo travellerinfo;

    @SerializedName("plate")
    String plate;


    /**
     * Full constructor, used by the shuttle and valet factories.
     */
    private TravellerReservationRequest(String startDate, String endDate, int parkingId, TravellerInfo travellerinfo, String plate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.parkingId = parkingId;
        this.travellerinfo = travellerinfo;
        this.plate = plate;
    }

    /**
     * Leaves travellerinfo null; only the city factory uses it.
     */
    private TravellerReservationRequest(String startDate, String endDate, int parkingId, String plate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.parkingId = parkingId;
        this.plate = plate;
    }

    /**
     * Departure and arrival each take a count, a terminal name and a flight number of the same
     * types, so mixing up the two legs compiles silently.
     */
    public static TravellerReservationRequest buildTravelReservationRequestShuttle(Date startDate,
                                                                                   Date endDate,
                                                                                   int parkingId,
                                                                                   String plate,
                                                                                   int departurePassengers,
                                                                                   String departureTerminalName,
                                                                                   String departureFlightNumber,
                                                                                   int arrivalPassengers,
                                                                                   String arrivalTerminalName,
                                                                                   String arrivalFlightNumber) {

        // Passes departure data before arrival data to TravellerInfo.
        TravellerInfo travellerInfo = new TravellerInfo("shuttle",
                new TravellerInfo.TravelData(departurePassengers, departureTerminalName, departureFlightNumber),
                new TravellerInfo.TravelData(arrivalPassengers, arrivalTerminalName, arrivalFlightNumber));

        return new TravellerReservationRequest(Utils.getStringFromDate(startDate, "yyyyMMddHHmmss"), Utils.getStringFromDate(endDate, "yyyyMMddHHmmss"), parkingId, travellerInfo, plate);
    }

    /**
     * Only the arrival flight number is taken; passenger counts and terminals are not sent for
     * this case.
     */
    public static TravellerReservationRequest buildTravelReservationRequestValet(Date startDate,
                                                                                   Date endDate,
                                                                                   int parkingId,
                                                                                   String plate,
                                                                                   String arrivalFlightNumber) {

        TravellerInfo travellerInfo = new TravellerInfo("valet",
                new TravellerInfo.TravelData(arrivalFlightNumber));

        return new TravellerReservationRequest(Utils.getStringFromDate(startDate, "yyyyMMddHHmmss"), Utils.getStringFromDate(endDate, "yyyyMMddHHmmss"), parkingId, travellerInfo, plate);
    }

    /**
     * Sends no traveller info, only the dates, parking id and plate.
     */
    public static TravellerReservationRequest buildTravelReservationRequestCity(Date startDate,
                                                                                 Date endDate,
                                                                                 int parkingId,
                                                                                 String plate) {
        return new TravellerReservationRequest(Utils.getStringFromDate(startDate, "yyyyMMddHHmmss"), Utils.getStringFromDate(endDate, "yyyyMMddHHmmss"), parkingId, plate);
    }
}
