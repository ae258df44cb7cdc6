/*
 * Builds two Retrofit services for the same API and adds JSON and session headers to every request
 * they send. A static initializer loads preferences and builds both services once, so the
 * application object must already exist when the class is first used. The interceptor shared by
 * both clients reads the static session token on each request. On an unauthorized response it
 * trades the stored refresh token for a new session, updates the token, profile and preferences,
 * and retries once. If that refresh fails, logout and then login events are posted to the main
 * thread.
 */
package com.garnonex.android.net;

import android.os.Handler;
import android.os.Looper;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.net.api.ApiConstants;
import com.garnonex.android.model.classes.users.User;
import com.garnonex.android.net.requests.session.RefreshSessionRequest;
import com.garnonex.android.net.response.session.RefreshSessionResponse;
import com.garnonex.android.utils.gson.BooleanAsIntAdapter;
import com.garnonex.android.utils.gson.DoubleTypeDeserializer;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.LoginRequiredEvent;
import com.garnonex.android.utils.otto.events.LogoutRequiredEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

import timber.log.Timber;

public class ParkingKong {

    private static ParkingKongService mService = null;
    /**
     * Configured like mService, except that its client's read and connect timeouts are set
     * explicitly to 10 seconds.
     */
    private static ParkingKongService mLongWaitingService = null;
    /**
     * Sent as the raw Authorization header value, with no scheme prefix; null means requests go
     * out without that header. It is written by callers and also by the refresh path on OkHttp's
     * threads.
     */
    private static String mSessionToken = null;
    
    private static AppPreferences mPreferences = null;
    /**
     * Plain Gson without the custom adapters, used only inside the interceptor to serialize the
     * refresh request and parse its response.
     */
    private static Gson mGson = null;
    
    static {
        mPreferences = new AppPreferences(ParkingKongApplication.getApplication());
        buildServices();
    }
    

    private static void buildServices() {
        mGson = new Gson();
        OkHttpClient client = new OkHttpClient();
        configureClientInterceptors(client);
        BooleanAsIntAdapter booleanAsIntAdapter = new BooleanAsIntAdapter();
        // Adapters are registered for both boxed and primitive types, because Gson looks up
        // Boolean.class and boolean.class separately.
        mService = new Retrofit.Builder()//
        .baseUrl(ApiConstants.url("https://api.carpark.example/console/index.php/api2/"))//
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(Boolean.class, booleanAsIntAdapter )
                .registerTypeAdapter(Boolean.TYPE, booleanAsIntAdapter )
                .registerTypeAdapter(Double.class, new DoubleTypeDeserializer())
                .registerTypeAdapter(Double.TYPE, new DoubleTypeDeserializer())
                .create())).build()//
        .create(ParkingKongService.class);
        
        OkHttpClient longWaitingClient = new OkHttpClient();
        longWaitingClient.setReadTimeout(10, TimeUnit.SECONDS);    
        longWaitingClient.setConnectTimeout(10, TimeUnit.SECONDS);    
        configureClientInterceptors(longWaitingClient);
        BooleanAsIntAdapter booleanAsIntAdapter1 = new BooleanAsIntAdapter();
        mLongWaitingService = new Retrofit.Builder()//
        .baseUrl(ApiConstants.url("https://api.carpark.example/console/index.php/api2/"))//
        .client(longWaitingClient)
        .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(Boolean.class, booleanAsIntAdapter1)
                .registerTypeAdapter(Boolean.TYPE, booleanAsIntAdapter1)
                .registerTypeAdapter(Double.class, new DoubleTypeDeserializer())
                .registerTypeAdapter(Double.TYPE, new DoubleTypeDeserializer())
                .create())).build()//
        .create(ParkingKongService.class);
    }

    
    /**
     * Registers an application interceptor, which may call proceed more than once: once for the
     * call, once for the refresh, and once for the retry.
     */
    private static void configureClientInterceptors(OkHttpClient client) {
        client.interceptors().add(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Timber.d("Intercepting request...");
                Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.header("Content-Type", "application/json");
                
                if(getSessionToken() != null)
                {
                	Timber.d("Adding session token");	
                	requestBuilder.header("Authorization", getSessionToken());
                }
                else
                	Timber.d("No session token available");
                
                requestBuilder.method(original.method(), original.body());
            	Request requestCall = requestBuilder.build();
            	Response response = chain.proceed(requestCall);
            	
                // Catch session expiration: try to refresh the session, otherwise the user is redirected to the login screen.
                if(response != null && response.code() == Constants.UNAUTHORIZED_REQUEST_API_RESPONSE_CODE)
                {
                	// Without both a stored refresh token and a loaded profile, the unauthorized
                	// response goes back to the caller unchanged and no logout or login event is
                	// fired.
                	String refreshToken = mPreferences.getRefreshToken();
                	User user = UserProfileManager.getInstance().getUserProfile();
                	if(refreshToken != null && user != null)
                	{
                		Request.Builder refreshTokenRequestBuilder = new Request.Builder();
                		refreshTokenRequestBuilder.url(ApiConstants.url("https://api.carpark.example/console/index.php/api2/refreshsession"));
                		// The refresh request is sent through chain.proceed, so it skips this
                		// interceptor: it carries no Authorization header, and a 401 on it cannot
                		// start another refresh.
                		refreshTokenRequestBuilder.post(RequestBody.create(MediaType.parse("application/json"), mGson.toJson(RefreshSessionRequest.createRefreshSessionRequest(refreshToken, user.getId()))));
                		
                		Response refreshTokenResponse = chain.proceed(refreshTokenRequestBuilder.build());
                		if (refreshTokenResponse != null && refreshTokenResponse.isSuccessful()) 
                		{
                			try
                			{
                				// Gson returns null for an empty body, which skips the update and
                				// falls through to the forced logout below.
                				String responseBody = refreshTokenResponse.body().string();
                				RefreshSessionResponse rsResponse = mGson.fromJson(responseBody, RefreshSessionResponse.class);
                				if(rsResponse != null)
                				{
                					// The new token is stored in three places: the static field
                					// used by later requests, the cached user profile, and
                					// preferences (the new refresh token) for the next expiry.
                					setSessionToken(rsResponse.getToken());
                					user.setToken(rsResponse.getToken());
                					UserProfileManager.getInstance().setUserProfile(user);
                					mPreferences.setRefreshToken(rsResponse.getRefreshToken());
                					
                					// Retry the original request with the refreshed session token.
                					Request.Builder retryBuilder = requestCall.newBuilder();
                					if(getSessionToken() != null)
                						retryBuilder.header("Authorization", getSessionToken());
                					// The retry's response is returned whatever its status, so a
                					// second 401 goes to the caller instead of being refreshed
                					// again.
                					response = chain.proceed(retryBuilder.build());
                					return response;
                				}
                			}catch(Exception ex)
                			{
                				Timber.e(ex, ex.getMessage());
                			}
                			// Reached after a null parse result or an exception; the original 401
                			// response is then returned at the end.
                			fireForceLogoutEvent();
                			fireForceLoginEvent();
                		} else {
                			fireForceLogoutEvent();
                			fireForceLoginEvent();
                		}
                	}
                }
            	return response;
            }
        });
    }

    
    /**
     * On the main thread the event is posted directly; otherwise a Handler queues it on the main
     * looper, so the event is always posted from the main thread.
     */
    private static void fireForceLoginEvent()
    {
    	if(Looper.myLooper() == Looper.getMainLooper())
            BusProvider.getInstance().post(new LoginRequiredEvent());
        else
        {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                	BusProvider.getInstance().post(new LoginRequiredEvent());
                }
            });
        }
    }
    
    
    /**
     * Called before fireForceLoginEvent. When both are queued from a background thread, the main
     * looper runs them in that order, so the logout event is posted first.
     */
    private static void fireForceLogoutEvent()
    {
    	if(Looper.myLooper() == Looper.getMainLooper())
            BusProvider.getInstance().post(new LogoutRequiredEvent());
        else
        {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                	BusProvider.getInstance().post(new LogoutRequiredEvent());
                }
            });
        }
    }
    

    public static ParkingKongService getService() {
        return mService;
    }


    /**
     * Same interface as getService; choosing between the two only changes which client timeouts
     * apply.
     */
    public static ParkingKongService getLongWaitingService() {
        return mLongWaitingService;
    }

    
	public static String getSessionToken() {
		return mSessionToken;
	}


	/**
	 * The interceptor adds the header only while this is non-null, so set it before making
	 * authenticated calls.
	 */
	public static void setSessionToken(String sessionToken) {
		ParkingKong.mSessionToken = sessionToken;
	}
	
}
