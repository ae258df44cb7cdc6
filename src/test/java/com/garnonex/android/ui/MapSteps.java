package com.garnonex.android.ui;

import com.garnonex.android.Host;
import com.garnonex.android.ui.activities.InitActivity;
import com.garnonex.android.ui.activities.MainActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;

import java.util.List;

/** Steps shared by the map, search, details and list tests (issue 9). */
public final class MapSteps {

    private MapSteps() {
    }

    /** Opens the app from the splash at the default position; MainActivity once the splash hands on. */
    public static MainActivity startApp() {
        Host.backend();
        final InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
        Host.giveLocation(Host.LAT, Host.LNG);
        Host.idleUntil(() -> splash.isFinishing(), 30000);
        return Host.startNext(MainActivity.class);
    }

    /** The newest marker with this title, or null. */
    public static Marker marker(GoogleMap map, String title) {
        List<Marker> markers = map.getMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (title.equals(markers.get(i).getTitle())) {
                return markers.get(i);
            }
        }
        return null;
    }

    /** Turns the looper until a marker with this title is on the map; it, or null after 15 s. */
    public static Marker awaitMarker(final GoogleMap map, final String title) {
        Host.idleUntil(() -> marker(map, title) != null, 15000);
        return marker(map, title);
    }
}
