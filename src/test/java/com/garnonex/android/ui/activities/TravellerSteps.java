/*
 * Test helpers that set up traveller reservations through the app's own managers and drive the
 * material date and time picker dialogs under Robolectric. Each async manager call reports into a
 * one-slot Object array through Listener. await then hands a "slot filled" check to Host.until and
 * turns a failure string into an AssertionError. Helpers that chain two calls reset the slot to
 * null in between, so the second wait cannot return at once on the first answer. The picker
 * helpers find the dialog fragments by a tag equal to the dialog class's full name, then tap the
 * library's ok or cancel ids.
 */
package com.garnonex.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garnonex.android.Host;
import com.garnonex.android.Steps;
import com.garnonex.android.managers.PlacesManager;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.ui.activities.reservas.ReservationDetailActivity;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.requests.reservations.PaymentReservationRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

/** Steps shared by the traveller tests (issue 11): paid vouchers, rotation reservations, the pickers. */
public final class TravellerSteps {

    /**
     * Only static helpers live here, so the constructor is private and the class is never
     * instantiated.
     */
    private TravellerSteps() {
    }

    /** A paid traveller voucher of the logged-in user, made and paid through the app's manager; its id. */
    public static String paidVoucher(int parkingId, Date start, Date end) {
        // Shared with Listener: null means still pending, a String means onFailed ran, and any
        // other value is the success payload.
        final Object[] done = new Object[1];
        ReservationsManager.getInstance().createTravellerCityReservation(start, end, parkingId, Steps.PLATE,
                new Listener<Reservation>(done));
        await(done);
        Reservation r = (Reservation) done[0];
        // Cleared so that the next await waits for the payment answer instead of seeing the
        // reservation already in the slot.
        done[0] = null;
        // The backend stub is told to treat billing as paid only around this payment, and the flag
        // is set back to false right after it.
        Host.backend().setBillingPaid(true);
        // Pays with the first stored credit card of the profile, so the logged-in user must have
        // at least one card; an empty card list throws here.
        ReservationsManager.getInstance().paymentReservation(r.getId(),
                new PaymentReservationRequest(UserProfileManager.getInstance().getCreditCards().get(0).getId()),
                new Listener<Reservation>(done));
        await(done);
        Host.backend().setBillingPaid(false);
        // The id comes from the created reservation, not from the payment answer, which is only
        // waited on.
        return r.getId();
    }

    /** A rotation reservation of the logged-in user at the parking, made through the app's manager (the newest it holds). */
    @SuppressWarnings("unchecked")
    public static Reservation rotation(int parkingId) {
        final Object[] done = new Object[1];
        // The listener receives the list of the user's rotation reservations rather than the
        // single new one.
        ReservationsManager.getInstance().createRotationReservation(parkingId, Steps.PLATE, new Listener<java.util.List<Reservation>>(done));
        await(done);
        java.util.List<Reservation> all = (java.util.List<Reservation>) done[0];
        // Takes the last entry as the one just made, so this relies on the list putting the newest
        // last; an empty list would throw.
        return all.get(all.size() - 1);
    }

    /** The first view under root that shows the text, or null. */
    public static View withText(View root, String text) {
        // Depth-first and pre-order: a TextView matches only when its whole text equals the
        // argument, and the root is checked before its children.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            // Children are searched in index order, and the first match found in any subtree is
            // returned.
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The voucher's detail screen as the reservations list opens it: the reservation and its place for its dates. */
    public static ReservationDetailActivity detail(String id) {
        final Object[] done = new Object[1];
        ReservationsManager.getInstance().getReservation(id, new Listener<Reservation>(done));
        await(done);
        Reservation r = (Reservation) done[0];
        // Cleared again so that the place lookup below gets its own wait.
        done[0] = null;
        // The place is fetched for the reservation's own start and end dates, as the reservations
        // list does before it opens the detail.
        PlacesManager.getInstance().getPlace(r.getPlaceId(), r.getIniDate(), r.getEndDate(), new Listener<Place>(done));
        await(done);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationDetailActivity.class);
        intent.putExtra(ReservationDetailActivity.ARG_RESERVATION, r);
        intent.putExtra(ReservationDetailActivity.ARG_PLACE, (Place) done[0]);
        // setup() takes the activity through create, start and resume, so its views are ready when
        // this returns.
        return Robolectric.buildActivity(ReservationDetailActivity.class, intent).setup().get();
    }

    /** Now moved by the given hours. */
    public static Date hours(double h) {
        Calendar c = Calendar.getInstance();
        // Fractional hours are rounded to whole minutes: -0.5 becomes -30 minutes and 1.25 becomes
        // 75.
        c.add(Calendar.MINUTE, (int) Math.round(h * 60));
        return c.getTime();
    }

    /** Clicks a view found by id in the view. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        // After the click, posted work gets 50 ms of idle time so that dialogs or screens it opens
        // can appear.
        Host.idleFor(50);
    }

    /** The date picker the activity shows. */
    public static DatePickerDialog datePicker(Activity activity) {
        Host.idleFor(50);
        // Returns null when no date picker is showing.
        return (DatePickerDialog) activity.getFragmentManager().findFragmentByTag(DatePickerDialog.class.getName());
    }

    /** Taps a day in the shown date picker, then OK. */
    public static void pickDate(Activity activity, Calendar day) {
        DatePickerDialog picker = datePicker(activity);
        // Calendar.MONTH is 0-based and is passed on as is, so the picker receives the same month
        // numbering.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker.getDialog().getWindow().getDecorView(), com.wdullaer.materialdatetimepicker.R.id.ok);
    }

    /** Turns the shown time picker to the time, then OK (ok) or Cancel. */
    public static void pickTime(Activity activity, int hour, int minute, boolean ok) {
        Host.idleFor(50);
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag(TimePickerDialog.class.getName());
        View window = picker.getDialog().getWindow().getDecorView();
        ((RadialPickerLayout) window.findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker)).setTime(new Timepoint(hour, minute));
        click(window, ok ? com.wdullaer.materialdatetimepicker.R.id.ok : com.wdullaer.materialdatetimepicker.R.id.cancel);
    }

    /**
     * Blocks until a listener fills the slot, then fails the test if it holds a failure string.
     */
    private static void await(final Object[] done) {
        Host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0] != null;
            }
        });
        // In these helpers a String can only come from onFailed, because the success payloads are
        // reservations, lists or places.
        if (done[0] instanceof String) throw new AssertionError("step failed: " + done[0]);
    }

    /**
     * Bridges an ApiListener callback into the shared slot that await polls.
     */
    private static final class Listener<T> implements ApiListener<T> {
        private final Object[] done;

        Listener(Object[] done) {
            this.done = done;
        }

        @Override
        public void onResponse(T response) {
            // A null success is stored as TRUE, because await treats null as "not yet answered"
            // and would otherwise wait forever.
            done[0] = response == null ? Boolean.TRUE : response;
        }

        @Override
        public void onFailed(String exceptionMessage, Throwable reason) {
            // The "failed " prefix makes the stored value a String, which await reports as a
            // failed step.
            done[0] = "failed " + exceptionMessage;
        }
    }
}
