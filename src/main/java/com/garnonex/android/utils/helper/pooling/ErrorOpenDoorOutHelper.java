/*
 * Polls the server every 30 seconds for the reservation that was selected at construction, and
 * treats a null response as the end of the wait. It then dismisses the alert dialog, stops polling
 * and calls onManualExit. The constructor starts the loop, and each run re-posts itself until stop
 * removes it.
 */
package com.garnonex.android.utils.helper.pooling;

import android.content.Context;
import android.os.Handler;

import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.utils.Utils;

public class ErrorOpenDoorOutHelper implements ApiListener<Reservation> {

    private Handler handler;
    private Runnable runnableTime;
    private ErrorOpenDoorOutListener listener;
    private Reservation reservation;
    private AppPreferences preferences;

    public ErrorOpenDoorOutHelper(Context context, ErrorOpenDoorOutListener listener) {
        this.listener = listener;
        preferences = new AppPreferences(context);
        // The reservation is captured only once, so every poll asks about the same id.
        reservation = ReservationsManager.getInstance().getSelectedReservation();
        handler = new Handler();
        runnableTime = new Runnable() {
            public void run() {
                ReservationsManager.getInstance().updateReservation(reservation.getId(), ErrorOpenDoorOutHelper.this);
                // Re-posting keeps a 30-second (30 * 1000 ms) cadence whatever the response was.
                // Only stop ends the chain.
                handler.postDelayed(runnableTime, 30 * 1000);
            }
        };
        handler.postDelayed(runnableTime, 30 * 1000);
    }

    public void stop() {
        handler.removeCallbacks(runnableTime);
    }

    @Override
    public void onResponse(Reservation reserva) {
        // Only a null response ends the wait, and any non-null reservation keeps polling. Failures
        // go to onFailed, which does nothing, so errors never end it.
        if(reserva == null) {
            Utils.dismissAlertDialog();
            this.stop();
            listener.onManualExit();
        }
    }

    @Override
    public void onFailed(String exceptionMessage, Throwable reason) {

    }

    public interface ErrorOpenDoorOutListener {
        void onManualExit();
    }
}
