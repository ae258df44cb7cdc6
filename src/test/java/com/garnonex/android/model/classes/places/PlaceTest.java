/*
 * Checks the display text Place builds from Gson-parsed fields. Opening hours become a zero-padded
 * hour:minute range. The 24-hour flag replaces that range with the 24h resource string. The
 * address joins only its non-empty parts with commas.
 */
package com.garnonex.android.model.classes.places;

import android.content.Context;

import com.garnonex.android.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlaceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Place place(String json) {
        return new Gson().fromJson(json, Place.class);
    }

    @Test
    public void openingHoursText() {
        // Hours and minutes arrive as separate numbers, so 7 and 0 must be padded to "07:00".
        Place place = place("{\"open_hour\":7,\"open_minutes\":0,\"close_hour\":23,\"close_minutes\":30}");
        assertEquals("07:00 - 23:30", place.getHorary(context));
        assertEquals(context.getString(R.string.horary_from_to, "07:00", "23:30"), place.getHoraryFromTo(context));
    }

    @Test
    public void openAllDayText() {
        // is_24h wins over close_hour 24, so both the short and the from-to text are the single
        // 24h string.
        Place place = place("{\"is_24h\":true,\"close_hour\":24}");
        assertEquals(context.getString(R.string.horary_24h), place.getHorary(context));
        assertEquals(context.getString(R.string.horary_24h), place.getHoraryFromTo(context));
    }

    @Test
    public void completeAddressSkipsEmptyParts() {
        assertEquals("Carrer Gran, 12, Barcelona", place(
                "{\"address\":\"Carrer Gran\",\"address_number\":\"12\",\"address_city\":\"Barcelona\"}").getCompleteAddress());
        assertEquals("Carrer Gran, Barcelona", place(
                "{\"address\":\"Carrer Gran\",\"address_number\":\"\",\"address_city\":\"Barcelona\"}").getCompleteAddress());
        // With no address fields the result is an empty string, with no stray commas.
        assertEquals("", place("{}").getCompleteAddress());
    }
}
