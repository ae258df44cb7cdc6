/*
 * Sets two parkings' properties on the stub backend, taps their map markers and reads the texts
 * and visibilities of the detail panel. It then checks that the map icon starts a navigation
 * intent. Markers are found by title, which is the parking id as a string. The text helper reads a
 * TextView by id, and the tap helper sends a down and up touch pair.
 */
package com.garnonex.android.ui.views;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.ui.MapSteps;
import com.garnonex.android.ui.activities.MainActivity;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: see a parking's details and drive there. */
@RunWith(RobolectricTestRunner.class)
public class ParkingDetailsViewTest {

    @Test
    public void markerTapShowsDetailsAndNavigates() {
        Host.backend().parking(2).addProperty("close_hour", 7); // opens and closes at 07:00: closed all day
        Host.backend().parking(2).addProperty("instructions", "");
        MainActivity main = MapSteps.startApp();
        GoogleMap map = Steps.map(main);
        // Waits for parking 2's marker, titled with its id, before clicking it.
        assertNotNull(MapSteps.awaitMarker(map, "2"));

        map.clickMarker("2");
        Host.idleFor(500);
        assertEquals("Parking Sagrada Familia", text(main, R.id.tv_parking_name));
        assertEquals(main.getString(R.string.status_closed), text(main, R.id.tvStatus));
        // A closed parking hides the reserve row, and the empty instructions set above hide the
        // info row.
        assertEquals(View.GONE, main.findViewById(R.id.tvReserva).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_info).getVisibility());

        // Tapping the panel header collapses the details; the 1.5 s idle lets the collapse finish
        // before the frame is checked.
        tap(main.findViewById(R.id.header_slide_view));
        Host.idleFor(1500);
        assertEquals(View.GONE, main.findViewById(R.id.detail_frame).getVisibility());

        map.clickMarker("1");
        Host.idleFor(1000);
        assertEquals("Parking Catalunya", text(main, R.id.tv_parking_name));
        assertEquals("Plaça de Catalunya, 1, Barcelona", text(main, R.id.tv_parking_street));
        // Prices for parking 1 come from the stub data and are compared as formatted text, with
        // one decimal and the euro sign.
        assertEquals("2.9 €", text(main, R.id.tv_precio_hora));
        assertEquals("24.0 €", text(main, R.id.tv_precio_dia));
        assertEquals("-0.6%", text(main, R.id.tv_ahorro_hora));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_ahorro_dia).getVisibility());
        // INVISIBLE, unlike GONE, keeps the keys view's space in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_llaves).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvReserva).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_info).getVisibility());

        // The expected intent opens turn-by-turn navigation to parking 1's coordinates.
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=41.387,2.17"));
        ResolveInfo navigator = new ResolveInfo();
        navigator.activityInfo = new ActivityInfo();
        navigator.activityInfo.packageName = "maps.navigator";
        navigator.activityInfo.name = "maps.navigator.Navigate";
        // Registers an activity for this intent in the shadow package manager, so the intent
        // resolves to a handler inside the test.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(navigation, navigator);
        main.findViewById(R.id.iv_mapa_icon).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // filterEquals compares action, data, type, class, package and categories, but not extras.
        assertTrue(started.filterEquals(navigation));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        // Both events share one down time; the up follows 50 ms later at the same point (10, 10),
        // so the view sees a short tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
