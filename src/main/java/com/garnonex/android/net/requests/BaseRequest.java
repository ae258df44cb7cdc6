/*
 * Base for request bodies. Each instance builds a RequestInfo in its constructor holding an OS
 * code, the app's version code and the device language, and subclasses add their own fields.
 * RequestInfo is an inner class, so its constructor can call getApplicationVersionCode on the
 * enclosing request.
 */
package com.garnonex.android.net.requests;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.configuration.AppPreferences;

import java.util.Locale;

import timber.log.Timber;

public class BaseRequest {

    private RequestInfo appRequestInfo;

    protected BaseRequest() {
        setAppRequestInfo(new RequestInfo());
    }

    public RequestInfo getAppRequestInfo() {
        return appRequestInfo;
    }

    public void setAppRequestInfo(RequestInfo appRequestInfo) {
        this.appRequestInfo = appRequestInfo;
    }

    /**
     * Reads versionCode from the package manager for the application's own package. If the lookup
     * throws NameNotFoundException, it logs the error and returns "0".
     */
    protected String getApplicationVersionCode(){
        String versionCode;
        try {
            PackageInfo pInfo = ParkingKongApplication.getApplication().getPackageManager().getPackageInfo(ParkingKongApplication.getApplication().getPackageName(), 0);
            versionCode =  String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "An error occurred while getting the application version");
            versionCode = "0";
        }

        return versionCode;
    }

    public class RequestInfo {
        private String os;
        private String version;
        private String lang;

        /**
         * Private, so only BaseRequest can create one. The values are taken once here, so a later
         * locale change is not seen unless setLang is called.
         */
        private RequestInfo() {
            os = "1";
            version = getApplicationVersionCode();
            // Uses the language code alone, such as "en", without the country.
            lang = Locale.getDefault().getLanguage();

            new AppPreferences(ParkingKongApplication.getApplication());
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }
    }
}
