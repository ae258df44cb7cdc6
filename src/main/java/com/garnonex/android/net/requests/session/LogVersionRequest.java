/*
 * Builds the body of a request that reports the app version, OS release, device build details and
 * SIM carrier. All four values are read once, in the private constructor, through the protected
 * helpers, so a request reflects the device at the moment createLogVersionRequest is called; the
 * setters can overwrite them afterwards. Each helper catches its own exceptions and falls back to
 * a fixed string, so these lookups never make construction throw.
 */
package com.garnonex.android.net.requests.session;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.net.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

public class LogVersionRequest extends BaseRequest {

    @SerializedName("version")
    private String applicationVersion;

    @SerializedName("osv")
    private String osVersion;

    @SerializedName("dev")
    private String device;

    @SerializedName("carrier")
    private String carrier;

    /**
     * The helpers are protected and called from here, so a subclass can override them to supply
     * other values.
     */
    private LogVersionRequest() {
        super();
        applicationVersion = getApplicationVersionCode();
        osVersion = getOsVersionString();
        device = getDeviceVersion();
        carrier = getCarrierVersion();
    }

    public static LogVersionRequest createLogVersionRequest() {
        return new LogVersionRequest();
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    /**
     * Formats the release name and API level, e.g. release R at level N gives "android R - Api
     * Level N"; on any exception the result is "android - unknown".
     */
    protected String getOsVersionString() {
        String versionInfo;
        try {
            versionInfo = String.format(
                 "android %s - Api Level %d",
                 Build.VERSION.RELEASE,
                 Build.VERSION.SDK_INT);
        } catch (Exception e) {
            Timber.e("Error obteniendo información del sistema operativo", e);
            versionInfo = "android - unknown";
        }
        return versionInfo;
    }

    protected String getCarrierVersion() {
        String carrierInfo;
        try {
            TelephonyManager telMgr = (TelephonyManager) ParkingKongApplication.getApplication().
                    getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telMgr.getSimState();
            // The operator name is used only when the SIM is READY and the name is non-empty; an
            // absent or not-ready SIM, an empty name, or any exception such as a missing telephony
            // service all give the empty string.
            if ( simState == TelephonyManager.SIM_STATE_READY && !TextUtils.isEmpty(telMgr.getSimOperatorName()) ) {
                carrierInfo = telMgr.getSimOperatorName();
            } else {
                carrierInfo = "";
            }
        } catch (Exception e) {
            Timber.e("Error obteniendo el operador de telefonía", e);
            carrierInfo = "";
        }
        return carrierInfo;
    }

    protected String getDeviceVersion() {
        String deviceInfo;
        try{
            // Thirteen Build fields are joined with " - "; a null field prints as "null" through
            // %s rather than failing.
            deviceInfo = String.format(
                    "%s - %s - %s - %s - %s - %s - %s - %s - %s - %s - %s - %s - %s",
                    Build.BRAND,
                    Build.MANUFACTURER,
                    Build.MODEL,
                    Build.PRODUCT,
                    Build.DISPLAY,
                    Build.DEVICE,
                    Build.BOARD,
                    Build.CPU_ABI,
                    Build.CPU_ABI2,
                    Build.BOOTLOADER,
                    Build.HARDWARE,
                    Build.TAGS,
                    Build.TYPE
            );

            String radioInfo;
            // Below API 14 the static RADIO field is read; from 14 on Build.getRadioVersion() is
            // called, matching the TargetApi annotations on the two helpers.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                radioInfo = getRadioInfoAPILower();
            } else {
                radioInfo = getRadioInfoAPI14();
            }

            // The radio string is appended as a fourteenth " - " segment.
            deviceInfo = String.format("%s - %s", deviceInfo, radioInfo);
        } catch (Exception e) {
            // If anything above throws, the partial string is discarded and the whole value
            // becomes "unknown".
            Timber.e("Error obteniendo información del dispositivo", e);
            try {
                deviceInfo = "unknown";
            } catch (Exception e1) {
                deviceInfo = "";
            }
        }

        return deviceInfo;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private String getRadioInfoAPI14(){
        return Build.getRadioVersion();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private String getRadioInfoAPILower(){
        return Build.RADIO;
    }
}
