/*
 * Checks Luhn.isValidNumber on two numbers whose checksum holds, on each of them with only the
 * last digit changed, and on a valid number written with spaces.
 */
package com.garnonex.android.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LuhnTest {

    @Test
    public void validNumbersPass() {
        assertTrue(Luhn.isValidNumber("4111111111111111"));
        assertTrue(Luhn.isValidNumber("79927398713"));
    }

    @Test
    public void invalidNumbersFail() {
        assertFalse(Luhn.isValidNumber("4111111111111112"));
        assertFalse(Luhn.isValidNumber("79927398710"));
        assertFalse(Luhn.isValidNumber("4111 1111 1111 1111"));
    }
}
