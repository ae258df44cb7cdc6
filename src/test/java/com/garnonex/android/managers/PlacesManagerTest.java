/*
 * Checks when PlacesManager goes back to the backend for places. The test feeds updatePlaces a
 * sequence of positions and zooms, and the update helper turns each listener callback into a word.
 * Order matters: each call is judged against the state the shared singleton kept from earlier
 * calls.
 */
package com.garnonex.android.managers;

import com.garnonex.android.Host;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.net.api.wrappers.ApiListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The refetch rule the map rests on: first time, zoom change, or a move of more than 5 km. */
@RunWith(RobolectricTestRunner.class)
public class PlacesManagerTest {

    @Test
    public void refetchesFirstTimeOnZoomChangeOrFarMove() {
        Host.backend();
        assertEquals("fetched", update(41.3850, 2.1734, 16));
        assertEquals(5, PlacesManager.getInstance().getPlaces().size());
        // Moving 0.035 degrees of latitude north is about 3.9 km, under the 5 km limit, at an
        // unchanged zoom, so the places already held are kept.
        assertEquals("kept", update(41.4200, 2.1734, 16));    // 3.9 km
        assertEquals("fetched", update(41.4200, 2.1734, 14));
        assertEquals("kept", update(41.3850, 2.1734, 14));    // 3.9 km back
        // Distance counts from the last fetch, not the last call. 41.35 is only 3.9 km from the
        // previous call, but 7.8 km from the fetch at 41.42, so it refetches.
        assertEquals("fetched", update(41.3500, 2.1734, 14)); // 7.8 km
    }

    private static String update(double lat, double lng, int zoom) {
        final String[] answer = new String[1];
        PlacesManager.getInstance().updatePlaces(lat, lng, zoom, new ApiListener<List<Place>>() {
            @Override
            public void onResponse(List<Place> places) {
                answer[0] = "fetched";
            }

            @Override
            public void onFailed(String error, Throwable reason) {
                // An empty error string is how the listener reports that places were kept rather
                // than refetched. Any other error ends up in the returned text and fails the
                // assertion.
                answer[0] = "".equals(error) ? "kept" : "failed " + error;
            }
        });
        // Waits up to 10 s for either callback to fill the one-slot array before the answer is
        // read.
        Host.idleUntil(() -> answer[0] != null, 10000);
        return answer[0];
    }
}
