/*
 * Bus event carrying an OpenDoorErrorType. The setter lets a holder swap in another error type
 * after construction.
 */
package com.garnonex.android.utils.otto.events;

import com.garnonex.android.model.enums.OpenDoorErrorType;

public class AdelanteEvent {
    private OpenDoorErrorType mErrorType;

    public AdelanteEvent(OpenDoorErrorType errorType){
        mErrorType = errorType;
    }

    public OpenDoorErrorType getErrorType(){
        return mErrorType;
    }

    public void setErrorType(OpenDoorErrorType errorType) {
        this.mErrorType = errorType;
    }
}
