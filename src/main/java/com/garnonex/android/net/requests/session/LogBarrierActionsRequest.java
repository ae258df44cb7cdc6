/*
 * Builds the body of a barrier-log request from one failed door attempt. The constructor is
 * private, so the static factory is the only way in. Gson writes the two ids under their
 * snake_case keys and action, reason and time under their field names.
 */
package com.garnonex.android.net.requests.session;

import com.garnonex.android.model.enums.OpenDoorErrorType;
import com.garnonex.android.net.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

/**
 * Replays a stored failed door attempt (ScanQRFail) once the network is back.
 */
public class LogBarrierActionsRequest extends BaseRequest {

    @SerializedName("reservation_id")
    private String reservationId;

    @SerializedName("enduser_id")
    private String enduserId;

    /**
     * "0" = in, "1" = out (ErrorOpenDoorType).
     */
    private String action;

    /**
     * The OpenDoorErrorType code, e.g. "NO_NETWORK_AVAILABLE".
     */
    private String reason;

    /**
     * When it failed, as "yyyyMMddHHmmss".
     */
    private String time;

    private LogBarrierActionsRequest(String reservationId, String enduserId, String action, OpenDoorErrorType reason, String time) {
        super();
        this.reservationId = reservationId;
        this.enduserId = enduserId;
        this.action = action;
        // The enum goes out as its toString text. A null reason stays null, and Gson's default
        // settings then leave the key out of the body.
        this.reason = reason != null ? reason.toString() : null;
        this.time = time;
    }

    /**
     * Takes the values in constructor order and keeps them as given, apart from the reason.
     */
    public static LogBarrierActionsRequest createLogBarrierActionsRequest(String reservationId, String enduserId, String action, OpenDoorErrorType reason, String time) {
        return new LogBarrierActionsRequest(reservationId, enduserId, action, reason, time);
    }
}
