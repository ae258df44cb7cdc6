/*
 * Checks BaseResponse.successResponse. A result of "1", or "ok" in any letter case, counts as
 * success whatever the reason says. "0", any other word or a missing result counts as failure.
 */
package com.garnonex.android.net.response;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BaseResponseTest {

    private static boolean success(String json) {
        return new Gson().fromJson(json, BaseResponse.class).successResponse();
    }

    @Test
    public void oneAndOkInAnyCaseAreSuccess() {
        assertTrue(success("{\"result\":\"1\"}"));
        assertTrue(success("{\"result\":\"ok\"}"));
        assertTrue(success("{\"result\":\"OK\",\"reason\":\"x\"}"));
    }

    @Test
    public void otherOrMissingResultIsFailure() {
        assertFalse(success("{\"result\":\"0\"}"));
        assertFalse(success("{\"result\":\"ERROR\"}"));
        // A missing result field must not throw; it reads as failure.
        assertFalse(success("{\"reason\":\"UNKNOWN\"}"));
    }
}
