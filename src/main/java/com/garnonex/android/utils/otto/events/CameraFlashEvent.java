/*
 * Immutable event carrying a single turnOn flag for the camera flash.
 */
package com.garnonex.android.utils.otto.events;

public class CameraFlashEvent {

    private boolean turnOn;

    public CameraFlashEvent(boolean turnOn) {
        this.turnOn = turnOn;
    }

    public boolean isTurnOn() {
        return turnOn;
    }

}
