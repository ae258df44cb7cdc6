/*
 * Checks how OpenDoorErrorType.fromValue maps backend reason strings to door errors and their
 * message resources. Five exact upper-case codes have their own types. Billing codes, OK, other
 * letter cases and null all fall back to UNKNOWN, which carries the generic loading error text.
 */
package com.garnonex.android.model.enums;

import com.garnonex.android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OpenDoorErrorTypeTest {

    @Test
    public void backendReasonsMapToTheirTypesAndOthersToUnknown() {
        assertEquals(OpenDoorErrorType.INCORRECT_PARKING, OpenDoorErrorType.fromValue("INCORRECTPARKING"));
        // The parking error and the access error point to different string resources.
        assertEquals(R.string.error_abrir_puerta_parking, OpenDoorErrorType.fromValue("INCORRECTPARKING").getStringID());
        assertEquals(OpenDoorErrorType.INCORRECT_ACCESS, OpenDoorErrorType.fromValue("INCORRECTACCESS"));
        assertEquals(R.string.error_abrir_puerta, OpenDoorErrorType.fromValue("INCORRECTACCESS").getStringID());
        assertEquals(OpenDoorErrorType.USER_ALREADY_IN, OpenDoorErrorType.fromValue("USERALREADYIN"));
        assertEquals(OpenDoorErrorType.USER_ALREADY_OUT, OpenDoorErrorType.fromValue("USERALREADYOUT"));
        assertEquals(OpenDoorErrorType.DOOR_NOT_OPENED, OpenDoorErrorType.fromValue("DOORNOTOPENED"));
        // billing refusals and anything unknown (or the OK of an open barrier) read as UNKNOWN
        assertEquals(OpenDoorErrorType.UNKNOWN, OpenDoorErrorType.fromValue("PAYMENTDECLINED"));
        assertEquals(OpenDoorErrorType.UNKNOWN, OpenDoorErrorType.fromValue("CARDNOTVALID"));
        assertEquals(OpenDoorErrorType.UNKNOWN, OpenDoorErrorType.fromValue("OK"));
        // Matching is case-sensitive: the lower-case form of a known code gives UNKNOWN.
        assertEquals(OpenDoorErrorType.UNKNOWN, OpenDoorErrorType.fromValue("doornotopened"));
        // null is accepted and gives UNKNOWN rather than throwing.
        assertEquals(OpenDoorErrorType.UNKNOWN, OpenDoorErrorType.fromValue(null));
        assertEquals(R.string.loading_qr_error, OpenDoorErrorType.UNKNOWN.getStringID());
    }
}
