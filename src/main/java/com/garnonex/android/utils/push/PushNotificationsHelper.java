/*
 * Registers the device with Google Cloud Messaging and sends the resulting token to the app's
 * server, keeping the token in preferences. init checks Play Services, then asks getRegistrationId
 * whether the stored token is still usable; if not, a background task calls GCM register and
 * passes the token to registerToServer. The token, app version and an expiry one week ahead are
 * stored only when the server answers successfully, so a failed attempt leaves nothing stored and
 * the next init tries again. The single instance captures the application context when the class
 * loads, so the application must exist before getInstance is first called.
 */
package com.garnonex.android.utils.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.requests.user.RegisterPushTokenRequest;
import com.garnonex.android.net.response.BaseResponse;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import timber.log.Timber;

public class PushNotificationsHelper {

    private static PushNotificationsHelper mPushNotificationsHelper = new PushNotificationsHelper();

    /**
     * Shared with TaskRegisterGCM, which fetches the instance itself if init has not set it.
     */
    private GoogleCloudMessaging gcm;
    private Context mContext;

    //region CONSTRUCTORS

    private PushNotificationsHelper() {
        mContext = ParkingKongApplication.getApplication();
    }

    //endregion

    //region SINGLETON

    public static PushNotificationsHelper getInstance() {
        return mPushNotificationsHelper;
    }

    //endregion

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is stored with the token, so an app update changes it and forces a new
            // registration in getRegistrationId.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package here, so the checked exception is rethrown
            // unchecked rather than handled.
            throw new RuntimeException("Error al obtener versi\ufffdn: " + e);
        }
    }

    @SuppressLint("NewApi")
    public void init() {
        Timber.d("init device for push notifications!");
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(mContext);
            // An empty result means no stored token or a stale one, so registration runs again.
            if (getRegistrationId().equals("")) { // Register gcm if it is necessary
                TaskRegisterGCM registerTask = new TaskRegisterGCM();
                // Before Honeycomb executeOnExecutor does not exist, so execute is used; later
                // versions run on the thread pool instead of the default serial executor.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    registerTask.execute();
                } else {
                    registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } else {
            Timber.w("No se ha encontrado Google Play Services.");
        }
    }

    public boolean checkPlayServices() {
        boolean isCorrect = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (resultCode == ConnectionResult.SUCCESS) {
            isCorrect = true;
        }
        return isCorrect;
    }

    private String getRegistrationId() {
        AppPreferences appPreferences = new AppPreferences(mContext);
        String registrationId = appPreferences.getPropertyRegId();
        // getPropertyRegId must return non-null here, since length is called on it.
        if (registrationId.length() == 0) {
            Timber.d("Registro GCM no encontrado.");
            return "";
        }
        // Compruebo si la version, la caducidad y el usuario han cambiado
        int registeredUser = appPreferences.getPropertyUser();
        int registeredVersion = appPreferences.getPropertyAppVersion();
        long expirationTime = appPreferences.getPropertyExpirationTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        // The formatted date feeds only the log line below.
        String expirationDate = sdf.format(new Date(expirationTime));
        Timber.d("Registro GCM encontrado (usuario=" + registeredUser + ", version=" + registeredVersion + ", expira=" + expirationDate + ")");
        int currentVersion = getAppVersion(mContext);
        // Any one of three checks makes the token stale: a different app version, an expiry time
        // already passed, or a profile id different from the one stored at registration.
        if (registeredVersion != currentVersion) {
            Timber.d("Nueva versi\ufffdn de la aplicaci\ufffdn.");
            return "";
        } else if (System.currentTimeMillis() > expirationTime) {
            Timber.d("Registro GCM expirado.");
            return "";
        } else if (UserProfileManager.getInstance().getUserProfileId() != registeredUser) {
            Timber.d("Nuevo nombre de usuario.");
            return "";
        }

        return registrationId;
    }

    private class TaskRegisterGCM extends AsyncTask<String, Integer, String> {
        private static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; // Id de remitente de GCM
        /**
         * 1000 * 3600 * 24 * 7 is 604,800,000 ms, which fits in int before widening to long.
         */
        private static final long EXPIRATION_TIME_MS = 1000 * 3600 * 24 * 7; // 1 semana

        /**
         * Set in doInBackground and read later by the Retrofit callback; each task holds its own.
         */
        private String regid;

        @Override
        protected String doInBackground(String... params) {
            String msg = "";
            try {
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(mContext);
                }
                // register blocks on the network, which is why it runs in doInBackground; an
                // IOException skips registerToServer and stores nothing.
                regid = gcm.register(SENDER_ID);
                Timber.d("Registrado en GCM: registration_id=" + regid);

                registerToServer();
            } catch (IOException ex) {
                Timber.d("Error registro en GCM:" + ex.getMessage());
            }
            return msg;
        }

        private void registerToServer() {

            RegisterPushTokenRequest pushRequest = RegisterPushTokenRequest.createRegisterPushTokenRequest(regid);

            Callback<BaseResponse> callback = new Callback<BaseResponse>() {
                @Override
                public void onResponse(Response<BaseResponse> baseResponseResponse, Retrofit retrofit) {
                    if (baseResponseResponse.isSuccess()) {
                        // Persist the regID - no need to register again.
                        AppPreferences appPreferences = new AppPreferences(mContext);
                        // The expiry counts from the server's answer, not from the GCM
                        // registration.
                        appPreferences.setPushNotificationsProperties(regid,
                                getAppVersion(mContext),
                                System.currentTimeMillis() + EXPIRATION_TIME_MS);
                    } else {
                        Timber.e("Error storing push token");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Timber.e("Error storing push token:" + t.getLocalizedMessage(), t);
                }
            };

            // enqueue sends the request asynchronously, so the token is stored only later, in
            // onResponse.
            ParkingKong.getService().registerPushToken(pushRequest).enqueue(callback);
        }
    }
}
