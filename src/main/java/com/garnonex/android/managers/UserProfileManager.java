/*
 * Holds the signed-in user as a lazily created singleton and mirrors it into private
 * SharedPreferences as JSON, so the profile survives restarts. The constructor reads the stored
 * copy, and setUserProfile writes or removes it, also tagging crash reports with the user id when
 * that build flag is on. Calls that change data on the server (deleting a card, adding or deleting
 * a plate) send their request first and, on success, chain into refreshUserProfile. That method
 * downloads the user, stores it through setUserProfile and hands it to the listener. Adding a card
 * goes through CardWrapper instead and then refreshes the same way.
 */
package com.garnonex.android.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnonex.android.BuildConfig;
import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.model.classes.users.Card;
import com.garnonex.android.model.classes.users.CreditCard;
import com.garnonex.android.model.classes.users.LicensePlate;
import com.garnonex.android.model.classes.users.User;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.requests.user.AddLicensePlateRequest;
import com.garnonex.android.net.response.BaseResponse;
import com.garnonex.android.net.wrappers.cards.CardWrapper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class UserProfileManager {

    /**
     * Created on the first getInstance call; nothing in this class resets it.
     */
    private static UserProfileManager mUserProfileManager = null;

    private SharedPreferencesManager mSharedPreferencesManager = new SharedPreferencesManager();
    private User mUserProfile = null;

    /**
     * The first call builds the manager, which reads preferences through the application object,
     * so that object must already be available.
     */
    public static UserProfileManager getInstance() {
        if (mUserProfileManager == null) {
            mUserProfileManager = new UserProfileManager();
        }

        return mUserProfileManager;
    }

    private UserProfileManager() {
        mUserProfile = mSharedPreferencesManager.read();

        if (BuildConfig.ENABLED_CRASHLYTICS && mUserProfile != null) {
            Crashlytics.setUserIdentifier(mUserProfile.getId() + "");
        }
    }

    /**
     * Passing null deletes the stored JSON key as well as clearing the in-memory user; the
     * crash-report id is only updated for a non-null user.
     */
    public void setUserProfile(User userProfile) {
        mUserProfile = userProfile;
        mSharedPreferencesManager.write(mUserProfile);

        if (userProfile != null && BuildConfig.ENABLED_CRASHLYTICS && mUserProfile != null) {
            Crashlytics.setUserIdentifier(mUserProfile.getId() + "");
        }
    }

    /**
     * Returns 0 when no user is loaded.
     */
    public int getUserProfileId() {
        return mUserProfile != null ? mUserProfile.getId() : 0;
    }

    public Boolean isCorporateUser() {
        return mUserProfile != null && mUserProfile.isCorporateUser();
    }

    /**
     * With no user, a new empty list comes back and changes to it go nowhere.
     */
    public List<CreditCard> getCreditCards() {
        return mUserProfile != null ? mUserProfile.getCreditCards() : new ArrayList<CreditCard>();
    }

    public List<LicensePlate> getPlates() {
        return mUserProfile != null ? mUserProfile.getPlates() : new ArrayList<LicensePlate>();
    }

    /**
     * Never returns null: with no user it returns a new blank User that is neither kept nor
     * stored.
     */
    public User getUserProfile() {
        return mUserProfile == null ? new User() : mUserProfile;
    }

    /**
     * Works asynchronously, and the result arrives in the Retrofit callback. On a successful HTTP
     * response the body is stored first and the listener then gets getUserProfile, so a null body
     * reaches it as a blank User and also clears the stored copy. Non-success codes and network
     * failures both go to onFailed, and the listener may be null.
     */
    public void refreshUserProfile(final ApiListener<User> listener) {

        Call<User> call = ParkingKong.getService().getUser();
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Response<User> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    UserProfileManager.this.setUserProfile(response.body());

                    if (listener != null) {
                        listener.onResponse(UserProfileManager.this.getUserProfile());
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("Error getting user profile", new Exception("Error getting user profile"));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (listener != null) {
                    listener.onFailed(t.getMessage(), t);
                }
            }
        });

    }

    /**
     * Reports the card result from CardWrapper even when the following profile refresh fails, so a
     * stored card is never reported as an error. Unlike refreshUserProfile, the listener here and
     * in the methods below is called without a null check, so it must be supplied.
     */
    public void addCreditCard(Card card, final ApiListener<CardWrapper.CardStoredResult> listener) {
        new CardWrapper(ParkingKongApplication.getApplication()).addCard(card, new ApiListener<CardWrapper.CardStoredResult>() {
            @Override
            public void onResponse(CardWrapper.CardStoredResult cardInformation) {
                final CardWrapper.CardStoredResult createdCardInformation = cardInformation;
                UserProfileManager.this.refreshUserProfile(new ApiListener<User>() {
                    @Override
                    public void onResponse(User response) {
                        listener.onResponse(createdCardInformation);
                    }

                    @Override
                    public void onFailed(String exceptionMessage, Throwable reason) {
                        listener.onResponse(createdCardInformation);
                    }
                });
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                listener.onFailed(exceptionMessage, reason);
            }
        });
    }

    /**
     * On success the listener receives the refreshed User rather than the delete response, and a
     * refresh failure is reported as a failure of this call.
     */
    public void deleteCreditCard(int idCard, final ApiListener<User> listener) {

        Call<BaseResponse> call = ParkingKong.getService().deleteCreditCard(idCard);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    UserProfileManager.this.refreshUserProfile(listener);
                } else {
                    listener.onFailed("An error occurred while removing card information", new Exception("An error occurred while removing card information"));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onFailed(t.getMessage(), t);
            }
        });
    }

    /**
     * Follows the same request-then-refresh chain as deleteCreditCard, first wrapping the plate in
     * a request body.
     */
    public void addLicensePlate(String plate, final ApiListener<User> listener) {

        Call<BaseResponse> call = ParkingKong.getService().addLicensePlate(AddLicensePlateRequest.createAddLicensePlateRequest(plate));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    UserProfileManager.this.refreshUserProfile(listener);
                } else {
                    listener.onFailed("Error adding user license plate", new Exception("Error adding user license plate"));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onFailed(t.getMessage(), t);
            }
        });
    }

    public void deleteLicensePlate(String licensePlate, final ApiListener<User> listener) {

        Call<BaseResponse> call = ParkingKong.getService().deleteLicensePlate(licensePlate);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    UserProfileManager.this.refreshUserProfile(listener);
                } else {
                    listener.onFailed("Error removing user license plate", new Exception("Error removing user license plate"));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onFailed(t.getMessage(), t);
            }
        });

    }

    /**
     * Creates the preferences file, its editor and the Gson instance on first use and reuses them
     * afterwards.
     */
    private class SharedPreferencesManager {

        private static final String PREFERENCES_NAME = "USER_PROFILE_MANAGER";
        private static final String PREFERENCES_KEY_USER_PROFILE = "USER_PROFILE";

        SharedPreferences mSharedPreferences = null;
        SharedPreferences.Editor mSharedPreferencesEditor = null;
        Gson mGson = null;

        Gson getGson() {
            if (mGson == null) {
                mGson = new Gson();
            }

            return mGson;
        }

        SharedPreferences getSharedPreferences() {
            if (mSharedPreferences == null) {
                mSharedPreferences = ParkingKongApplication.getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            }

            return mSharedPreferences;
        }

        SharedPreferences.Editor getEditor() {
            if (mSharedPreferencesEditor == null) {
                mSharedPreferencesEditor = getSharedPreferences().edit();
            }

            return mSharedPreferencesEditor;
        }

        void write(User user) {
            if (user == null) {
                remove();
            } else {
                // commit writes synchronously on the calling thread, so the stored copy is up to
                // date by the time setUserProfile returns.
                getEditor().putString(PREFERENCES_KEY_USER_PROFILE, getGson().toJson(user)).commit();
            }
        }

        User read() {
            String storeUserProfile = getSharedPreferences().getString(PREFERENCES_KEY_USER_PROFILE, null);
            // An absent key gives null, which the constructor keeps as no user.
            return storeUserProfile != null ? getGson().fromJson(storeUserProfile, User.class) : null;
        }

        void remove() {
            getEditor().remove(PREFERENCES_KEY_USER_PROFILE).commit();
        }

    }

}
