/*
 * Drives the "see more" screen end to end under Robolectric against the stub backend. A product
 * row in the step-1 list opens SeeMoreActivity, and its links are then followed in turn: the
 * description with its tariff views, the weekly hours list and the shuttle timetable. A booked
 * reservation is then stored on the stub and passed straight to SeeMoreActivity.startActivity,
 * which must hide the more-info link and lead to the reservation detail screen. Each next screen
 * is picked up with Host.startNext right after the click that launches it, so clicks and pickups
 * have to stay paired in this order.
 */
package com.garnonex.android.ui.activities.viajeros;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.longstay.LongStaySteps;
import com.garnonex.android.model.adapters.ShuttleScheduleItem;
import com.garnonex.android.model.adapters.WeeklyScheduleAdapter;
import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.ui.activities.reservas.ReserveDetailActivity;
import com.garnonex.android.ui.views.TarifaInfoView;
import com.garnonex.android.ui.views.adapters.ParkingsViajerosView;
import com.garnonex.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SeeMoreActivityTest {

    /**
     * 86,400,000 ms; the 1000L makes the last multiplication a long one, so 3 * DAY below is
     * computed in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Job 46: a product's "see more" from step 1 (name, address, tariffs, weekly hours, shuttle
     * timetable from GET shuttleschedule), and a booked reservation's "see more" → its details.
     */
    @Test
    public void parkingInfoTariffsSchedulesAndReservationDetails() throws Exception {
        // The backend user is kept so the reservation made near the end can be fetched back for
        // them with storeServerReservations.
        Backend.User user = Steps.user("info@example.com");
        // Parkings are loaded before the step-1 activity is set up, and its product list is then
        // expected to show them.
        LongStaySteps.loadParkings();
        Activity step1 = Robolectric.buildActivity(ParkingsViajerosStep1Activity.class).setup().get();
        final ViewGroup products = (ViewGroup) step1.findViewById(R.id.elv_products);
        // A one-element array lets the anonymous Callable hand back the row it finds, since a
        // captured local must stay effectively final.
        final View[] row = new View[1];
        // Rows appear asynchronously, so the list is polled for up to 20000 ms until a
        // ParkingsViajerosView child exists; children of any other type are passed over.
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The loop ends at the first match because row[0] is then no longer null.
                for (int i = 0; i < products.getChildCount() && row[0] == null; i++) {
                    row[0] = products.getChildAt(i) instanceof ParkingsViajerosView ? products.getChildAt(i) : null;
                }
                return row[0] != null;
            }
        }, 20000));
        // A click on the tariffs-and-services area of the row found is what opens the see-more
        // screen.
        row[0].findViewById(R.id.l_tarifas_servicios).performClick();

        SeeMoreActivity seeMore = Host.startNext(SeeMoreActivity.class);
        assertNotNull(seeMore);
        assertEquals("Airport Parking Shuttle", text(seeMore, R.id.tvParkingName));
        assertTrue(text(seeMore, R.id.tvParkingAddress).contains("Carrer de la Mineria"));
        // Opened from a product, the bus timetable link is visible and the reservation-details
        // link is gone; the reservation path below checks the opposite case.
        assertEquals(View.VISIBLE, seeMore.findViewById(R.id.tvHorarioBus).getVisibility());
        assertEquals(View.GONE, seeMore.findViewById(R.id.tvReserveDetails).getVisibility());

        seeMore.findViewById(R.id.llMoreInfo).performClick();
        MoreInfoActivity moreInfo = Host.startNext(MoreInfoActivity.class);
        assertNotNull(moreInfo);
        assertTrue(text(moreInfo, R.id.tvDescription).contains("shuttle takes you to the terminal"));
        ViewGroup content = (ViewGroup) moreInfo.findViewById(R.id.llContent);
        int tariffs = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TarifaInfoView) {
                tariffs++;
            }
        }
        // The stub product must yield exactly seven TarifaInfoView children; other views inside
        // llContent are not counted.
        assertEquals(7, tariffs);

        // The same seeMore instance is reused for each link, and startNext takes the activity
        // launched by the latest click.
        seeMore.findViewById(R.id.tvHorarioSemanal).performClick();
        WeeklyScheduleActivity weekly = Host.startNext(WeeklyScheduleActivity.class);
        assertNotNull(weekly);
        WeeklyScheduleAdapter days = (WeeklyScheduleAdapter) ((ListView) weekly.findViewById(R.id.listView)).getAdapter();
        assertEquals(7, days.getCount());
        // The first day reads as open round the clock; passing the item as the message prints the
        // row if the check fails.
        assertTrue(days.getItem(0), days.getItem(0).endsWith(": 00:00 - 23:59"));

        seeMore.findViewById(R.id.tvHorarioBus).performClick();
        BusScheduleActivity bus = Host.startNext(BusScheduleActivity.class);
        assertNotNull(bus);
        final ListView timetable = (ListView) bus.findViewById(R.id.recent_list);
        // The timetable is fetched from the backend, so the test waits up to 20000 ms for an
        // adapter to be set, and only then expects the progress bar gone.
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return timetable.getAdapter() != null;
            }
        }, 20000));
        assertEquals(View.GONE, bus.findViewById(R.id.smooth_progress_bar).getVisibility());
        // Item 1 must be the row naming the service and the terminals T1 and T2, and item 2 must
        // start with the first departure, 05:00; item 0 is not checked.
        List<String> columns = ((ShuttleScheduleItem) timetable.getAdapter().getItem(1)).getStrings();
        assertEquals("Shuttle, open air", columns.get(0));
        assertTrue(columns.toString(), columns.contains("T1") && columns.contains("T2"));
        assertEquals("05:00", ((ShuttleScheduleItem) timetable.getAdapter().getItem(2)).getStrings().get(0));

        // A booked reservation, as the long-stay panel's "see reservation" opens it.
        long now = System.currentTimeMillis();
        Date start = new Date(now + DAY);
        // Starts one day from now and ends three days from now, so the reservation lies wholly in
        // the future.
        LongStaySteps.reserve("4", "41", start, new Date(now + 3 * DAY));
        ReservationsResponse reservation = LongStaySteps.storeServerReservations(user).get(0);
        // The reservation opens SeeMoreActivity directly from step1, without going through a
        // product row.
        SeeMoreActivity.startActivity(step1, reservation);
        SeeMoreActivity ofReservation = Host.startNext(SeeMoreActivity.class);
        // From a reservation the more-info link is gone, while the name still comes from the same
        // parking.
        assertEquals(View.GONE, ofReservation.findViewById(R.id.llMoreInfo).getVisibility());
        assertEquals("Airport Parking Shuttle", text(ofReservation, R.id.tvParkingName));
        ofReservation.findViewById(R.id.tvReserveDetails).performClick();
        ReserveDetailActivity detail = Host.startNext(ReserveDetailActivity.class);
        assertNotNull(detail);
        assertEquals("Airport Parking Shuttle", text(detail, R.id.tvLugar));
        // Only the dd/MM/yyyy form of the start date is looked for in the detail's from-field, so
        // the time of day does not have to match.
        assertTrue(text(detail, R.id.tvDesde).contains(Utils.getStringFromDate(start, "dd/MM/yyyy")));
    }

    /**
     * Assumes the id belongs to a TextView in this activity; a missing id gives null from
     * findViewById and so a NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
