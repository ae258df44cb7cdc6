/*
 * Drives two flows that start from the navigation drawer of a built MainActivity, using the shared
 * Steps helpers and the stub Backend reached through Host. The first test checks which screen each
 * profile menu row opens. It then changes the stub user on the server side, runs a profile refresh
 * and checks that a newly built menu lists fewer options. The second test follows a favourite from
 * its list back to the main screen. It hands the activity result over by hand and polls with
 * Host.until until the parking detail appears.
 */
package com.garnonex.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.User;
import com.garnonex.android.model.enums.NavigationDrawerType;
import com.garnonex.android.model.enums.ProfileOptionType;
import com.garnonex.android.net.api.wrappers.ApiListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static com.garnonex.android.ui.activities.ProfileSteps.shows;
import static com.garnonex.android.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 29 (profile menu) and 36 (favourites → parking on the map), both started from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMenuAndFavoritesTest {

    @Test
    public void drawerProfileOpensEachOptionAndCorporateUserHasNoInvoiceOptions() {
        // The returned stub user stays live, so later changes to its fields are what the backend
        // serves on the next request.
        Backend.User u = Steps.user("menu@example.com");
        MainActivity main = Steps.openMain().get();
        Steps.drawer(main, NavigationDrawerType.PERFIL);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ProfileOptionsActivity.class.getName(), started.intent.getComponent().getClassName());
        // The drawer starts the menu for a result, so both the target class and the request code
        // it uses are pinned here.
        assertEquals(1012, started.requestCode);

        // Robolectric does not launch started activities itself, so the menu is built from the
        // captured intent.
        ProfileOptionsActivity menu = Robolectric.buildActivity(ProfileOptionsActivity.class, started.intent).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.listView);
        List<Class<?>> opened = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each click should start one activity, which is taken off the shadow's queue at once.
            // A row that starts nothing records null, so the list still has one entry per row and
            // a silent row fails the comparison by position.
            list.performItemClick(list.getChildAt(i), i, i);
            Intent next = shadowOf(menu).getNextStartedActivity();
            opened.add(next == null ? null : classOf(next));
        }
        assertEquals(Arrays.<Class<?>>asList(ProfileActivity.class, CardsActivity.class, BillingActivity.class,
                HistorialActivity.class, CustomerInvoicesActivity.class), opened);

        // the server makes the user corporate; the next profile refresh reaches the menu
        u.corporate = true;
        // A one-element array lets the anonymous listener flip a flag the test can read; a plain
        // local would have to be final.
        final boolean[] done = new boolean[1];
        UserProfileManager.getInstance().refreshUserProfile(new ApiListener<User>() {
            @Override
            public void onResponse(User response) {
                done[0] = true;
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
            }
        });
        // Blocks until the refresh has answered; failures are ignored, so a failed refresh shows
        // up only as this wait not ending.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        // A fresh menu built with no intent reads the refreshed profile. The five rows seen above
        // must now be the three listed below.
        list = (ListView) Robolectric.buildActivity(ProfileOptionsActivity.class).setup().get().findViewById(R.id.listView);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getItem(i));
        assertEquals(Arrays.<Object>asList(ProfileOptionType.DATOS, ProfileOptionType.TARJETAS, ProfileOptionType.RECIBOS), rows);
    }

    @Test
    public void favouriteParkingOpensOnTheMap() {
        Backend.User u = Steps.user("fav@example.com");
        // The past reservation is seeded before the main screen opens, so it is already in the
        // stub backend when the favourites list loads.
        Host.backend().addReservation(u, 2, "rotation", LocalDateTime.now().minusDays(3), 1, 1, 4.5);
        final MainActivity main = Steps.openMain().get();
        Steps.drawer(main, NavigationDrawerType.FAVORITOS);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FavoritesActivity.class.getName(), started.intent.getComponent().getClassName());

        final FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, started.intent).setup().get();
        final ListView list = (ListView) favorites.findViewById(R.id.list_view_favoritos);
        // The list fills asynchronously, so the test waits for at least one row before it inspects
        // it.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        assertTrue(shows(list, "Parking Sagrada Familia"));
        list.getChildAt(0).findViewById(R.id.btn_show_parking).performClick();
        // The show-parking button must close the favourites screen with RESULT_OK rather than
        // navigate on its own.
        assertTrue(favorites.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(favorites).getResultCode());

        // Separately built activities are not linked, so main receives the result by hand, with
        // the original intent as the request it answers.
        shadowOf(main).receiveResult(started.intent, shadowOf(favorites).getResultCode(), shadowOf(favorites).getResultIntent());
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(main.findViewById(R.id.detail_frame), "Parking Sagrada Familia");
            }
        });
        // The backend call log proves the list came from the favourites endpoint and not from
        // local data.
        assertTrue(Host.backend().calls().toString().contains("GET /console/index.php/api2/favorites"));
    }

    /**
     * Resolves an intent's component name to its Class so opened screens compare by type. A
     * missing class is rethrown as AssertionError, which fails the test without a checked
     * exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
