/*
 * Records a failed door opening as an ORMLite row. The time and two enum values are turned into
 * strings when the object is built, so they can be stored as plain columns. ORMLite uses the empty
 * constructor to rebuild rows, and getReason maps the stored text back through
 * OpenDoorErrorType.fromValue.
 */
package com.garnonex.android.model.ddbb;

import com.garnonex.android.model.enums.ErrorOpenDoorType;
import com.garnonex.android.model.enums.OpenDoorErrorType;
import com.garnonex.android.utils.Utils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A failed door opening attempt, stored locally in the database.
 */
@DatabaseTable
public class ScanQRFail {
    /**
     * Assigned by the database on insert. The transient keyword also keeps it out of Gson output
     * by default.
     */
    @DatabaseField(generatedId = true)
    private transient int id;

    @DatabaseField
    private String reservationId;
    @DatabaseField
    private String enduserId;
    @DatabaseField
    private String time;
    @DatabaseField
    private String action;
    @DatabaseField
    private String reason;

    public ScanQRFail() {}

    public ScanQRFail(String reservation_id, String enduser_id, Date time, ErrorOpenDoorType type,
                      OpenDoorErrorType reason) {
        this.reservationId = reservation_id;
        this.enduserId = enduser_id;
        // Stored as 14 digits: four for the year and two each for month, day, hour, minute and
        // second. Because the width is fixed, text order matches time order.
        this.time = Utils.getStringFromDate(time, "yyyyMMddHHmmss");
        // type and reason must be non-null, because toString is called on both.
        this.action = type.toString();
        this.reason = reason.toString();
    }

    public String getReservationId() {
        return reservationId;
    }

    public String getEnduserId() {
        return enduserId;
    }

    public String getTime() {
        return time;
    }

    public String getAction() {
        return action;
    }

    public OpenDoorErrorType getReason() {
        return OpenDoorErrorType.fromValue(reason);
    }

    @Override
    public String toString() {
        return "ScanQRFail{" + "id=" + id + ", reservationId='" + reservationId + '\'' +
                ", enduserId='" + enduserId + '\'' + ", time='" + time + '\'' + ", action='" + action
                + '\'' + ", reason='" + reason + '\'' + '}';
    }
}
