/*
 * Makes sure the session holds long stay parkings before the caller goes on, and reports readiness
 * through the listener. All the work runs in the constructor. When the long stay flag is off, or
 * the session already has a non-empty list, the listener gets true at once. Otherwise the wrapper
 * fetches parkings and services, and when it answers, the session list is cut down to active
 * entries before the listener hears the result. Failures are passed on unchanged.
 */
package com.garnonex.android.utils.helper;

import android.content.Context;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.SessionManager;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.api.wrappers.long_stay.LongStayWrapper;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;

import java.util.ArrayList;
import java.util.List;

public class ParkingsLongStayHelper {

    public ParkingsLongStayHelper(final Context mContext, final ApiListener<Boolean> listener) {
        if (Constants.ENABLE_LONG_STAY) {
            SessionManager session = ParkingKongApplication.getSession();

            List<ParkingLongStayResponse> parkings = session.getParkingsLongStay();

            // A null list and an empty list both count as not loaded, so either one starts a
            // fetch.
            if (parkings != null && !parkings.isEmpty()) {
                listener.onResponse(true);
            } else {
                LongStayWrapper wrapper = new LongStayWrapper(mContext);
                wrapper.getParkingsAndServices(new ApiListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        // Filtering happens before the listener is told, so a caller that reads
                        // the session from its callback sees only active parkings.
                        onlySaveParkingActives();
                        listener.onResponse(response);
                    }

                    @Override
                    public void onFailed(String exception, Throwable ex) {
                        listener.onFailed(exception, ex);
                    }
                });
            }
        } else {
            listener.onResponse(true);
        }
    }

    /**
     * Keeps only the active long stay parkings in the session.
     */
    private void onlySaveParkingActives() {
        List<ParkingLongStayResponse> parkings = new ArrayList<>();
        SessionManager session = ParkingKongApplication.getSession();
        for (ParkingLongStayResponse parking : session.getParkingsLongStay()) {
            if (parking.isActive()) {
                parkings.add(parking);
            }
        }
        session.setParkingsLongStay(parkings);
    }

}
