/*
 * Maps the one-letter parking type codes from the API to constants, and each constant to the
 * drawable icon shown for its type.
 */
package com.garnonex.android.net.api.wrappers.long_stay;

import com.garnonex.android.R;

import timber.log.Timber;

public enum ParkingLongStayType {
    AEROPUERTO("A"),
    ESTACION("E"),
    PUERTO("P");
 
	private final String code;

    private ParkingLongStayType(String code) {
        this.code = code;
    }
 
    @Override
    public String toString() {
    	return code;
    }
    
    /**
     * Matches on the code returned by toString; an unknown or null code logs a warning and returns
     * null, so callers must handle null.
     */
    public static ParkingLongStayType fromValue(String typeCode) {
        for (ParkingLongStayType parkingLongStayType : ParkingLongStayType.values()) {
        	if (parkingLongStayType.toString().equals(typeCode)) {
        		return parkingLongStayType;
            }
        }
        Timber.w("Invalid type code: " + typeCode);
        return null;
    }


    public int getDrawable() {
        switch (this){
            case AEROPUERTO: return R.drawable.airport;
            case ESTACION: return R.drawable.station;
            case PUERTO: return R.drawable.boat;
            default: return 0;
        }
    }
}
