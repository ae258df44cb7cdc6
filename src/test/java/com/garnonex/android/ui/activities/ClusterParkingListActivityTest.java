/*
 * Drives the airport cluster screen end to end. openCluster starts the main screen, gives it a
 * location, taps the cluster marker until it exists and waits for the cluster's two parkings to be
 * laid out as rows. The first test checks the rows, the login dialog shown for a logged-out tap
 * and the dates passed to the parking detail after login. The second checks how the start and end
 * pickers limit and move the dates, that a longer stay changes the price and that the search
 * button fetches the cluster again. The tall screen qualifier leaves room for both rows, which
 * matters because getChildCount counts only row views that exist.
 */
package com.garnonex.android.ui.activities;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.ui.dialogfragments.NewLoginDialogFragment;
import com.garnonex.android.ui.fragments.MapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static com.garnonex.android.ui.activities.TravellerSteps.click;
import static com.garnonex.android.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: an airport cluster on the map, its parkings for dates; the date rules of DatesSelectionView. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ClusterParkingListActivityTest {

    /**
     * Path of the cluster request as the backend logs it, prefixed with "GET " when searching the
     * call log; both tests count or look up this exact string.
     */
    private static final String CLUSTER = "/console/index.php/api2/parkingcluster/1";

    /**
     * Shared setup for both tests; it returns only once both rows exist, so callers can read rows
     * 0 and 1 at once.
     */
    private static ClusterParkingListActivity openCluster() {
        Host.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The location is given after the main screen is set up; the marker wait below covers
        // whatever loading follows it.
        Host.giveLocation(Host.LAT, Host.LNG);
        Fragment map = main.getSupportFragmentManager().findFragmentById(R.id.map_frame);
        final GoogleMap googleMap = ((SupportMapFragment) ((MapFragment) map).getChildFragmentManager()
                .findFragmentById(R.id.map)).getMap();
        // The marker may not exist yet, so the click is retried until clickMarker reports true.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return googleMap.clickMarker("cluster_id1");
            }
        });
        // Takes the screen the marker tap started; the null check stops the test here if no such
        // screen was started.
        final ClusterParkingListActivity list = Host.startNext(ClusterParkingListActivity.class);
        assertNotNull(list);
        // Waits for two laid-out child views rather than the adapter count, because the row
        // helpers below read child views.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).getChildCount() == 2;
            }
        });
        return list;
    }

    private static ListView rows(ClusterParkingListActivity list) {
        return (ListView) list.findViewById(R.id.listview_parkings);
    }

    /**
     * Index i is a laid-out child position, valid only after openCluster's wait for two children.
     */
    private static View row(ClusterParkingListActivity list, int i) {
        return rows(list).getChildAt(i);
    }

    /** A finger's tap on the view, given to its row as the screen gives it. */
    private static void touch(View row, int id) {
        // getLeft and getTop are relative to v's parent, so the point lands on v only when that
        // parent is the row or sits at the row's origin.
        View v = row.findViewById(id);
        // Centre of the view, e.g. left 300 and width 80 give x = 340.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        // Down and up share one timestamp, so the pair reads as a tap and not as a long press.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click that follows the up event run before the caller looks for its result.
        Host.idleFor(200);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pickClusterParkingForDates() {
        ClusterParkingListActivity list = openCluster();
        // The adapter holds exactly the cluster's two parkings, in this order.
        assertEquals(2, rows(list).getAdapter().getCount());
        assertEquals("Airport Parking Shuttle", text(row(list, 0), R.id.tv_parking_name));
        assertEquals("Airport Valet Parking", text(row(list, 1), R.id.tv_parking_name));
        // Proves the rows came from the cluster request and not from some other list.
        assertTrue(Host.backend().calls().contains("GET " + CLUSTER));

        // Logged out: a tap on the row shows the login dialog.
        click(row(list, 1), R.id.container_item_parking_cluster);
        // With no user logged in, the first fragment on the screen is the login dialog.
        assertTrue(list.getSupportFragmentManager().getFragments().get(0) instanceof NewLoginDialogFragment);

        // Logged in: a tap on the reserve button opens the parking's detail for the dates shown (now+48 h .. now+72 h).
        Backend b = Host.backend();
        b.addUser("cluster@test.com", "secret1");
        Host.login("cluster@test.com", "secret1");
        // The reserve button is reached by a touch on the row, not by performClick.
        touch(row(list, 1), R.id.view_button_reserve);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ParkingDetailTravelerActivity.class.getName(), next.getComponent().getClassName());
        // Row 1, the valet parking, is the place with id 5.
        assertEquals(5, ((Place) next.getSerializableExtra(ParkingDetailTravelerActivity.ARG_PLACE)).getId());
        Date start = (Date) next.getSerializableExtra(ParkingDetailTravelerActivity.ARG_START_DATE);
        Date end = (Date) next.getSerializableExtra(ParkingDetailTravelerActivity.ARG_END_DATE);
        // The start is about 48 hours ahead. Rounding absorbs the time the test has taken, e.g.
        // 172,790,000 ms is 47.997 h, which rounds to 48.
        assertEquals(48, Math.round((start.getTime() - System.currentTimeMillis()) / 3600000.0));
        // The default stay is exactly one day: 86,400,000 ms between start and end.
        assertEquals(24 * 3600000L, end.getTime() - start.getTime());
    }

    @Test
    public void datesKeepStartFromTodayAndEndAfterStart() {
        final ClusterParkingListActivity list = openCluster();
        // One-day price of row 0, kept so the wait below can see it change once the stay is two
        // days.
        final String dayPrice = text(row(list, 0), R.id.tv_price);
        // Only the day is compared, because the picker's minimum and the shown dates carry times
        // of day.
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        // Start: not before today; a start after the end pushes the end to start + 24 h.
        tap(list, R.id.layout_start_date);
        // Opening the start picker shows a date dialog whose minimum is today.
        Calendar min = TravellerSteps.datePicker(list).getMinDate();
        assertEquals(day.format(new Date()), day.format(min.getTime()));
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, 5);
        // A start 5 days ahead lies past the default end (about 72 hours ahead), so the end has to
        // move.
        TravellerSteps.pickDate(list, start);
        TravellerSteps.pickTime(list, 10, 0, true);
        assertEquals(day.format(start.getTime()), shown(list, R.id.tv_start_date));
        assertEquals("10:00h", shown(list, R.id.tv_start_time));
        // Expected end is start plus one day: start on day +5 at 10:00 gives an end on day +6.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(day.format(end.getTime()), shown(list, R.id.tv_end_date));

        // End: not before the start; two days cost more than one, as the backend prices them.
        tap(list, R.id.layout_end_date);
        // The end picker's minimum day is the chosen start day.
        assertEquals(day.format(start.getTime()), day.format(TravellerSteps.datePicker(list).getMinDate().getTime()));
        // End on day +7, two days after the start on day +5.
        end.add(Calendar.DAY_OF_YEAR, 1);
        TravellerSteps.pickDate(list, end);
        TravellerSteps.pickTime(list, 10, 0, true);
        assertEquals(day.format(end.getTime()), shown(list, R.id.tv_end_date));
        // Waits until row 0's price differs from the one-day price seen at opening.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dayPrice.equals(text(row(list, 0), R.id.tv_price));
            }
        });
        // Counted before the tap, so an exact +1 shows the search button made one cluster request
        // and no more.
        int searches = countClusterCalls();
        tap(list, R.id.iv_btn_search);
        Host.idleFor(500);
        assertEquals(searches + 1, countClusterCalls());

        // An end on the start's day at an earlier time also moves to start + 24 h.
        tap(list, R.id.layout_end_date);
        // End on the start's own day at 09:00, an hour before the 10:00 start.
        TravellerSteps.pickDate(list, start);
        TravellerSteps.pickTime(list, 9, 0, true);
        // start is moved only to build the expected text: day +6 at 10:00h, one day after the
        // start.
        start.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(day.format(start.getTime()) + " 10:00h", shown(list, R.id.tv_end_date) + " " + shown(list, R.id.tv_end_time));
    }

    /**
     * Counts exact matches only, so a cluster request logged with any other text would not count.
     */
    private static int countClusterCalls() {
        int n = 0;
        for (String c : Host.backend().calls()) if (c.equals("GET " + CLUSTER)) n++;
        return n;
    }

    /**
     * Searches from the window's root, so it finds the date views that sit outside the list rows.
     */
    private static String shown(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Clicks by id anywhere in the window, not only inside a row.
     */
    private static void tap(android.app.Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }
}
