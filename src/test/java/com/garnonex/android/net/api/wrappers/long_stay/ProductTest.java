/*
 * Checks the long-stay Product read by Jackson on three points. The first is whether a moment
 * falls within its weekly schedule. The second is whether a date respects the anticipation hours.
 * The third is the seven-line horary text. The schedule lists days 1 to 6 only, so day 7 exercises
 * the closed-day path.
 */
package com.garnonex.android.net.api.wrappers.long_stay;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProductTest {

    // Monday to Saturday 08:00-20:00, Sunday closed; 2 hours' notice.
    private static final String JSON = "{\"id_product\":\"7\",\"anticipation\":2,\"text2\":\"[]\",\"schedule\":["
            + "{\"day\":1,\"open\":\"08:00\",\"close\":\"20:00\"},{\"day\":2,\"open\":\"08:00\",\"close\":\"20:00\"},"
            + "{\"day\":3,\"open\":\"08:00\",\"close\":\"20:00\"},{\"day\":4,\"open\":\"08:00\",\"close\":\"20:00\"},"
            + "{\"day\":5,\"open\":\"08:00\",\"close\":\"20:00\"},{\"day\":6,\"open\":\"08:00\",\"close\":\"20:00\"}]}";

    private static Product product() throws Exception {
        return new ObjectMapper().readValue(JSON, Product.class);
    }

    // 1 January 2024 was a Monday, so day 1 = Monday ... 7 = Sunday.
    private static Date at(int day, int hour, int minute) {
        // GregorianCalendar months are zero-based, hence Calendar.JANUARY rather than 1; the time
        // is in the default time zone.
        return new GregorianCalendar(2024, Calendar.JANUARY, day, hour, minute).getTime();
    }

    @Test
    public void openWithinHoursOfAnOpenDayOnly() throws Exception {
        Product product = product();
        // Both ends of the range are inclusive: 08:00 and 20:00 are open, while one minute outside
        // either end is not.
        assertTrue(product.isOpen(at(1, 8, 0)));
        assertTrue(product.isOpen(at(6, 20, 0)));
        assertFalse(product.isOpen(at(1, 7, 59)));
        assertFalse(product.isOpen(at(5, 20, 1)));
        // Day 7 is missing from the schedule, so even noon counts as closed.
        assertFalse(product.isOpen(at(7, 12, 0)));
    }

    @Test
    public void anticipationBoundary() throws Exception {
        Product product = product();
        long now = System.currentTimeMillis();
        // With 2 hours of anticipation, one minute past the limit passes and one minute short
        // fails. The minute margin absorbs the time between reading now and the check.
        assertTrue(product.isMinAnticipation(new Date(now + 2 * 3600000L + 60000L)));
        assertFalse(product.isMinAnticipation(new Date(now + 2 * 3600000L - 60000L)));
    }

    @Test
    public void horaryListsEveryDayWithClosedText() throws Exception {
        Product product = product();
        // getHorary writes one line per weekday, starting with day 1, and uses the given text for
        // days absent from the schedule.
        String[] lines = product.getHorary("Closed").split("\n");
        assertEquals(7, lines.length);
        assertTrue(lines[0].endsWith(": 08:00 - 20:00"));
        assertTrue(lines[6].endsWith(": Closed"));
        // The JSON's text2 is an empty array, and getTarifas is expected to return an empty list.
        List<?> tarifas = product.getTarifas();
        assertTrue(tarifas.isEmpty());
    }
}
