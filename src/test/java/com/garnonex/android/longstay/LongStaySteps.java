package com.garnonex.android.longstay;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.model.ddbb.DatabaseHelper;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.api.wrappers.BaseWrapper;
import com.garnonex.android.net.api.wrappers.long_stay.DoReserveLongStayResponse;
import com.garnonex.android.net.api.wrappers.long_stay.LongStayWrapper;
import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.ui.dialogfragments.PreScannDialogFragment;
import com.garnonex.android.utils.Utils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static org.junit.Assert.assertTrue;

/**
 * Steps shared by the long-stay tests (issue 13, jobs 44-46). Constants.ENABLE_LONG_STAY is off in
 * the code, so ParkingsLongStayHelper answers without loading parkings and LongStayWrapper.getReservations
 * neither asks the server nor fills the long-stay table; these steps do those two parts as the
 * switched-on code would, with the app's own wrapper and mapper.
 */
public final class LongStaySteps {

    private LongStaySteps() {
    }

    /** LongStayWrapper.getParkingsAndServices (GET parkingsag), as ParkingsLongStayHelper calls it when switched on. */
    public static void loadParkings() {
        final Boolean[] done = new Boolean[1];
        new LongStayWrapper(RuntimeEnvironment.getApplication()).getParkingsAndServices(new ApiListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                done[0] = response;
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                done[0] = false;
            }
        });
        Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0] != null;
            }
        }, 20000);
        assertTrue("parkingsag loaded", Boolean.TRUE.equals(done[0]));
    }

    /** A long-stay booking through LongStayWrapper.doReserve (as step 3 makes it); the backend's reservation. */
    public static Backend.Res reserve(String parkingId, String productId, Date start, Date end) {
        final Object[] done = new Object[1];
        new LongStayWrapper(RuntimeEnvironment.getApplication()).doReserve(parkingId, Steps.PLATE, Utils.getStringFromDate(start, "yyyyMMddHHmmss"),
                Utils.getStringFromDate(end, "yyyyMMddHHmmss"), "0", "0", "0", "", "", productId, "", "",
                new ApiListener<DoReserveLongStayResponse>() {
                    @Override
                    public void onResponse(DoReserveLongStayResponse response) {
                        done[0] = response;
                    }

                    @Override
                    public void onFailed(String exceptionMessage, Throwable reason) {
                        done[0] = exceptionMessage;
                    }
                });
        Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0] != null;
            }
        }, 20000);
        assertTrue(String.valueOf(done[0]), done[0] instanceof DoReserveLongStayResponse && ((DoReserveLongStayResponse) done[0]).isOK());
        List<Backend.Res> all = Host.backend().reservations();
        return all.get(all.size() - 1);
    }

    /** Taps Continue on the parking's message shown before the scan. */
    public static void continuePreScan(FragmentManager fm) {
        Host.idleFor(100);
        for (Fragment f : fm.getFragments()) {
            if (f instanceof PreScannDialogFragment) {
                ((PreScannDialogFragment) f).getDialog().findViewById(R.id.tvContinue).performClick();
                return;
            }
        }
        throw new AssertionError("no pre-scan message");
    }

    /**
     * The body of LongStayWrapper.getReservations when switched on: the user's GET reservationsag
     * list, parsed with the app's mapper, replaces the long-stay table. Returns the stored rows.
     */
    public static List<ReservationsResponse> storeServerReservations(Backend.User user) throws Exception {
        URL url = new URL(Host.backend().url() + "/console/index.php/api2/reservationsag/format/json?enduser_id=" + user.id);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = url.openStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        List<ReservationsResponse> list = BaseWrapper.getMapper().readValue(body.toString("UTF-8"), new TypeReference<List<ReservationsResponse>>() {});
        RuntimeExceptionDao<ReservationsResponse, String> dao = DatabaseHelper.getHelper().getLongReservationsDao();
        for (ReservationsResponse r : dao.queryForAll()) {
            dao.delete(r);
        }
        for (ReservationsResponse r : list) {
            dao.create(r.getExtraInfo());
        }
        return dao.queryForAll();
    }
}
