/*
 * Checks ParkingType.fromValue: code 0 means no barrier, 1 means a barrier, and any other code
 * gives UNKNOWN.
 */
package com.garnonex.android.model.enums;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ParkingTypeTest {

    @Test
    public void deviceStatusCodesMapToTheirTypes() {
        assertEquals(ParkingType.SIN_BARRERA, ParkingType.fromValue(0));
        assertEquals(ParkingType.CON_BARRERA, ParkingType.fromValue(1));
        assertEquals(ParkingType.UNKNOWN, ParkingType.fromValue(7));
    }
}
