/*
 * Request body to extend a reservation. Gson writes the earlier reservation's id under "extends",
 * along with end_date and parking_id.
 */
package com.garnonex.android.net.requests.reservations;

import com.garnonex.android.net.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class ExtendReservationRequest extends BaseRequest {

    @SerializedName("extends")
    String fromReservationId;

    @SerializedName("end_date")
    String endDate;

    @SerializedName("parking_id")
    int parkingId;

    /**
     * endDate is stored as given, with no formatting or checks here.
     */
    public ExtendReservationRequest(String fromReservationId, String endDate, int parkingId) {
        this.fromReservationId = fromReservationId;
        this.endDate = endDate;
        this.parkingId = parkingId;
    }
}
