package com.garnonex.android.net.requests.user;

import com.garnonex.android.net.requests.BaseRequest;

/**
 * The plate goes under "licenseplate", the key LicensePlate reads back.
 */
public class AddLicensePlateRequest extends BaseRequest {

    private String licenseplate;

    private AddLicensePlateRequest(String plate) {
        super();
        this.licenseplate = plate;
    }

    public static AddLicensePlateRequest createAddLicensePlateRequest(String plate) {
        return new AddLicensePlateRequest(plate);
    }
}
