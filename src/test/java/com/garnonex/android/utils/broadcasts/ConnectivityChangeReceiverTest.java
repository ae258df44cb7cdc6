/*
 * Exercises ConnectivityChangeReceiver through real connectivity broadcasts. Failed door scans are
 * put straight into the ScanQRFail table, and the stub Backend is reached through Host.
 * connectivity() builds the system intent, and logs() filters the backend's recorded events down
 * to the barrier-log uploads, so the tests can compare the stored rows with what reached the
 * server. Each test polls with Host.idleUntil until the receiver's static imbusy flag is clear and
 * the expected server activity has been recorded.
 */
package com.garnonex.android.utils.broadcasts;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.garnonex.android.Host;
import com.garnonex.android.Steps;
import com.garnonex.android.model.ddbb.DatabaseHelper;
import com.garnonex.android.model.ddbb.ScanQRFail;
import com.garnonex.android.model.enums.ErrorOpenDoorType;
import com.garnonex.android.model.enums.OpenDoorErrorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityChangeReceiverTest {

    /** Failed door scans stored offline are sent to the server when the network comes back, and their rows deleted. */
    @Test
    public void storedFailedScansAreUploadedWhenBackOnline() throws Exception {
        final Backend.User user = Steps.user("offline@example.com");
        // Two rows for one user, one IN and one OUT, both marked NO_NETWORK_AVAILABLE. Reservation
        // 7 is expected first in the logs and 8 second.
        DatabaseHelper.getHelper().getScansQRFailsDao().create(new ScanQRFail("7", "" + user.id, new Date(),
                ErrorOpenDoorType.IN, OpenDoorErrorType.NO_NETWORK_AVAILABLE));
        DatabaseHelper.getHelper().getScansQRFailsDao().create(new ScanQRFail("8", "" + user.id, new Date(),
                ErrorOpenDoorType.OUT, OpenDoorErrorType.NO_NETWORK_AVAILABLE));

        // EXTRA_NO_CONNECTIVITY true means the network is gone, so nothing is sent: after idling
        // 300 both rows remain and there is no log event.
        connectivity(true);
        Host.idleFor(300);
        assertEquals(2, DatabaseHelper.getHelper().getScansQRFailsDao().queryForAll().size());
        assertTrue(logs().isEmpty());

        connectivity(false);
        // Regaining the network starts the upload. The check needs both log events and imbusy
        // false, so the row count below is read only once the receiver is done.
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logs().size() == 2 && !ConnectivityChangeReceiver.imbusy;
            }
        }, 10000));
        assertEquals(0, DatabaseHelper.getHelper().getScansQRFailsDao().queryForAll().size());
        assertTrue(logs().get(0).contains("\"reservation_id\":\"7\""));
        assertTrue(logs().get(1).contains("\"reservation_id\":\"8\""));
        assertTrue(logs().get(1).contains("\"reason\":\"NO_NETWORK_AVAILABLE\""));
    }

    /** A scan the server does not take (the session ended meanwhile) stays stored for the next time. */
    @Test
    public void failedScanRefusedByTheServerIsKept() throws Exception {
        final Backend.User user = Steps.user("refused@example.com");
        DatabaseHelper.getHelper().getScansQRFailsDao().create(new ScanQRFail("9", "" + user.id, new Date(),
                ErrorOpenDoorType.IN, OpenDoorErrorType.NO_NETWORK_AVAILABLE));
        // With sessions and refresh tokens both expired, the receiver's attempt to renew the
        // session shows up as the refreshsession call that the wait looks for.
        Host.backend().expireSessions();
        Host.backend().expireRefreshTokens();

        connectivity(false);
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ConnectivityChangeReceiver.imbusy
                        && Host.backend().calls().contains("POST /console/index.php/api2/refreshsession");
            }
        }, 10000));
        List<ScanQRFail> kept = DatabaseHelper.getHelper().getScansQRFailsDao().queryForAll();
        assertEquals(1, kept.size());
        // Deleting the kept row leaves the table empty afterwards.
        DatabaseHelper.getHelper().getScansQRFailsDao().delete(kept);
    }

    /** The connectivity broadcast the system sends. */
    private static void connectivity(boolean lost) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, lost);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    /**
     * Only events whose text starts with logbarrieractions are kept, which keeps the backend's
     * other recorded events out of the count.
     */
    private static List<String> logs() {
        List<String> logs = new ArrayList<>();
        for (String event : Host.backend().events()) {
            if (event.startsWith("logbarrieractions")) {
                logs.add(event);
            }
        }
        return logs;
    }
}
