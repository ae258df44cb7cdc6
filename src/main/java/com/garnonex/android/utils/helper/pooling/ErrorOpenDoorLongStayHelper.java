/*
 * Polls for long-stay reservations every 30 seconds while the hosting activity is not finishing.
 * After each non-null answer it reads row reservationID from the local database and checks the car
 * flags against the expected type. IN needs the car in and not out. OUT needs the car both in and
 * out, or no row at all. On a match, the alert dialog is dismissed, polling stops and the listener
 * receives the type.
 */
package com.garnonex.android.utils.helper.pooling;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.garnonex.android.model.ddbb.DatabaseHelper;
import com.garnonex.android.model.enums.ErrorOpenDoorType;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.api.wrappers.long_stay.LongStayWrapper;
import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.utils.Utils;

import java.sql.SQLException;

public class ErrorOpenDoorLongStayHelper implements ApiListener<Boolean> {

    private Activity activity;
    private Handler handler;
    private int reservationID;
    private ErrorOpenDoorType errorOpenDoorType;
    private ErrorOpenDoorLongStayListener listener;
    private Runnable runnableTime;
    private LongStayWrapper wrapper;

    public ErrorOpenDoorLongStayHelper(Context context, int reservationID, ErrorOpenDoorType errorOpenDoorType, ErrorOpenDoorLongStayListener listener) {
        this.reservationID = reservationID;
        this.errorOpenDoorType = errorOpenDoorType;
        this.listener = listener;
        // The context is cast to Activity, so callers must pass an Activity. Its isFinishing state
        // gates each poll.
        this.activity = (Activity) context;
        wrapper = new LongStayWrapper(context);
        handler = new Handler();
        runnableTime = new Runnable() {
            public void run() {
                // Once the activity is finishing, the Runnable neither polls nor re-posts, so the
                // loop ends even without a call to stop.
                if(!activity.isFinishing()) {
                    wrapper.getReservations(ErrorOpenDoorLongStayHelper.this);
                    handler.postDelayed(runnableTime, 30 * 1000);
                }
            }
        };
        handler.postDelayed(runnableTime, 30 * 1000);
    }

    public void stop() {
        handler.removeCallbacks(runnableTime);
    }

    @Override
    public void onResponse(Boolean response) {
        // Only the Boolean's non-null state is checked, never its value. The decision rests on the
        // local row read next.
        if(response != null) {
            ReservationsResponse reservation = null;
            try {
                // The key is looked up as a String. On SQLException the row stays null, which for
                // OUT counts as a match.
                reservation = DatabaseHelper.getHelper().getLongReservationsDao().queryForId(String.valueOf(reservationID));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            switch (errorOpenDoorType) {
                case IN:
                    // Example: carIn true and carOut false completes an IN wait, while carIn true
                    // and carOut true does not.
                    if(reservation != null && reservation.isCarIn() && !reservation.isCarOut()) {
                        this.onResponse();
                    }
                    break;
                case OUT:
                    // A missing row is taken as a match for OUT, so it completes the wait just
                    // like in-and-out flags do.
                    if(reservation != null) {
                        if(reservation.isCarIn() && reservation.isCarOut()) {
                            this.onResponse();
                        }
                    } else {
                        this.onResponse();
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailed(String exceptionMessage, Throwable reason) {

    }

    /**
     * Both cases complete here. stop removes the next 30-second poll before the listener is told.
     */
    private void onResponse() {
        Utils.dismissAlertDialog();
        this.stop();
        listener.onManualExit(errorOpenDoorType);
    }

    public interface ErrorOpenDoorLongStayListener {
        void onManualExit(ErrorOpenDoorType errorOpenDoorType);
    }
}
