/*
 * Wraps one private SharedPreferences file, named after the class. It holds push-registration
 * data, the refresh token, points, a JSON list of saved credit cards, a temporary card, the log
 * version type and a finished-reservations count. A single editor, created in the constructor, is
 * reused by every writer, and each write ends in commit, so the change is stored synchronously
 * before the method returns. Cards are converted to and from JSON with Jackson, and read failures
 * give null instead of an exception. getDeviceID creates an identifier on its first call and
 * returns the stored one afterwards.
 */
package com.garnonex.android.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.session.LogVersionResponse;
import com.garnonex.android.model.classes.users.Card;
import com.garnonex.android.model.classes.users.CreditCard;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class AppPreferences {

    private String            APP_SHARED_PREFS      = AppPreferences.class.getSimpleName();
    private String            UNIQUE_ID             = "UNIQUE_ID";

    // Shared Preferences
    private SharedPreferences sharedPrefs;
    /**
     * Shared by all writers. Every write path commits its own changes, so no pending edit is left
     * over for the next caller.
     */
    private SharedPreferences.Editor prefsEditor;

    // Other
    private Context           context;
    private String PUNTOS = "puntos";
    private String CARDS = "tarjetas";
    private String LOG_VERSION_TYPE = "logVersionType";
    private String PROPERTY_REG_ID = "registration_id";
    private String PROPERTY_APP_VERSION = "appVersion";
    private String PROPERTY_EXPIRATION_TIME = "onServerExpirationTimeMs";
    private String PROPERTY_USER = "user_push";
    private String PUSH_NOTIFICATIONS = "push_notifications";
    private String FIRST_APP_SCREEN = "first_app_screen";
    private String FIRST_APP_LAUNCH = "first_app_launch";
    private String TUTORIAL_LAUNCH = "tutorial_launch";
    private String REFRESH_TOKEN = "refresh_token";
    private String TEMP_CARD = "temp_card";
    private String RESERVES_FINISHED = "reserves_finished";
    private String FAV_RESERVE_TYPE = "fav_reserve_type";

    public AppPreferences(Context context) {
        this.context = context;

        // Uses the class's simple name as the file name; MODE_PRIVATE limits the file to this app.
        sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        prefsEditor = sharedPrefs.edit();
    }

    public void setFirstAppScreen(int firstScreen) {
        prefsEditor.putInt(FIRST_APP_SCREEN, firstScreen);
        prefsEditor.commit();
    }

    public int getFirstAppScreen() {
        return sharedPrefs.getInt(FIRST_APP_SCREEN, 0);
    }

    /**
     * Stores the current user, the registration ID, the app versionCode and the
     * expiration time in the application's {@code SharedPreferences}.
     *
     * @param regId           registration ID
     * @param appVersion      application's version code from the {@code PackageManager}.
     * @param expirationTimeMs expiration time in milliseconds since epoch.
     */
    public void setPushNotificationsProperties(String regId, int appVersion, long expirationTimeMs) {
        // Stores the signed-in profile id next to the token. getPropertyUser returns it, or 0
        // after removePushNotificationsProperties.
        prefsEditor.putInt(PROPERTY_USER, UserProfileManager.getInstance().getUserProfileId());
        prefsEditor.putString(PROPERTY_REG_ID, regId);
        prefsEditor.putInt(PROPERTY_APP_VERSION, appVersion);
        prefsEditor.putLong(PROPERTY_EXPIRATION_TIME, expirationTimeMs);
        prefsEditor.commit();
    }

    public void removePushNotificationsProperties() {
        prefsEditor.remove(PROPERTY_USER);
        prefsEditor.remove(PROPERTY_REG_ID);
        prefsEditor.remove(PROPERTY_APP_VERSION);
        prefsEditor.remove(PROPERTY_EXPIRATION_TIME);
        prefsEditor.commit();
    }

    public String getPropertyRegId() {
        return sharedPrefs.getString(PROPERTY_REG_ID, "");
    }

    /**
     * With nothing stored this returns Integer.MIN_VALUE, a value no real version code takes;
     * getPropertyExpirationTime uses -1 the same way.
     */
    public int getPropertyAppVersion() {
        return sharedPrefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
    }

    public long getPropertyExpirationTime() {
        return sharedPrefs.getLong(PROPERTY_EXPIRATION_TIME, -1);
    }

    public int getPropertyUser() {
        return sharedPrefs.getInt(PROPERTY_USER, 0);
    }

    public void setPushNotificationsEnabled(boolean enabled) {
        prefsEditor.putBoolean(PUSH_NOTIFICATIONS, enabled);
        prefsEditor.commit();
    }

    /**
     * Defaults to true, so notifications count as enabled until they are explicitly turned off.
     */
    public boolean getIsPushNotificationsEnabled() {
        return sharedPrefs.getBoolean(PUSH_NOTIFICATIONS, true);
    }

    /**
     * Clears the log version type, points and cards from the file first, then drops the
     * reservation held by the session and the selected one in ReservationsManager. The argument is
     * logged only at debug level, which the application's Timber tree discards.
     */
    public void removeReserve(String from) {
        Timber.d(from);
        prefsEditor.remove(LOG_VERSION_TYPE);
        prefsEditor.remove(PUNTOS);
        prefsEditor.remove(CARDS);
        prefsEditor.commit();

        ParkingKongApplication.getSession().removeReserve();
        ReservationsManager.getInstance().removeSelectedReservation();
    }

    /**
     * Removes only the refresh token; push properties, cards and points stay.
     */
    public void removeUser() {
        prefsEditor.remove(REFRESH_TOKEN);
        prefsEditor.commit();
    }

    public void setRefreshToken(String token){
        prefsEditor.putString(REFRESH_TOKEN, token);
        prefsEditor.commit();
    }

    public String getRefreshToken(){
        return sharedPrefs.getString(REFRESH_TOKEN, null);
    }

    public String getPoints(){
        return sharedPrefs.getString(PUNTOS, null);
    }

    public void setPoints(String points){
        prefsEditor.putString(PUNTOS, points);
        prefsEditor.commit();
    }

    /**
     * Returns null both when no cards are stored and when the stored JSON cannot be parsed, so
     * callers cannot tell these cases apart; a stored empty list comes back as an empty list.
     */
    public List<CreditCard> getCards(){
        String json = sharedPrefs.getString(CARDS, null);
        if(json == null){
            return null;
        } else {
            ObjectMapper mapper = new ObjectMapper();
            List<CreditCard> creditCards = null;

            try {
                // The TypeReference keeps the generic element type, so Jackson builds CreditCard
                // objects rather than maps.
                creditCards = mapper.readValue(json, new TypeReference<List<CreditCard>>(){});
            } catch (IOException e) {
                creditCards = null;
            }

            return creditCards;
        }
    }

    /**
     * If serialization fails, the stack trace is printed and the previously stored list is left as
     * it was.
     */
    public void setCards(List<CreditCard> cards) {
        ObjectMapper mapper = new ObjectMapper();

        try {
            String json = mapper.writeValueAsString(cards);

            prefsEditor.putString(CARDS, json);
            prefsEditor.commit();

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public void removeCards() {
        prefsEditor.remove(CARDS);
        prefsEditor.commit();
    }

    /**
     * A null type is ignored, and any stored value stays in place.
     */
    public void setLogVersionType(LogVersionResponse.LogVersionType logVersionType) {
        if (logVersionType != null) {
            prefsEditor.putInt(LOG_VERSION_TYPE, logVersionType.getNumber());
            prefsEditor.commit();
        }
    }

    public LogVersionResponse.LogVersionType getLogVersionType() {
        // 100 marks "absent": with no stored value getInt returns 100 and the method returns null,
        // while a stored number such as 2 goes through fromValue(2).
        int logVersionInt = sharedPrefs.getInt(LOG_VERSION_TYPE, 100);

        return logVersionInt == 100 ? null : LogVersionResponse.LogVersionType.fromValue(logVersionInt);
    }

    public void setTemporalCard(Card card){
        ObjectMapper mapper = new ObjectMapper();

        try {
            String json = mapper.writeValueAsString(card);

            prefsEditor.putString(TEMP_CARD, json);
            prefsEditor.commit();

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any IOException from Jackson leaves card null, so unreadable data gives null instead of an
     * exception.
     */
    public Card getTemporalCard(){
        String json = sharedPrefs.getString(TEMP_CARD, "");
        ObjectMapper mapper = new ObjectMapper();

        Card card = null;
        try {
            card = mapper.readValue(json, Card.class);
        } catch (IOException e) {

        }

        return card;
    }

    public void removeTemporalCard() {
        prefsEditor.remove(TEMP_CARD);
        prefsEditor.commit();
    }

    public int getNumReservesFinished() {
        return sharedPrefs.getInt(RESERVES_FINISHED, 0);
    }

    public void setNumReservesFinished(int reserves) {
        prefsEditor.putInt(RESERVES_FINISHED, reserves);
        prefsEditor.commit();
    }


    /**
     * Returns the stored id when there is one. Otherwise it takes TelephonyManager's device id, or
     * a random UUID when that is null, and stores the result so later calls return the same value.
     */
    public String getDeviceID() {
        String id = sharedPrefs.getString(UNIQUE_ID, null);

        if (id == null) {
            //Para dispositivo real
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (null != tm.getDeviceId()) {
                id = tm.getDeviceId();
            } else {
                //Para emulador / tablet
                id = UUID.randomUUID().toString();
            }

            prefsEditor.putString(UNIQUE_ID, id);
            prefsEditor.commit();
        }

        return id;
    }
}
