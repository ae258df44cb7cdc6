/*
 * Polls the server every 30 seconds for the reservation that was selected at construction, and
 * stops once a response reports its type as DENTRO_PARKING. The constructor schedules the first
 * poll, and each poll re-posts itself. A matching response dismisses the alert dialog, calls stop
 * and then calls onManualExit. Otherwise the loop runs until the owner calls stop.
 */
package com.garnonex.android.utils.helper.pooling;

import android.content.Context;
import android.os.Handler;

import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.enums.ReservaStatusType;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.utils.Utils;

public class ErrorOpenDoorInHelper implements ApiListener<Reservation> {

    private Handler handler;
    private Runnable runnableTime;
    private ErrorOpenDoorInListener listener;
    private Reservation reservation;

    public ErrorOpenDoorInHelper(Context context, ErrorOpenDoorInListener listener) {
        this.listener = listener;
        // The reservation is captured only here, so every later poll asks about this id even if
        // the selected reservation changes.
        reservation = ReservationsManager.getInstance().getSelectedReservation();
        handler = new Handler();
        runnableTime = new Runnable() {
            public void run() {
                ReservationsManager.getInstance().updateReservation(reservation.getId(), ErrorOpenDoorInHelper.this);
                // Re-posting runs the poll every 30 seconds (30 * 1000 ms) whatever the outcome.
                // Only removeCallbacks in stop ends the chain.
                handler.postDelayed(runnableTime, 30 * 1000);
            }
        };
        handler.postDelayed(runnableTime, 30 * 1000);
    }

    public void stop() {
        // Removing the pending Runnable ends the self-rescheduling chain.
        handler.removeCallbacks(runnableTime);
    }

    @Override
    public void onResponse(Reservation response) {
        if(response != null) {
            // A null response or any other status is ignored, and polling continues.
            if(response.getType() == ReservaStatusType.DENTRO_PARKING) {
                Utils.dismissAlertDialog();
                this.stop();
                listener.onManualExit();
            }
        }
    }

    /**
     * Failures do nothing, so the next scheduled poll tries again.
     */
    @Override
    public void onFailed(String exceptionMessage, Throwable reason) {

    }

    public interface ErrorOpenDoorInListener {
        void onManualExit();
    }
}
