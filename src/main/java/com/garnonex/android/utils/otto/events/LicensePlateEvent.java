package com.garnonex.android.utils.otto.events;

import com.garnonex.android.model.classes.users.LicensePlate;

/**
 * Bus event carrying a LicensePlate; the setter allows replacing it.
 */
public class LicensePlateEvent {

    private LicensePlate matriculasResponse;

    public LicensePlateEvent(LicensePlate matriculasResponse){
        this.matriculasResponse = matriculasResponse;
    }

    public LicensePlate getLicensePlate(){
        return matriculasResponse;
    }

    public void setLicensePlate(LicensePlate matriculasResponse) {
        this.matriculasResponse = matriculasResponse;
    }
}
