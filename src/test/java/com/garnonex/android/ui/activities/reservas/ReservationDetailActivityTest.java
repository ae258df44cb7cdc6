/*
 * Robolectric tests for a paid voucher's detail screen and its extend flow, run in a tall 400x1600
 * dp window. Each test books a voucher with TravellerSteps.paidVoucher at times relative to now.
 * Some tests then move its start and end in the backend stub before TravellerSteps.detail fetches
 * it and opens the screen. The tests check which buttons show at each distance from the start, the
 * coupon, dial and enter-now actions, and the extend fragment's options, pricing and payment. They
 * read results from the stub's stored reservations and invoices. An extension shows up as the
 * newest stored reservation, with extendsId pointing at the original.
 */
package com.garnonex.android.ui.activities.reservas;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.ui.activities.DocumentViewerActivity;
import com.garnonex.android.ui.activities.TravellerSteps;
import com.garnonex.android.ui.fragments.ExtendReservationFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static com.garnonex.android.ui.activities.TravellerSteps.click;
import static com.garnonex.android.Steps.confirm;
import static com.garnonex.android.ui.activities.TravellerSteps.hours;
import static com.garnonex.android.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 27 and 28: the voucher detail (coupon, enter now, call valet) and extending a voucher; the buttons by time and the extension options. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ReservationDetailActivityTest {

    /**
     * Returns the View visibility constant, so it compares directly with View.VISIBLE or
     * View.GONE.
     */
    private static int shown(ReservationDetailActivity detail, int id) {
        return detail.findViewById(id).getVisibility();
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The newest stored reservation; during extension it is the priced extension request.
     */
    private static Backend.Res last(Backend b) {
        List<Backend.Res> all = b.reservations();
        return all.get(all.size() - 1);
    }

    @Test
    public void voucherCouponEnterNowAndCallValet() {
        final Backend b = Host.backend();
        Steps.userWithCard("voucher@test.com");
        // Starts in 2 hours, so it is within a day of starting and "enter now" is offered.
        final String id = TravellerSteps.paidVoucher(5, hours(2), hours(26));
        final ReservationDetailActivity detail = TravellerSteps.detail(id);
        View window = detail.getWindow().getDecorView();

        click(window, R.id.btn_show_coupon);
        Intent coupon = shadowOf(detail).getNextStartedActivity();
        assertEquals(DocumentViewerActivity.class.getName(), coupon.getComponent().getClassName());
        // The coupon opens the document viewer on the backend's voucher URL for this id.
        assertEquals(b.url() + "/console/index.php/api2/voucher/" + id, coupon.getStringExtra("url"));

        // Parking 5 shows the valet contact block.
        assertEquals(View.VISIBLE, shown(detail, R.id.layout_contact_valet));
        click(window, R.id.btn_call_valet);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Calling the valet opens the dialer with parking 5's phone number from the stub.
        assertEquals("tel:" + b.parking(5).get("phone").getAsString(), dial.getDataString());

        click(window, R.id.btn_enter_now);
        confirm();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Once entered, the voucher counts as started, so the extend button appears.
                return shown(detail, R.id.btn_extend_reservation) == View.VISIBLE;
            }
        });
        boolean told = false;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is an AlertDialog subclass, so it is excluded; only a real alert
            // carrying the enter-now success message counts.
            told |= d instanceof android.app.AlertDialog && !(d instanceof android.app.ProgressDialog)
                    && detail.getString(R.string.enter_now_ok_dialog_message).equals(
                    String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()));
        }
        assertTrue(told);
        // The backend moved the start to now or earlier.
        assertTrue(!b.reservation(id).start.isAfter(LocalDateTime.now()));
        assertEquals(ReservationDetailActivity.RESULT_RESERVATION_UPDATED, shadowOf(detail).getResultCode());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Entering schedules an alarm with the AlarmManager.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void buttonsByTimeToStart() {
        Backend b = Host.backend();
        Steps.userWithCard("buttons@test.com");
        // The four vouchers cover start more than a day ahead (25 h), less than a day ahead (23
        // h), already started (30 min ago) and already ended.
        String later = TravellerSteps.paidVoucher(5, hours(25), hours(49));
        String soon = TravellerSteps.paidVoucher(5, hours(23), hours(49));
        String started = TravellerSteps.paidVoucher(5, hours(-0.5), hours(3));
        String ended = TravellerSteps.paidVoucher(5, hours(-0.5), hours(3));
        // The stub's times are moved 6 and 5 hours back before the detail fetches them, making
        // this voucher ended.
        b.reservation(ended).start = LocalDateTime.now().minusHours(6);
        b.reservation(ended).end = LocalDateTime.now().minusHours(5);

        ReservationDetailActivity detail = TravellerSteps.detail(later);
        // More than a day ahead: it can only be cancelled.
        assertEquals(View.VISIBLE, shown(detail, R.id.btn_cancel_reservation));
        assertEquals(View.GONE, shown(detail, R.id.btn_enter_now));
        assertEquals(View.GONE, shown(detail, R.id.btn_extend_reservation));

        detail = TravellerSteps.detail(soon);
        assertEquals(View.GONE, shown(detail, R.id.btn_cancel_reservation));
        // Less than a day ahead: cancel goes away, and "enter now" shows with its message.
        assertEquals(View.VISIBLE, shown(detail, R.id.btn_enter_now));
        assertEquals(View.VISIBLE, shown(detail, R.id.tv_enter_now_message));
        assertEquals(View.GONE, shown(detail, R.id.btn_extend_reservation));

        detail = TravellerSteps.detail(started);
        assertEquals(View.GONE, shown(detail, R.id.btn_cancel_reservation));
        assertEquals(View.GONE, shown(detail, R.id.btn_enter_now));
        // Started and not yet ended: only extend, with no expired marker.
        assertEquals(View.VISIBLE, shown(detail, R.id.btn_extend_reservation));
        assertEquals(View.GONE, shown(detail, R.id.view_expired));

        detail = TravellerSteps.detail(ended);
        assertEquals(View.VISIBLE, shown(detail, R.id.btn_extend_reservation));
        // Ended: extend still shows, together with the expired marker.
        assertEquals(View.VISIBLE, shown(detail, R.id.view_expired));
    }

    @Test
    public void extendAndPay() {
        final Backend b = Host.backend();
        Steps.userWithCard("extend@test.com");
        // Started half an hour ago and ending in 2 hours at parking 4.
        final String id = TravellerSteps.paidVoucher(4, hours(-0.5), hours(2));
        final LocalDateTime oldEnd = b.reservation(id).end;
        final ReservationDetailActivity detail = TravellerSteps.detail(id);
        click(detail.getWindow().getDecorView(), R.id.btn_extend_reservation);
        Host.idleFor(300);
        // The extend fragment is placed in the R.id.fragment container of the detail.
        final View fragment = detail.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();

        // The first option (one hour more) is chosen and priced at once.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done once the backend's newest reservation extends this voucher and the shown
                // price matches its money-formatted price.
                return id.equals(last(b).extendsId) && text(fragment, R.id.tv_price).equals(detail.getString(R.string.money, last(b).price));
            }
        });
        // The first option adds one hour to the old end; seconds are ignored because they can
        // differ by the time of the request.
        assertEquals(oldEnd.plusHours(1).withSecond(0), last(b).end.withSecond(0));
        assertTrue(fragment.findViewById(R.id.view_option1).findViewById(R.id.layout_option).isSelected());

        // A day and time of one's own: OK on the time picker asks its price and clears the options.
        click(fragment, R.id.layout_sel_date);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        TravellerSteps.pickDate(detail, tomorrow);
        TravellerSteps.pickTime(detail, 14, 0, true);
        // The expected new end: tomorrow at 14:00, the values passed to the pickers above.
        final LocalDateTime chosen = LocalDateTime.now().plusDays(1).withHour(14).withMinute(0);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compared without seconds and nanoseconds, since LocalDateTime.now() carries
                // both.
                return last(b).end.withSecond(0).withNano(0).equals(chosen.withSecond(0).withNano(0))
                        && text(fragment, R.id.tv_price).equals(detail.getString(R.string.money, last(b).price));
            }
        });
        assertEquals("14:00h", text(fragment, R.id.tv_selected_time));
        // Choosing a custom time deselects the preset first option.
        assertTrue(!fragment.findViewById(R.id.view_option1).findViewById(R.id.layout_option).isSelected());

        // Pay it: the screen shows the original reservation (its id, its start), now ending at the chosen time.
        b.setBillingPaid(true);
        // Counted before paying, so the test can check that paying adds exactly one invoice.
        int invoices = b.invoices().size();
        click(fragment, R.id.view_button_reserve);
        confirm();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After payment the extend fragment is replaced, which is the signal that the flow
                // is done.
                return !(detail.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof ExtendReservationFragment);
            }
        });
        assertEquals(1, last(b).paid);
        // The original reservation now ends when the paid extension ends.
        assertEquals(last(b).end, b.reservation(id).end);
        assertEquals(invoices + 1, b.invoices().size());
        View window = detail.getWindow().getDecorView();
        LocalDateTime start = b.reservation(id).start;
        // Dates show as dd/MM/yyyy and times as HH:mm followed by h, both zero-padded.
        assertEquals(String.format("%02d/%02d/%d", start.getDayOfMonth(), start.getMonthValue(), start.getYear()), text(window, R.id.tv_start_date));
        assertEquals(String.format("%02d:%02dh", start.getHour(), start.getMinute()), text(window, R.id.tv_start_time));
        assertEquals(String.format("%02d/%02d/%d", chosen.getDayOfMonth(), chosen.getMonthValue(), chosen.getYear()), text(window, R.id.tv_end_date));
        assertEquals("14:00h", text(window, R.id.tv_end_time));
        click(window, R.id.btn_show_coupon);
        // The coupon still uses the original voucher's id, not the extension's.
        assertEquals(b.url() + "/console/index.php/api2/voucher/" + id, shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
        assertEquals(ReservationDetailActivity.RESULT_RESERVATION_UPDATED, shadowOf(detail).getResultCode());
    }

    /** Back while the first option's price is still being asked: its late answer leaves the detail as it is. */
    @Test
    public void backBeforeThePriceArrives() {
        Steps.userWithCard("back@test.com");
        ReservationDetailActivity detail = TravellerSteps.detail(TravellerSteps.paidVoucher(4, hours(-0.5), hours(2)));
        // Clicked without idling, so the first option's price request is still pending.
        detail.findViewById(R.id.btn_extend_reservation).performClick();
        // Runs the fragment transaction now, so that back pops the extend fragment instead of
        // leaving the activity.
        detail.getSupportFragmentManager().executePendingTransactions();
        detail.onBackPressed();
        // Gives the late price answer time to arrive; the extend button must still show
        // afterwards.
        Host.idleFor(1000);
        assertEquals(View.VISIBLE, shown(detail, R.id.btn_extend_reservation));
    }

    /** A place sent without its price: no option is chosen, and the date row still opens the calendar. */
    @Test
    public void extendWithoutPriceFromTheCalendar() {
        Steps.userWithCard("noprice@test.com");
        // Reuses the intent of a normally opened detail, so only the place's price differs.
        Intent intent = TravellerSteps.detail(TravellerSteps.paidVoucher(4, hours(-0.5), hours(2))).getIntent();
        // The Place goes through a Gson JSON tree so that its price field can be dropped before it
        // is rebuilt.
        JsonObject place = new Gson().toJsonTree(intent.getSerializableExtra(ReservationDetailActivity.ARG_PLACE)).getAsJsonObject();
        place.remove("price");
        intent.putExtra(ReservationDetailActivity.ARG_PLACE, new Gson().fromJson(place, Place.class));
        ReservationDetailActivity detail = Robolectric.buildActivity(ReservationDetailActivity.class, intent).setup().get();
        click(detail.getWindow().getDecorView(), R.id.btn_extend_reservation);
        View fragment = detail.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
        click(fragment, R.id.layout_sel_date);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        TravellerSteps.pickDate(detail, tomorrow);
        // %td/%tm/%tY gives a zero-padded day, month and four-digit year, matching the date row's
        // format.
        assertEquals(String.format("%1$td/%1$tm/%1$tY", tomorrow), text(fragment, R.id.tv_selected_date));
    }

    @Test
    public void extendOptionsSkipPastDates() {
        Backend b = Host.backend();
        Steps.userWithCard("options@test.com");
        String id = TravellerSteps.paidVoucher(4, hours(-0.5), hours(3));
        // Times moved back before the detail fetches them: ended 5 hours ago.
        b.reservation(id).start = LocalDateTime.now().minusHours(6);
        b.reservation(id).end = LocalDateTime.now().minusHours(5);
        ReservationDetailActivity detail = TravellerSteps.detail(id);
        click(detail.getWindow().getDecorView(), R.id.btn_extend_reservation);
        Host.idleFor(300);
        View fragment = detail.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();

        // Ended 5 h ago: leave now, then +1 h and +3 h are past and skipped; +8 h and days follow.
        assertEquals(detail.getString(R.string.label_exit_now), text(fragment.findViewById(R.id.view_option1), R.id.tv_option));
        // Option 2 is the eight-hour option, since the first two hour-based options would end in
        // the past.
        assertEquals(detail.getResources().getQuantityString(R.plurals.plural_hours, 8, 8),
                text(fragment.findViewById(R.id.view_option2), R.id.tv_option));
        assertEquals(detail.getResources().getQuantityString(R.plurals.plural_days, 1, 1),
                text(fragment.findViewById(R.id.view_option3), R.id.tv_option));
        // Option 6 shows 4 days.
        assertEquals(detail.getResources().getQuantityString(R.plurals.plural_days, 4, 4),
                text(fragment.findViewById(R.id.view_option6), R.id.tv_option));
    }
}
