/*
 * Robolectric tests of the map screen against the stubbed backend that Host provides. The @Before
 * method edits parkings 2 to 5 in that backend before the app starts, so the first parkings fetch
 * sees those states. One test checks the price bubbles and the hour/day switch, then the
 * my-location button, then which camera moves trigger a new parkings request. The other test
 * checks which icon each parking state gets. The bubble helper builds the expected icon bitmap,
 * and count tallies the backend's recorded request lines.
 */
package com.garnonex.android.ui.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.model.classes.clusters.ClusterMarker;
import com.garnonex.android.ui.MapSteps;
import com.garnonex.android.ui.activities.MainActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.maps.android.ui.IconGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 8: browse parkings near me on the map. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    /**
     * This is the exact request line the backend logs for each parkings fetch. count matches by
     * string equality, so a request logged with any other text is not counted.
     */
    private static final String PARKINGS = "GET /console/index.php/api2/parkings";

    private Backend backend;

    /** 1 open 24 h; 2 closed all day; 3 full; 4 out of service; 5 full but with its barriers down, 24 h. */
    @Before
    public void parkingStates() {
        // Each addProperty overwrites one field of that parking's JSON in the backend. For
        // example, parking 5 ends up with capacity 0 and parking_down 1, open from hour 0 to 24.
        backend = Host.backend();
        backend.parking(2).addProperty("close_hour", 7);
        backend.parking(3).addProperty("capacity", 0);
        backend.parking(4).addProperty("active", 0);
        backend.parking(5).addProperty("capacity", 0);
        backend.parking(5).addProperty("parking_down", 1);
        backend.parking(5).addProperty("open_hour", 0);
        backend.parking(5).addProperty("close_hour", 24);
        backend.parking(5).addProperty("close_minutes", 0);
    }

    @Test
    public void browseParkingsNearMe() {
        MainActivity main = MapSteps.startApp();
        GoogleMap map = Steps.map(main);
        assertNotNull(MapSteps.awaitMarker(map, "cluster_id1"));
        Marker catalunya = MapSteps.awaitMarker(map, "1");
        // Bitmap.sameAs compares size and pixels, so the marker must match the bubble that
        // IconGenerator draws for 2.9 with the hourly unit text.
        assertTrue(bubble(main, 2.9, R.string.map_marker_hour).sameAs(catalunya.getIcon().getBitmap()));

        // After this click the same marker must show the day price, 24.0 with the day unit. The
        // next click must bring back the 2.9 hourly bubble. The cluster marker must still be there
        // after both switches.
        main.findViewById(R.id.tv_historial_comprobante).performClick();
        assertTrue(bubble(main, 24.0, R.string.map_marker_day).sameAs(MapSteps.marker(map, "1").getIcon().getBitmap()));
        main.findViewById(R.id.tv_historial_fecha).performClick();
        assertTrue(bubble(main, 2.9, R.string.map_marker_hour).sameAs(MapSteps.marker(map, "1").getIcon().getBitmap()));
        assertNotNull(MapSteps.marker(map, "cluster_id1"));

        // The camera is first moved to a point away from Host.LAT/LNG. This way the my-location
        // button has to move it back, to that point at zoom 16. The progress bar reaching GONE is
        // taken as the end of that load.
        map.moveCameraByUser(CameraPosition.fromLatLngZoom(new LatLng(40.4169, -3.7035), 12));
        main.findViewById(R.id.buttonMyLocation).performClick();
        final View progress = main.findViewById(R.id.smooth_progress_bar);
        Host.idleUntil(() -> progress.getVisibility() == View.GONE, 5000);
        assertEquals(new LatLng(Host.LAT, Host.LNG), map.getCameraPosition().target);
        assertEquals(16, map.getCameraPosition().zoom, 0);

        // The loop repeats until a full second of idling adds no parkings call and the progress
        // bar is hidden. This gives a stable baseline, so a late fetch is not counted against the
        // pans below.
        int settled;
        do {
            settled = count(backend.calls(), PARKINGS);
            Host.idleFor(1000);
        } while (settled != count(backend.calls(), PARKINGS) || progress.getVisibility() != View.GONE);
        final int fetched = settled;
        // The first pan, half a second of idling and the equality check require that this move
        // fetches nothing. The second pan is farther away, and it must add exactly one fetch, so
        // fetched + 1.
        map.moveCameraByUser(CameraPosition.fromLatLngZoom(new LatLng(41.3795, 2.1899), 16));
        Host.idleFor(500);
        assertEquals(fetched, count(backend.calls(), PARKINGS));
        map.moveCameraByUser(CameraPosition.fromLatLngZoom(new LatLng(41.2990, 2.0710), 16));
        Host.idleUntil(() -> count(backend.calls(), PARKINGS) > fetched, 5000);
        assertEquals(fetched + 1, count(backend.calls(), PARKINGS));
    }

    /** Price bubble when open with room or barriers down, grey pin when closed or full, nothing when inactive. */
    @Test
    public void markerFollowsParkingState() {
        MainActivity main = MapSteps.startApp();
        GoogleMap map = Steps.map(main);
        // Waiting on marker 5 means the markers from the first fetch are placed. Marker 1 is only
        // required to have some bitmap icon here.
        assertNotNull(MapSteps.awaitMarker(map, "5"));
        assertTrue(bubble(main, 5.0, R.string.map_marker_hour).sameAs(MapSteps.marker(map, "5").getIcon().getBitmap()));
        assertNotNull(MapSteps.marker(map, "1").getIcon().getBitmap());
        assertEquals(R.drawable.new_mapa_marker_disabled, MapSteps.marker(map, "2").getIcon().getResourceId());
        assertEquals(R.drawable.new_mapa_marker_disabled, MapSteps.marker(map, "3").getIcon().getResourceId());
        assertNull(MapSteps.marker(map, "4"));
        // a cluster sent without its service gets the default pin
        assertEquals(R.drawable.marker_parking_full, new Gson().fromJson("{\"id_cluster\":\"2\"}", ClusterMarker.class).getIconMarker());
    }

    /**
     * The expected bubble is drawn by calling IconGenerator's makeIcon with the price and the
     * localized unit string from the given resource.
     */
    private static Bitmap bubble(MainActivity main, double price, int unit) {
        return new IconGenerator(main).makeIcon(price, main.getString(unit));
    }

    /**
     * Returns the number of entries equal to call, and 0 for an empty list.
     */
    private static int count(List<String> calls, String call) {
        int n = 0;
        for (String c : calls) {
            if (c.equals(call)) {
                n++;
            }
        }
        return n;
    }
}
