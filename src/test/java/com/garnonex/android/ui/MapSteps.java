package com.garnonex.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.ui.activities.InitActivity;
import com.garnonex.android.ui.activities.MainActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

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

    /**
     * Turns the looper, drawing the window on each turn as the screen does (sliding drawers move
     * only while drawn), until the condition holds; false after 5 s.
     */
    public static boolean idleDrawingUntil(final Activity activity, final Callable<Boolean> condition) {
        final View decor = activity.getWindow().getDecorView();
        final Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        return Host.idleUntil(() -> {
            decor.draw(canvas);
            return condition.call();
        }, 5000);
    }

    /** The map stand-in inside the map screen. */
    public static GoogleMap map(FragmentActivity activity) {
        Fragment mapScreen = activity.getSupportFragmentManager().findFragmentById(R.id.map_frame);
        return ((SupportMapFragment) mapScreen.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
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
