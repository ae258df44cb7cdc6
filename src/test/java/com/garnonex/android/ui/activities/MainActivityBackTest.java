/*
 * Presses back on the main screen in three stages: an open side menu closes first, then open
 * parking details, and only then does back show an exit prompt whose OK finishes the activity. A
 * second test rebuilds the activity as a rotation would and checks that back still closes the
 * details before anything else. backClosesDetails is the shared middle step; it opens marker "1",
 * presses back and checks that no dialog appeared.
 */
package com.garnonex.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.ui.MapSteps;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: back closes the menu, then the details, then asks before leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBackTest {

    @Test
    public void backClosesMenuThenDetailsThenConfirmsExit() {
        MainActivity main = MapSteps.startApp();
        GoogleMap map = Steps.map(main);
        // Marker "1" has to be on the map before backClosesDetails can tap it.
        assertNotNull(MapSteps.awaitMarker(map, "1"));
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View menu = main.findViewById(R.id.menu_frame);

        main.findViewById(R.id.iv_menu_icon).performClick();
        // Opening the drawer is animated, so the test draws and idles until it reports open, for
        // up to 5 seconds.
        assertTrue(Host.idleDrawingUntil(main, () -> drawer.isDrawerOpen(menu), 5000));
        main.onBackPressed();
        // isDrawerVisible is false only once the menu is fully closed, not while it is still
        // sliding shut.
        assertTrue(Host.idleDrawingUntil(main, () -> !drawer.isDrawerVisible(menu), 5000));

        backClosesDetails(main, map);

        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.warning_exit_application), shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleFor(100);
        assertTrue(main.isFinishing());
    }

    /** After the screen is rebuilt (a rotation), back still closes the details first. */
    @Test
    public void backClosesDetailsAfterARotation() {
        ActivityController<MainActivity> controller = Steps.openMain();
        // recreate rebuilds the activity, so the new instance is fetched from the controller
        // afterwards.
        controller.recreate();
        MainActivity main = controller.get();
        GoogleMap map = Steps.map(main);
        assertNotNull(MapSteps.awaitMarker(map, "1"));
        backClosesDetails(main, map);
    }

    private static void backClosesDetails(MainActivity main, GoogleMap map) {
        map.clickMarker("1");
        Host.idleFor(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.detail_frame).getVisibility());
        main.onBackPressed();
        // Longer idle than after opening, leaving time for the details to hide.
        Host.idleFor(1500);
        assertEquals(View.GONE, main.findViewById(R.id.detail_frame).getVisibility());
        // Back with details open must only close them; no exit dialog may appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
