/*
 * Opens step 1 of the long-stay booking for parking 5 and feeds it three date ranges, each built
 * to fail one check. The tap helper waits until the first product row's price replaces the loading
 * text, then taps the row's button and returns the alert message. It resets the alert shadow so
 * each call reads a fresh dialog. At the end, no next step may have started.
 */
package com.garnonex.android.ui.views.adapters;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.longstay.LongStaySteps;
import com.garnonex.android.ui.activities.viajeros.ParkingsViajerosStep1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkingsViajerosViewTest {

    /**
     * Set by the test and read by tap and firstRow.
     */
    private ParkingsViajerosStep1Activity step1;

    /**
     * Picking a product of the valet parking (05:00-23:30, 12 h notice) once its price is quoted:
     * the first failing check of reservable (priceag), opening hours, anticipation
     * shows its message and step 3 is not started.
     */
    @Test
    public void productIsCheckedForReservableOpeningHoursAndAnticipationInThatOrder() {
        Steps.user("reglas@example.com");
        LongStaySteps.loadParkings();
        // The intent is built with a plain Activity as its context and carries the parking id as
        // an extra.
        step1 = Robolectric.buildActivity(ParkingsViajerosStep1Activity.class,
                ParkingsViajerosStep1Activity.createIntent(Robolectric.buildActivity(android.app.Activity.class).get(),
                        ParkingsViajerosStep1Activity.EXTRA_PARKING_ID, "5")).setup().get();

        // Entry already past: priceag answers can_reserve false.
        Calendar start = Calendar.getInstance();
        // Entry two hours ago with a 26-hour stay; priceag refuses it, so the first check fails.
        start.add(Calendar.HOUR_OF_DAY, -2);
        step1.onDateSelected(start.getTime(), hoursAfter(start, 26));
        assertEquals(step1.getString(R.string.pvs2_error), tap());

        // Entry at 02:00 in three days: the valet desk is closed.
        start = Calendar.getInstance();
        // Three days ahead at 02:00 is before the 05:00 opening, so reservable passes and opening
        // hours fail.
        start.add(Calendar.DAY_OF_MONTH, 3);
        start.set(Calendar.HOUR_OF_DAY, 2);
        start.set(Calendar.MINUTE, 0);
        step1.onDateSelected(start.getTime(), hoursAfter(start, 34));
        String closed = tap();
        assertTrue(closed, closed.contains("05:00 - 23:30"));

        // Entry within opening hours but less than 12 h ahead.
        start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, 1);
        // Moves the entry forward to an hour from 06 to 22, inside the opening hours with margin,
        // while keeping it under 12 hours ahead. For example, at 22:30 now, 23:30 is skipped on to
        // 06:30, which is 8 hours later.
        while (start.get(Calendar.HOUR_OF_DAY) < 6 || start.get(Calendar.HOUR_OF_DAY) > 22) {
            start.add(Calendar.HOUR_OF_DAY, 1);
        }
        // Ends three days ahead at noon, keeping the current minutes.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 3);
        end.set(Calendar.HOUR_OF_DAY, 12);
        step1.onDateSelected(start.getTime(), end.getTime());
        assertEquals(step1.getString(R.string.parking_anticipation, 12), tap());

        // None of the refusals may start the next step's activity.
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    private static Date hoursAfter(Calendar start, int hours) {
        // Clones the calendar so the caller's start is left unchanged.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, hours);
        return end.getTime();
    }

    /** Waits for the selected parking's product price, taps the product, returns the alert's text. */
    private String tap() {
        // The price view shows this text until the quote arrives.
        final String loading = step1.getString(R.string.loading);
        // Waits up to 20 s for a first row with a quoted price; assertTrue fails the test if none
        // comes.
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return firstRow() != null && !loading.equals(price(firstRow()));
            }
        }, 20000));
        firstRow().findViewById(R.id.tv_selecciona_and_go).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // Dismisses and resets the shadow so the next call cannot read this dialog again.
        dialog.dismiss();
        ShadowAlertDialog.reset();
        return message;
    }

    private ParkingsViajerosView firstRow() {
        ViewGroup products = (ViewGroup) step1.findViewById(R.id.elv_products);
        for (int i = 0; i < products.getChildCount(); i++) {
            // Skips children of other types and returns the first product row, or null if there is
            // none.
            if (products.getChildAt(i) instanceof ParkingsViajerosView) {
                return (ParkingsViajerosView) products.getChildAt(i);
            }
        }
        return null;
    }

    private static String price(ParkingsViajerosView row) {
        return ((TextView) row.findViewById(R.id.tv_price)).getText().toString();
    }
}
