/*
 * Tests AlarmManagerBroadcastReceiver through Robolectric's shadow AlarmManager. Each start call
 * schedules a PendingIntent, only() finds it by request code, and fire() sends it as the system
 * would. Notifications are then read by id from the shadow NotificationManager. Bus events are
 * caught by the @Subscribe methods while this object is registered with BusProvider. The first
 * test follows alarms through to notifications and the tap intent. The second checks trigger times
 * against the current clock, with tolerances where a time is rebuilt from hours and minutes only.
 */
package com.garnonex.android.utils.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.ui.activities.InitActivity;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.AlarmInEvent;
import com.garnonex.android.utils.otto.events.ReserveEndPromoEvent;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmManagerBroadcastReceiverTest {

    private static final long MIN = 60 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(AlarmInEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(ReserveEndPromoEvent e) {
        events.add(e);
    }

    /** The system fires the alarms the reservation flows set; each posts its notification, tapping one goes to the splash. */
    @Test
    public void firedAlarmsPostNotificationsAndTapOpensTheSplash() {
        Host.backend();
        BusProvider.getInstance().register(this);
        AlarmManagerBroadcastReceiver alarms = new AlarmManagerBroadcastReceiver();

        // An entry time 61 minutes ago puts the one-hour alarm in the past, yet it is still
        // scheduled under code 0 and fired by hand.
        alarms.startAlert(app, new Date(System.currentTimeMillis() - 61 * MIN));
        fire(only(0));
        // Request code 0 leads to notification id 1, while codes 3 and 42 below use the same
        // number for their notifications.
        assertEquals(app.getString(R.string.alarma_in), text(1));
        // events records bus posts in order, so index 0 is the entry alarm's event and index 1 the
        // promo end's.
        assertTrue(events.get(0) instanceof AlarmInEvent);

        alarms.startAlertReserveEndPromo(app, 0);
        fire(only(3));
        assertEquals(app.getString(R.string.reserve_add_card), text(3));
        assertTrue(events.get(1) instanceof ReserveEndPromoEvent);

        alarms.startAlertReserveExpiration(app, "42", new Date(), "Parking Catalunya");
        fire(only(42));
        assertEquals(app.getString(R.string.notification_message_reservation_expired, "Parking Catalunya"), text(42));
        BusProvider.getInstance().unregister(this);

        // The saved intent behind notification 1's content PendingIntent is what a tap starts.
        // MainActivity opened with it finishes at once and starts InitActivity.
        Intent tap = shadowOf(notification(1).contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(InitActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** When each alarm is set: entry +1 h, 30 min before closing (next day once past, only with push on and not 24 h), end of promo, voucher end, reminders. */
    @Test
    public void alarmTimes() {
        AlarmManagerBroadcastReceiver alarms = new AlarmManagerBroadcastReceiver();
        long now = System.currentTimeMillis();

        alarms.startAlert(app, new Date(now));
        // The entry alarm is exactly one hour after the given date, with no tolerance.
        assertEquals(now + 60 * MIN, only(0).getTriggerAtMs());

        alarms.startAlertCloseParking(app, closingAt(now + 120 * MIN, false));
        // A closing time two hours ahead gives an alarm 30 minutes before closing. only(0) finding
        // one alarm shows that it replaced the entry alarm, which had the same code. A minute of
        // slack covers the seconds that closingAt drops.
        assertEquals(now + 90 * MIN, only(0).getTriggerAtMs(), MIN);
        alarms.startAlertCloseParking(app, closingAt(now - 60 * MIN, false));
        // A closing time one hour ago moves to the next day: now - 60 min + 24 h - 30 min, which
        // equals the expected now + 24 h - 90 min.
        assertEquals(now + 24 * 60 * MIN - 90 * MIN, only(0).getTriggerAtMs(), 61 * MIN);

        // After cancelAlarm, neither a 24 h parking nor a call made with push notifications off
        // may schedule anything, so no alarm is left at all.
        alarms.cancelAlarm(app);
        alarms.startAlertCloseParking(app, closingAt(now + 120 * MIN, true));
        new AppPreferences(app).setPushNotificationsEnabled(false);
        alarms.startAlertCloseParking(app, closingAt(now + 120 * MIN, false));
        assertEquals(0, shadowOf(alarmManager()).getScheduledAlarms().size());

        alarms.startAlertReserveEndPromo(app, 15);
        // The promo-end alarm uses code 3 and falls the given 15 minutes from now.
        assertEquals(now + 15 * MIN, only(3).getTriggerAtMs(), MIN);

        Date end = new Date(now + 48 * 60 * MIN);
        alarms.startAlertReserveExpiration(app, "42", end, "Parking Catalunya");
        // The expiration alarm fires exactly at the end date and uses the reservation id, 42, as
        // its code.
        assertEquals(end.getTime(), only(42).getTriggerAtMs());
        // the same reservation's reminders (24 h before its start, 3 h after) leave its expiration alarm
        alarms.startAlertReserve(app, 42, Utils.getStringFromDate(new Date(now + 96 * 60 * MIN), "yyyyMMddHHmmss"), "Parking Catalunya");
        assertEquals(end.getTime(), only(42).getTriggerAtMs());
        // The reminder with code 421 falls 24 h before the start at now + 96 h, so at now + 72 h.
        // The second of slack covers the milliseconds that the yyyyMMddHHmmss string drops.
        assertEquals(now + 72 * 60 * MIN, only(421).getTriggerAtMs(), 1000);
    }

    private static Place closingAt(long millis, boolean is24h) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // The Place gets only is_24h, close_hour and close_minutes, read through Calendar in the
        // default time zone, so the seconds and milliseconds of millis are lost.
        return new Gson().fromJson("{\"is_24h\":" + is24h + ",\"close_hour\":" + c.get(Calendar.HOUR_OF_DAY)
                + ",\"close_minutes\":" + c.get(Calendar.MINUTE) + "}", Place.class);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /** The one alarm scheduled with that request code. */
    private ScheduledAlarm only(int requestCode) {
        ScheduledAlarm found = null;
        for (ScheduledAlarm a : shadowOf(alarmManager()).getScheduledAlarms()) {
            if (shadowOf(a.operation).getRequestCode() == requestCode) {
                // A second match fails the test, so only() also proves that setting an alarm
                // replaced any earlier one with that code.
                assertTrue("two alarms with code " + requestCode, found == null);
                found = a;
            }
        }
        assertTrue("no alarm with code " + requestCode, found != null);
        return found;
    }

    /** What the system does when the alarm's time comes. */
    private void fire(ScheduledAlarm alarm) {
        try {
            // PendingIntent.send throws a checked CanceledException, which is rethrown unchecked
            // so callers need no throws clause.
            alarm.operation.send();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Host.idleFor(100);
    }

    private Notification notification(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(id);
        assertTrue("no notification " + id, n != null);
        return n;
    }

    private String text(int id) {
        // String.valueOf turns a missing EXTRA_TEXT into the text null instead of throwing, so the
        // comparison fails with a readable value.
        return String.valueOf(notification(id).extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
