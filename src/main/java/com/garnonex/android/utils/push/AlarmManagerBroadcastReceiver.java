/*
 * Schedules one-shot wall-clock alarms through AlarmManager that broadcast back to this same
 * receiver, and turns each into a notification when it fires. The public start methods compute a
 * trigger time and a request code, and setAlarm packs the alarm type, that code and an optional
 * message into the intent's extras; onReceive reads the type back and picks the notification text
 * and id. The request code identifies each pending alarm: scheduling again with the same code
 * replaces the earlier alarm, and the cancel methods rebuild an intent with only that code to
 * remove it. Reservation alarms derive their codes from the reservation id, so start and cancel
 * must use the same arithmetic.
 */
package com.garnonex.android.utils.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.classes.users.CreditCard;
import com.garnonex.android.model.enums.AlarmsType;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.AlarmInEvent;
import com.garnonex.android.utils.otto.events.ReserveEndPromoEvent;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    /**
     * Bundle keys written by setAlarm and read by onReceive, which runs in a separate receiver
     * instance created by the system, so these literal values must stay identical.
     */
    private String EXTRA_TYPE = "alarm_type";
    private String EXTRA_ID = "alarm_id";
    private String EXTRA_MESSAGE = "extra_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A partial wake lock keeps the CPU running while the notification is built and events are
        // posted, since the alarm may have woken the device; it is released at the end of the
        // method.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wl.acquire();

        // The type arrives as the int that setAlarm wrote through getNumber and is mapped back to
        // the enum here; every alarm scheduled by this class carries it.
        AlarmsType alarmType = AlarmsType.fromValue(intent.getExtras().getInt(EXTRA_TYPE));

        switch (alarmType) {
            // Fires one hour after the start passed to startAlert; the notification text is fixed
            // and the bus event lets subscribers react to the alarm.
            case IN: {
                Utils.showNotification(context, R.string.alarma_in, Constants.ALARM_NOTIFICATION_ALERT_ID);
                AppPreferences prefs = new AppPreferences(context);
                prefs.removeReserve("REMOVE_RESERVATION_TIMEOUT");
                BusProvider.getInstance().post(new AlarmInEvent());
                break;
            }
            case BEFORE_24H:
            case AFTER_3H: {
                // The message and id were stored by startAlertReserve, so each reminder uses its
                // own request code as notification id, or -1 if the extra is missing.
                Utils.showNotification(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getIntExtra(EXTRA_ID, -1));
                break;
            }
            case CLOSE_PARKING: {
                Utils.showNotification(context, R.string.alarma_out, Constants.ALARM_NOTIFICATION_ALERT_ID);
                break;
            }
            case NO_CARD_END_PROMO: {
                // The text is built at firing time from the current cards and selected
                // reservation, not when the alarm was set; an empty text skips the notification
                // but the event is still posted.
                String text = getReserveEndPromoNotificationText(context);
                if (!TextUtils.isEmpty(text)) {
                    Utils.showNotification(context, text, intent.getIntExtra(EXTRA_ID, -1));
                }
                BusProvider.getInstance().post(new ReserveEndPromoEvent());
                break;
            }
            case RESERVATION_EXPIRE: {
                String message = intent.getStringExtra(EXTRA_MESSAGE);
                // For a reservation id that was not numeric, the id extra holds -1.
                Utils.showNotification(context, message, intent.getIntExtra(EXTRA_ID, -1));
                break;
            }
        }
        // Reached only if nothing above threw.
        wl.release();
    }

    public void startAlert(Context context, Date initDate) {
        if ((context) != null) {
            // Cancels the pending alarm with request code 0; the short form of setAlarm also uses
            // 0, so a pending IN or CLOSE_PARKING alarm is removed before the new one is set.
            cancelAlarm(context);

            // 60 * 60000 ms is one hour: a start of 10:00 gives an alarm at 11:00.
            long timer = initDate.getTime() + 60 * 60000;
            setAlarm(context, AlarmsType.IN, timer);
        }
    }

    private void setAlarm(Context context, AlarmsType alarmsType, long timer) {
        // Request code 0 and no message, so IN and CLOSE_PARKING alarms share one slot and each
        // replaces the other.
        setAlarm(context, alarmsType, timer, 0, null);
    }

    private void setAlarm(Context context, AlarmsType alarmsType, long timer, int id, String message) {
        Timber.d("ALARMA PROGRAMADA PARA: " + Utils.getStringFromDate(new Date(timer)));

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, alarmsType.getNumber());
        bundle.putInt(EXTRA_ID, id);
        if (message != null) {
            bundle.putString(EXTRA_MESSAGE, message);
        }
        intent.putExtras(bundle);
        // The request code is the alarm id; with the same target class an equal code yields the
        // same PendingIntent, and FLAG_UPDATE_CURRENT swaps in the new extras.
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP reads the trigger as wall-clock milliseconds and wakes the device; setting an
        // existing PendingIntent replaces its earlier alarm, and a trigger already past is
        // delivered right away.
        am.set(AlarmManager.RTC_WAKEUP, timer, pi);
    }

    public void cancelAlarm(Context context) {
        cancelAlarm(context, 0);
    }

    private void cancelAlarm(Context context, int id) {
        if ((context) != null) {
            Timber.d("Alarma cancelada %d", id);

            Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
            // PendingIntent matching ignores extras, so an intent without them and the same
            // request code finds the alarm set by setAlarm.
            PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(sender);
        }
    }

    public void cancelAlarm(Context context, String id) {
        try {
            // A non-numeric id is ignored, so nothing is cancelled.
            int numericId = Integer.parseInt(id);
            cancelAlarm(context, numericId);
        } catch (NumberFormatException e) {
            /* ignore */
        }
    }

    public void startAlertCloseParking(Context context, Place parking) {
        if (context != null && parking != null) {

            boolean active = new AppPreferences(context).getIsPushNotificationsEnabled();
            // Skipped when push notifications are disabled in preferences or the place is open all
            // day.
            if (active && !parking.is24h()) {
                long alarmInMilis = getAlarmTime(parking.getCloseHour(), parking.getCloseMinutes());
                setAlarm(context, AlarmsType.CLOSE_PARKING, alarmInMilis);
            }

        }
    }

    /**
     * Returns the next moment 30 minutes before closing, keeping the current seconds and
     * milliseconds. Closing at 00:15 first gives 23:45 of the previous day, which has passed, so a
     * day is added and the alarm lands at 23:45 today.
     */
    private long getAlarmTime(int closeHour, int closeMinutes) {
        Calendar timeOff9 = Calendar.getInstance();
        timeOff9.set(Calendar.HOUR_OF_DAY, closeHour);
        timeOff9.set(Calendar.MINUTE, closeMinutes);
        timeOff9.add(Calendar.MINUTE, -30);

        if (timeOff9.before(Calendar.getInstance())) { // Si la hora de cierre es menor (p.e 8 de la mañana) y la hora de cierre menos media hora (07:30) ya han pasado, se programará para mañana.
            timeOff9.add(Calendar.DAY_OF_MONTH, 1);
        }
        Timber.d("ALARMA PROGRAMADA PARA: " + Utils.getStringFromDate(timeOff9.getTime()));
        return timeOff9.getTimeInMillis();
    }

    public void startAlertReserve(Context context, int id, String iniDate, String parkingName) {
        Timber.d("ALARMA ID: " + id);
        if ((context) != null) {
            // The start time must be in the fourteen-digit yyyyMMddHHmmss form.
            Date dInitDate = Utils.getDateFromString(iniDate, "yyyyMMddHHmmss");

            // 24 * 60 * 60000 is 86,400,000 ms; for a reservation starting within a day this
            // trigger is already past and fires at once.
            long timer1 = dInitDate.getTime() - (24 * 60 * 60000); // 24h antes
            String message1 = context.getString(R.string.alarma_24h_before, Utils.getStringFromDate(dInitDate, "HH:mm"), parkingName);
            // id * 10 + 1 keeps the reservation's own id for its expiration alarm.
            setAlarm(context, AlarmsType.BEFORE_24H, timer1, id * 10 + 1, message1);

            // 3 * 60 * 60000 is 10,800,000 ms after the start.
            long timer2 = dInitDate.getTime() + 3 * 60 * 60000; // 3h después
            String message2 = context.getString(R.string.alarma_after_3h, parkingName);
            // id * 10 + 1 and id * 10 must match cancelAlarmReserve, which also cancels the
            // expiration alarm at id. For example, reservation 7 uses request codes 71 and 70.
            setAlarm(context, AlarmsType.AFTER_3H, timer2, id * 10, message2); // Dos alarmas no pueden tener el mismo id
        }
    }


    public void cancelAlarmReserve(Context context, int id) {
        Timber.d("ALARMA ID: " + id);
        // The plain id is the request code of the expiration alarm from
        // startAlertReserveExpiration; the other two are the reminders from startAlertReserve.
        cancelAlarm(context, id);
        cancelAlarm(context, id * 10 + 1);
        cancelAlarm(context, (id * 10));
    }

    public void startAlertReserveEndPromo(Context context, int finishPromoInMinutes) {
        if ((context) != null) {

            // Se programa una nueva alarma. Al programar sustituirá a la que exista para cuando la promoción finalice.
            cancelAlarm(context, Constants.CARD_NOTIFICATION_ALERT_ID);

            // The product is computed in int, so the minutes must stay below 35,792 for it to fit;
            // 15 minutes gives 900,000 ms.
            long time = new Date().getTime() + (finishPromoInMinutes * 60 * 1000); // Porque finishPromo es en min, se pasa a ms
            // The empty message is stored but onReceive builds this alarm's text itself and never
            // reads it.
            setAlarm(context, AlarmsType.NO_CARD_END_PROMO, time, Constants.CARD_NOTIFICATION_ALERT_ID, "");
        }
    }

    public void cancelAlertReserveEndPromo(Context context) {
        cancelAlarm(context, Constants.CARD_NOTIFICATION_ALERT_ID);
    }

    /**
     * Obtiene el mensaje a mostrar una vez la reserva vigente ha concluido su promoción.
     */
    private String getReserveEndPromoNotificationText(Context context) {
        // Four outcomes: no cards with a promo gives the savings text followed by the add-card
        // text; no cards without a promo gives the add-card text; cards with a promo gives the
        // savings text; cards without a promo leave the empty string.
        String alarmaNoCardEnd = "";
        List<CreditCard> cards = new AppPreferences(context).getCards();
        Reservation reserve = ReservationsManager.getInstance().getSelectedReservation();
        if (cards == null || cards.isEmpty()) {
            if (reserve != null && reserve.hasPromo()) { // Promoción finalizada, sin tarjeta. Indicar cuánto se ha ahorrado.
                String promoText = context.getString(R.string.reserve_add_card_promo, reserve.getPromoMoney());
                alarmaNoCardEnd = String.format("%1$s %2$s", promoText, context.getString(R.string.reserve_add_card));
            } else {
                alarmaNoCardEnd = context.getString(R.string.reserve_add_card); // Sin tarjeta y sin promoción.
            }
        } else if (reserve != null && reserve.hasPromo()) {
            alarmaNoCardEnd = context.getString(R.string.reserve_add_card_promo, reserve.getPromoMoney());
        }
        return alarmaNoCardEnd;
    }

    /**
     * Programa una alarma en la fecha de fin {@code endDate} de la reserva {@code reserveId}
     * para avisar de que la reserva ha expirado.
     */
    public void startAlertReserveExpiration(Context context, String reserveId, Date endDate, String parkingName) {
        Timber.d("ALARMA ID: " + reserveId);
        if (context != null && endDate != null) {
            // A reserveId that isn't an integer leaves -1 as request code and notification id, so
            // all such expiration alarms share one slot and replace each other.
            int id = -1;
            try {
                id = Integer.parseInt(reserveId);
            } catch (NumberFormatException e) {
                /* ignore */
            }
            String message = context.getString(R.string.notification_message_reservation_expired, parkingName);
            // The trigger is the end date itself, and this plain id is the one cancelAlarmReserve
            // clears.
            setAlarm(context, AlarmsType.RESERVATION_EXPIRE, endDate.getTime(), id, message);
        }
    }
}
