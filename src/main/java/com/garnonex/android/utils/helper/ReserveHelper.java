/*
 * Schedules a single reservation refresh on the main thread ten seconds after construction;
 * nothing repeats it. When the reservations manager answers successfully, an AlarmInEvent is
 * posted on the bus so subscribers can react. A failed refresh posts nothing.
 */
package com.garnonex.android.utils.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.AlarmInEvent;

import java.util.List;

public class ReserveHelper {

    public ReserveHelper(Context context) {

        // Because the handler is bound to the main looper, the runnable runs on the UI thread
        // whichever thread builds the helper.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnableTime = new Runnable() {

            @Override
            public void run() {
                ReservationsManager.getInstance().updateReservations(new ApiListener<List<Reservation>>() {
                    @Override
                    public void onResponse(List<Reservation> response) {
                        BusProvider.getInstance().post(new AlarmInEvent());
                    }

                    @Override
                    public void onFailed(String exception, Throwable ex) {

                    }
                });
            }
        };
        // refresh the reservations after 10 seconds
        handler.postDelayed(runnableTime, 1000 * 10);
    }
}
