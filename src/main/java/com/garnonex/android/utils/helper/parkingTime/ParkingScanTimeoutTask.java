/*
 * Runs one shared timed task that, when its delay expires, logs the timeout and posts a
 * ParkingScanTimeoutEvent on the bus from BusProvider. TimingHelper reads its id, Runnable and
 * delay through TimedTask, schedules it with postDelayed and cancels it by that id.
 */
package com.garnonex.android.utils.helper.parkingTime;

import com.garnonex.android.configuration.Constants;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.ParkingScanTimeoutEvent;

import timber.log.Timber;

public class ParkingScanTimeoutTask implements TimedTask {

    /* Constants */
    public static final String TAG = ParkingScanTimeoutTask.class.getSimpleName();
    public static final long PARKING_SCAN_TIMEOUT = Constants.TIMEOUT_CAMERA_DURATION;

    /* Task */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Timber.i("timed out");
            BusProvider.getInstance().post(new ParkingScanTimeoutEvent());
        }
    };

    /* Singleton */
    private static ParkingScanTimeoutTask mInstance;
    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized ParkingScanTimeoutTask getInstance(){
        if (mInstance == null){
            mInstance = new ParkingScanTimeoutTask();
        }
        return mInstance;
    }

    private ParkingScanTimeoutTask() {}

    @Override
    public Integer getTaskId() {
        return Constants.TASK_ID_PARKING_SCAN_TIMEOUT;
    }

    @Override
    public Runnable getTask() {
        return mRunnable;
    }

    @Override
    public long getDelay() {
        return PARKING_SCAN_TIMEOUT;
    }

}
