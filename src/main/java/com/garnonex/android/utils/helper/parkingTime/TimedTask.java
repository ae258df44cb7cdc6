/*
 * Describes a delayed job by its id, Runnable and delay.
 */
package com.garnonex.android.utils.helper.parkingTime;

public interface TimedTask {
    Integer getTaskId();
    Runnable getTask();
    long getDelay();
}
