/*
 * Books and pays for the shuttle parking with id 4 for a stay from 48 to 72 hours ahead. The place
 * is fetched through PlacesManager and passed with the dates to the detail screen, which makes a
 * reservation carrying the user's plate on opening. Three departure passengers are chosen. A first
 * payment is declined, leaving the reservation unpaid and showing the error. After the backend is
 * set to accept payment, a second attempt finishes the screen with RESULT_OK, opens the thanks
 * screen, schedules an alarm and leaves a paid reservation with one invoice.
 */
package com.garnonex.android.ui.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.managers.PlacesManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.net.api.wrappers.ApiListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static com.garnonex.android.ui.activities.TravellerSteps.click;
import static com.garnonex.android.Steps.confirm;
import static com.garnonex.android.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: book and pay a shuttle parking of the airport cluster. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ParkingDetailTravelerActivityTest {

    @Test
    public void bookAndPayShuttleParking() {
        final Backend b = Host.backend();
        Backend.User u = Steps.userWithCard("shuttle@test.com");
        // The same 48 to 72 hour window that the cluster list sends to this screen.
        final Date start = TravellerSteps.hours(48), end = TravellerSteps.hours(72);
        // One-element array so the anonymous listener can hand back the place; a captured local
        // must stay final.
        final Place[] place = new Place[1];
        PlacesManager.getInstance().getPlace(4, start, end, new ApiListener<Place>() {
            @Override
            public void onResponse(Place response) {
                place[0] = response;
            }

            // A failure is ignored, so the wait below would then never see a place.
            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
            }
        });
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return place[0] != null;
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingDetailTravelerActivity.class);
        intent.putExtra(ParkingDetailTravelerActivity.ARG_PLACE, place[0]);
        intent.putExtra(ParkingDetailTravelerActivity.ARG_START_DATE, start);
        intent.putExtra(ParkingDetailTravelerActivity.ARG_END_DATE, end);
        // Built directly with the intent extras, as the cluster list would start it.
        final ParkingDetailTravelerActivity detail = Robolectric.buildActivity(ParkingDetailTravelerActivity.class, intent).setup().get();
        // The reservation made on opening carries the user's plate.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Opening the screen alone creates exactly one reservation.
                return b.reservations().size() == 1;
            }
        });
        assertEquals(Steps.PLATE, b.reservations().get(0).plate);
        assertEquals(Steps.PLATE, ((TextView) detail.findViewById(R.id.view_selection_plate)
                .findViewById(R.id.tv_selection)).getText().toString());

        // Three passengers on departure.
        click(detail.findViewById(R.id.view_selection_passengers_departure), R.id.layout_selection);
        // Item index 2 is the third choice, read back later as 3 departure passengers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);

        // Declined by the card service: the error text and a retry offer; nothing paid.
        click(detail.getWindow().getDecorView(), R.id.view_button_reserve);
        confirm();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the pay request on the latest reservation's id, so the decline has
                // really been sent.
                return b.calls().contains("POST /console/index.php/api2/pay/" + last(b).id);
            }
        });
        // Lets the decline's dialog appear before its text is read.
        Host.idleFor(300);
        assertEquals("The payment was declined by the card service", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The declined attempt leaves the reservation unpaid.
        assertEquals(0, last(b).paid);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Paid: thanks screen, RESULT_OK, expiration alarm, voucher paid with plate and passengers.
        b.setBillingPaid(true);
        click(detail.getWindow().getDecorView(), R.id.view_button_reserve);
        confirm();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen finishing marks the end of the paid flow; the intent and result are
                // read after it.
                return detail.isFinishing();
            }
        });
        Intent thanks = shadowOf(detail).getNextStartedActivity();
        assertEquals(ThanksOutActivity.class.getName(), thanks.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The paid reservation is the latest one; its owner, parking id, plate and traveller
        // details are checked.
        Backend.Res paid = last(b);
        assertEquals(1, paid.paid);
        assertEquals(u.id, paid.userId);
        assertEquals(4, paid.parkingId);
        assertEquals(Steps.PLATE, paid.plate);
        // The traveller info is JSON: a "service" string and a "departure" object holding the
        // passenger count.
        assertEquals("shuttle", paid.travellerInfo.get("service").getAsString());
        assertEquals(3, paid.travellerInfo.getAsJsonObject("departure").get("passengers").getAsInt());
        // Exactly one invoice, so the declined attempt left no invoice.
        assertEquals(1, b.invoices().size());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Some alarm was scheduled after payment; its time is not checked.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    private static Backend.Res last(Backend b) {
        List<Backend.Res> all = b.reservations();
        // With no reservations, get(-1) throws IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }
}
