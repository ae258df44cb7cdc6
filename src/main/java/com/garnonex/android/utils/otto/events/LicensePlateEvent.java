/*
 * Bus event holding one LicensePlate. Because the payload has a setter, whoever holds the event
 * can replace it after construction.
 */
package com.garnonex.android.utils.otto.events;

import com.garnonex.android.model.classes.users.LicensePlate;

public class LicensePlateEvent {

    private LicensePlate licensePlate;

    public LicensePlateEvent(LicensePlate licensePlate){
        this.licensePlate = licensePlate;
    }

    public LicensePlate getLicensePlate(){
        return licensePlate;
    }

    public void setLicensePlate(LicensePlate licensePlate) {
        this.licensePlate = licensePlate;
    }
}
