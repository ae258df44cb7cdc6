/*
 * Checks a ReservationsResponse's type with the car neither in nor out. It starts as an entry
 * type, and updateToOutType turns it into the matching exit type. A "premium" product gives the
 * premium pair, while "express" gives the plain pair.
 */
package com.garnonex.android.net.api.wrappers.long_stay;

import com.garnonex.android.model.enums.ReservaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ReservationsResponseTest {

    private static ReservationsResponse reservation(String productType) throws Exception {
        // Only product_type differs between the two tests; car_in and car_out are both 0.
        return new ObjectMapper().readValue("{\"id\":\"15\",\"car_in\":0,\"car_out\":0,"
                + "\"product\":{\"id_product\":\"3\",\"product_type\":\"" + productType + "\"}}", ReservationsResponse.class);
    }

    @Test
    public void typeTurnsToOutAfterEntry() throws Exception {
        ReservationsResponse reservation = reservation("express");
        assertEquals(ReservaType.IN, reservation.getType());
        reservation.updateToOutType();
        assertEquals(ReservaType.OUT, reservation.getType());
        // The id arrives as the string "15" and getID returns it as the number 15.
        assertEquals(15, reservation.getID());
    }

    @Test
    public void premiumProductGivesPremiumTypes() throws Exception {
        ReservationsResponse reservation = reservation("premium");
        assertEquals(ReservaType.PREMIUM_IN, reservation.getType());
        reservation.updateToOutType();
        assertEquals(ReservaType.PREMIUM_OUT, reservation.getType());
    }
}
