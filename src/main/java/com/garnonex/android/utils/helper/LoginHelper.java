/*
 * Drives login and the startup loading that follows it, as one chain of asynchronous steps that
 * pass control by callback. login posts the credentials and stores the user and session token. It
 * then fetches a refresh token and, on an OK result, calls onLoginResponseOk. That starts the
 * chain: user profile, location, version check, nearby places, reservations, long-stay
 * reservations, and a final outcome to the listener. Most intermediate failures do not stop the
 * chain, which moves on to the next step. The listeners and the anonymous flag are instance fields
 * shared across all steps, so one instance should run one flow at a time.
 */
package com.garnonex.android.utils.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.PlacesManager;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.managers.SessionManager;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.classes.session.LogVersionResponse;
import com.garnonex.android.model.classes.users.RefreshTokenResponse;
import com.garnonex.android.model.classes.users.User;
import com.garnonex.android.model.enums.LoginResponseType;
import com.garnonex.android.model.enums.ReservaStatusType;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.errors.APIError;
import com.garnonex.android.net.api.errors.ErrorHelper;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.api.wrappers.long_stay.LongStayWrapper;
import com.garnonex.android.net.requests.session.LogVersionRequest;
import com.garnonex.android.net.requests.session.LoginRequest;
import com.garnonex.android.ui.fragments.MapFragment;
import com.garnonex.android.utils.MyLocation;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.push.PushNotificationsHelper;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import timber.log.Timber;

public class LoginHelper {
	private Context context;

	/**
	 * Replaced at the start of each login or onLoginResponseOk call and read by every later step
	 * of the chain.
	 */
	private LoginLoadingListener mLoadingListener;
	private ApiListener<LoginResponseType> apiListener;

	private SessionManager session;

	/**
	 * Anonymous users skip the profile refresh and every reservation step.
	 */
	private boolean mIsAnonymousUser;

	private AppPreferences preferences;

	public LoginHelper(Context context) {
		this.context = context;

		this.session = ParkingKongApplication.getSession();

		preferences = new AppPreferences(context);
	}

	/**
	 * Counts a network that is still connecting as available.
	 */
	private boolean isConnection() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
	}

	public void login(String user, String pass, final LoginLoadingListener loadingListener, final ApiListener<LoginResponseType> listener) {
		this.apiListener = listener;
		mLoadingListener = loadingListener;

		// Being offline is reported through onResponse with ERROR rather than onFailed, and a
		// toast is shown as well.
		if (!isConnection()) {
			listener.onResponse(LoginResponseType.ERROR);
			Toast.makeText(context, R.string.error_connection, Toast.LENGTH_SHORT).show();
			return;
		}

		Call<User> call = ParkingKong.getService().login(LoginRequest.createLoginRequest(user, pass));

		call.enqueue(new Callback<User>() {
			@Override
			public void onResponse(final Response<User> response, Retrofit retrofit) {
				if (response.isSuccess()) {
					if (response.body() != null) {
						UserProfileManager.getInstance().setUserProfile(response.body());
						// The session token is set on the shared service before the refresh-token
						// request is enqueued.
						ParkingKong.setSessionToken(response.body().getToken());

						Call<RefreshTokenResponse> call = ParkingKong.getService().getRefreshToken();
						call.enqueue(new Callback<RefreshTokenResponse>() {
							@Override
							public void onResponse(Response<RefreshTokenResponse> refreshTokenResponse, Retrofit retrofit) {

								// The login outcome comes from the outer user response. An OK
								// login whose user has validated == 0 is reported as
								// USER_NOT_VALIDATED.
								LoginResponseType responseType = LoginResponseType.fromValue(response.body().getError());

								if (responseType.equals(LoginResponseType.OK) && response.body().getValidated() == 0)
									responseType = LoginResponseType.USER_NOT_VALIDATED;

								if (refreshTokenResponse.isSuccess()) {
									AppPreferences pref = new AppPreferences(context);
									pref.setRefreshToken(refreshTokenResponse.body().getRefreshToken());

									// The refresh token is saved even when the login type is not
									// OK; only an OK type continues into the loading chain.
									if (responseType.equals(LoginResponseType.OK)) {
										Utils.sendEvent(context, "LOGIN");
										onLoginResponseOk(false, mLoadingListener, apiListener);
									} else {
										apiListener.onResponse(responseType);
									}
								} else if (!responseType.equals(LoginResponseType.OK)) {
									// A login that is not OK gets no refresh token; its own type is
									// reported all the same.
									apiListener.onResponse(responseType);
								} else {
									apiListener.onFailed("No refresh token received", null);
								}
							}

							@Override
							public void onFailure(Throwable t) {
								apiListener.onFailed(t.getMessage(), t);
							}

						});

					} else {
						apiListener.onFailed("No user received", null);
					}
				} else {
					APIError error = ErrorHelper.parseError(response,retrofit);
					if(error!=null)
					{
						// An error body the helper can parse is mapped to a login type, and an
						// unknown value falls back to ERROR. An unparseable body goes to onFailed
						// with the HTTP message.
						apiListener.onResponse(LoginResponseType.fromValue(error.getError(),LoginResponseType.ERROR));
					}
					else
					{
						apiListener.onFailed("Failed request:" + response.message(), null);
					}
				}
			}

			@Override
			public void onFailure(Throwable t) {
				apiListener.onFailed(t.getMessage(), t);
			}

		});

	}

	/**
	 * A public entry point to the loading chain. It lets callers start it directly, for example
	 * for an anonymous user, without going through login.
	 */
	public void onLoginResponseOk(boolean isAnonymousUser, LoginLoadingListener loadingListener, final ApiListener<LoginResponseType> apiListener) {
		this.apiListener = apiListener;
		mIsAnonymousUser = isAnonymousUser;
		mLoadingListener = loadingListener;

		// Obtener información Usuario - genera user model
		refreshUserInformation();
	}

	/**
	 * Updates the information of the user
	 */
	private void refreshUserInformation() {
		if (!mIsAnonymousUser) {
			if (mLoadingListener != null)
				mLoadingListener.onUpdateLoadingMessage(context.getString(R.string.loading_user));

			UserProfileManager.getInstance().refreshUserProfile(new ApiListener<User>() {
				@Override
				public void onResponse(User response) {
					// The profile result is not checked: success and failure both move on to
					// loading application data.
					loadApplicationInformation();
				}

				@Override
				public void onFailed(String exceptionMessage, Throwable reason) {
					loadApplicationInformation();
				}
			});
		} else {
			loadApplicationInformation();
		}
	}

	/**
	 * Loads the minimum information required for the application to work
	 */
	private void loadApplicationInformation() {
		// With no cached places, the full chain runs through location, version and places. With
		// places already cached, it jumps straight to reservations, or to the end for anonymous
		// users, so the version type keeps whatever value the session already held.
		if (PlacesManager.getInstance().getPlaces() == null || PlacesManager.getInstance().getPlaces().isEmpty()) {
			getMyPosition();
		} else {
			if (!mIsAnonymousUser) {
				getReserva();
			} else {
				onResponseOK();
			}
		}
	}

	public void getMyPosition() {

		if (mLoadingListener != null)
			mLoadingListener.onUpdateLoadingMessage(context.getString(R.string.loading_gps));

		MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
			@Override
			public void gotLocation(Location loc) {
				// Fall back to a fixed default position when no location is available
				if (loc == null) {
					// The empty provider name only labels the Location object, which carries the
					// fixed coordinates stored in the session.
					loc = new Location("");
					loc.setLatitude(41.385059);
					loc.setLongitude(2.173396);
				}

				session.setMyLat(loc.getLatitude());
				session.setMyLng(loc.getLongitude());

				getVersion();
			}
		};

		MyLocation myLocation = new MyLocation();
		// A false return means no location request could start. The chain then stops at the alert,
		// and the listener gets NO_GPS only when the dialog button is clicked.
		if (!myLocation.getLocation(context, locationResult)) {
			buildAlertMessageNoGps();
		}
	}

	private void buildAlertMessageNoGps() {
		Utils.showAlertDialog(context, R.string.gps_msg, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				apiListener.onResponse(LoginResponseType.NO_GPS);
			}
		});
	}

	private void getVersion() {
		if (mLoadingListener != null)
			mLoadingListener.onUpdateLoadingMessage(context.getString(R.string.loading));

		LogVersionResponse.LogVersionType logVersionType = preferences.getLogVersionType();
		// A version type saved in preferences skips the network request entirely; only a missing
		// one triggers logVersion.
		if (logVersionType == null) {
			Call<LogVersionResponse> call = ParkingKong.getService().logVersion(LogVersionRequest.createLogVersionRequest());
			call.enqueue(new Callback<LogVersionResponse>() {
				@Override
				public void onResponse(Response<LogVersionResponse> response, Retrofit retrofit) {
					if (response.isSuccess()) {
						session.setVersionType(response.body().getType());
						getParkings();
					} else {
						// Both an unsuccessful response and a network failure become ERROR.
						// onResponseOK handles ERROR exactly like OK, so login is never blocked by
						// this check.
						session.setVersionType(LogVersionResponse.LogVersionType.ERROR);
						getParkings();
					}

				}

				@Override
				public void onFailure(Throwable t) {
					session.setVersionType(LogVersionResponse.LogVersionType.ERROR);
					getParkings();
				}
			});
		} else {
			session.setVersionType(logVersionType);
			getParkings();
		}
	}

	private void getParkings() {
		if (mLoadingListener != null)
			mLoadingListener.onUpdateLoadingMessage(context.getString(R.string.loading_parkings));

		// The places result is ignored; success and failure both lead to the reservation step.
		PlacesManager.getInstance().updatePlaces(session.getMyLat(), session.getMyLng(), MapFragment.DEFAULT_ZOOM, new ApiListener<List<Place>>() {
			@Override
			public void onResponse(List<Place> places) {
				checkReserve();
			}

			@Override
			public void onFailed(String exceptionMessage, Throwable reason) {
				checkReserve();
			}
		});
	}

	private void checkReserve() {
		// Si es anónimo no tiene reservas y por tanto saltamos al final
		if (!mIsAnonymousUser) {
			getReserva();
		} else {
			onResponseOK();
		}
	}

	private void getReserva() {
		if (mLoadingListener != null)
			mLoadingListener.onUpdateLoadingMessage(context.getString(R.string.loading_reservation));

		final Reservation reserva = ReservationsManager.getInstance().getSelectedReservation();

		// When the selected reservation is already inside a parking, the reservation list is not
		// refreshed from the server.
		if (reserva != null && reserva.getType() == ReservaStatusType.DENTRO_PARKING) {
			new ReserveHelper(context);
			onReservaResponse();
		} else {
			ReservationsManager.getInstance().updateReservations(new ApiListener<List<Reservation>>() {
				@Override
				public void onResponse(List<Reservation> response) {
					onReservaResponse();
				}

				@Override
				public void onFailed(String exceptionMessage, Throwable reason) {
					onReservaResponse();
				}
			});
		}
	}

	private void onReservaResponse() {
		checkLongStayReservations();
	}

	private void checkLongStayReservations() {
		// With long stay disabled, the chain goes straight to the final step.
		if (Constants.ENABLE_LONG_STAY) {
			LongStayWrapper wrapper = new LongStayWrapper(context);
			wrapper.getReservations(new ApiListener<Boolean>() {
				@Override
				public void onResponse(Boolean response) {
					onResponseOK();
				}

				@Override
				public void onFailed(String exceptionMessage, Throwable reason) {
					onResponseOK();
				}
			});
		} else {
			onResponseOK();
		}
	}

	private void onResponseOK() {
		if (mLoadingListener != null)
			mLoadingListener.onUpdateLoadingMessage(context.getString(R.string.loading));

		LogVersionResponse.LogVersionType versionType = session.getVersionType();
		// The version type is still null when the version step never ran, and it is then treated
		// as OK.
		if (versionType == null)
			versionType = LogVersionResponse.LogVersionType.OK;

		Timber.i("Version type: " + versionType);

		// ERROR, BETA and OK all end as a successful login; UPDATE and FORCE_UPDATE are passed on
		// to the listener to handle.
		switch (versionType) {
			case ERROR:
			case BETA:
			case OK:
				apiListener.onResponse(LoginResponseType.OK);
				// Registrar dispositivo usuario para notificaciones push
				if (!Utils.isLogout(context)) {
					PushNotificationsHelper pushHelper = PushNotificationsHelper.getInstance();
					pushHelper.init();
				}

				break;
			case UPDATE:
				apiListener.onResponse(LoginResponseType.UPDATE);
				break;
			case FORCE_UPDATE:
				apiListener.onResponse(LoginResponseType.FORCE_UPDATE);
				break;
		}
	}

	/**
	 * Receives a user-facing progress text before each loading step. It may be null, and every
	 * step checks for that before calling it.
	 */
	public interface LoginLoadingListener {
		void onUpdateLoadingMessage(String msg);
	}

}
