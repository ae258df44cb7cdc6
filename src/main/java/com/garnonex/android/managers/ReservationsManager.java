/*
 * Keeps an in-memory list of reservations and a persisted "selected reservation" id, and wraps the
 * reservation REST calls so that each asynchronous Retrofit callback ends in an ApiListener
 * onResponse or onFailed. Some calls change the shared list on success: creating a rotation
 * reservation and refreshing one reservation merge through addReservation, updateReservations
 * replaces the list, and cancelling or exiting removes from it. The other calls only forward the
 * response body. getAllReservations and updateReservations share one in-flight call field, so
 * starting either one cancels the other's pending request. Entering and exiting a parking use the
 * long-waiting service and fold every door outcome into an EnterParkingResponse or
 * ExitParkingResponse delivered through onResponse, never onFailed.
 */
package com.garnonex.android.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.model.classes.favorites.FavoritesResponse;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.enums.OpenDoorErrorType;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.errors.APIError;
import com.garnonex.android.net.api.errors.ErrorHelper;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.requests.reservations.CreateRotationReservationRequest;
import com.garnonex.android.net.requests.reservations.ExtendReservationRequest;
import com.garnonex.android.net.requests.reservations.OpenDoorInRequest;
import com.garnonex.android.net.requests.reservations.OpenDoorOutRequest;
import com.garnonex.android.net.requests.reservations.PaymentReservationRequest;
import com.garnonex.android.net.requests.reservations.TravellerReservationRequest;
import com.garnonex.android.net.response.BaseResponse;
import com.garnonex.android.net.response.reservations.CheckinReservationResponse;
import com.garnonex.android.net.response.reservations.OpenDoorInResponse;
import com.garnonex.android.net.response.reservations.OpenDoorOutResponse;
import com.garnonex.android.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import timber.log.Timber;

public class ReservationsManager {

    /**
     * Name of the private SharedPreferences file that the three selection methods open each time
     * they run.
     */
    private static final String RESERVATIONS_MANAGER_PREFERENCES = "RESERVATIONS_MANAGER";
    /**
     * Preference key under which the selected reservation id is stored; a missing key means
     * nothing has been selected yet.
     */
    private static final String SELECTED_RESERVATION_ID_KEY = "SELECTED_RESERVATION_ID";


    /**
     * Eagerly created shared instance, so every caller of getInstance works on the same
     * reservation list and the same in-flight list request.
     */
    private static final ReservationsManager mReservationsManager = new ReservationsManager();

    /**
     * Shared list. addReservation and removeReservation change it in place, while setReservations
     * swaps in a different list object, so a reference obtained earlier from getReservations stops
     * seeing updates after a swap.
     */
    private List<Reservation> mReservations = new ArrayList<Reservation>();
    /**
     * Pending request started by getAllReservations or updateReservations, or null when neither
     * has one outstanding; both methods cancel whatever is stored here before starting their own.
     */
    private Call<List<Reservation>> mReservationRequestCall = null;

    public static ReservationsManager getInstance() {
        return mReservationsManager;
    }

    /**
     * Returns the live list itself, not a copy, so changes a caller makes to it also change the
     * manager's state.
     */
    public List<Reservation> getReservations() {
        return mReservations;
    }

    /**
     * Stores the given reference as is; later adds and removes act on that same list object.
     */
    public void setReservations(List<Reservation> reservations) {
        mReservations = reservations;
    }

    /**
     * Upserts by id, ignoring case: a matching entry has its fields overwritten through copyFrom,
     * so objects already held by screens stay current, otherwise the reservation is appended.
     * Example: with "AB12" in the list, an incoming "ab12" updates that entry and the list size
     * stays the same.
     */
    public void addReservation(Reservation reservation) {
        for (Reservation oneReservation : getReservations()) {
            if (oneReservation.getId().equalsIgnoreCase(reservation.getId())) {
                oneReservation.copyFrom(reservation);
                return;
            }
        }
        getReservations().add(reservation);
    }

    /**
     * Linear search that ignores case and returns the first match; returns null when the id is
     * absent or the list is empty.
     */
    public Reservation getReservation(String reservationIdentifier) {
        Reservation reservation = null;
        for (Reservation oneReservation : getReservations()) {
            if (oneReservation.getId().equalsIgnoreCase(reservationIdentifier)) {
                reservation = oneReservation;
                break;
            }
        }
        return reservation;
    }

    /**
     * Resolves the persisted id against the current list only. A stored id that is not in the
     * list, for example before the list is loaded or after it was removed, gives null and stays
     * stored. With no stored id, the first reservation becomes the selection. An empty list with
     * no stored id gives null.
     */
    public Reservation getSelectedReservation() {
        Reservation reservation = null;

        SharedPreferences preferences = ParkingKongApplication.getApplication().getSharedPreferences(RESERVATIONS_MANAGER_PREFERENCES, Context.MODE_PRIVATE);

        String selectedReservationIdentifier = preferences.getString(SELECTED_RESERVATION_ID_KEY, null);

        if (selectedReservationIdentifier != null) {
            reservation = getReservation(selectedReservationIdentifier);
        } else if (!getReservations().isEmpty()) {
            // If there is no selected reservation yet, get the first on the reservations list and select it
            reservation = getReservations().get(0);
            // Persisting the fallback choice makes later calls take the lookup branch, so the
            // selection does not move if the list order changes.
            setSelectedReservation(reservation.getId());
        }
        return reservation;
    }

    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so an
     * immediate getSelectedReservation already sees the new id.
     */
    public void setSelectedReservation(String selectedReservationIdentifier) {
        SharedPreferences preferences = ParkingKongApplication.getApplication().getSharedPreferences(RESERVATIONS_MANAGER_PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().putString(SELECTED_RESERVATION_ID_KEY,selectedReservationIdentifier).apply();
    }

    /**
     * After removal, the next getSelectedReservation falls back to the first reservation in the
     * list and selects it again.
     */
    public void removeSelectedReservation() {
        SharedPreferences preferences = ParkingKongApplication.getApplication().getSharedPreferences(RESERVATIONS_MANAGER_PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().remove(SELECTED_RESERVATION_ID_KEY).apply();
    }

    /**
     * The match is found first and removed after the loop, because removing inside the for-each
     * would throw ConcurrentModificationException; an unknown id leaves the list unchanged.
     */
    private void removeReservation(String reservationId) {
        Reservation reservationToRemove = null;
        for (Reservation reservation : getReservations()) {
            if (reservation.getId().equalsIgnoreCase(reservationId)) {
                reservationToRemove = reservation;
                break;
            }
        }
        if (reservationToRemove != null) {
            getReservations().remove(reservationToRemove);
        }
    }

    /**
     * Creates a rotation reservation for the parking and plate. On success it merges the result
     * into the list, sends an analytics event, refreshes the user profile with no listener, and
     * hands the listener the whole list rather than only the new reservation.
     */
    public void createRotationReservation(int parkingId, String licensePlate, final ApiListener<List<Reservation>> listener) {
        Call<Reservation> reservationCall = ParkingKong.getService().createRotationReservation(CreateRotationReservationRequest.buildCreateRotationReservationRequest(parkingId, licensePlate));

        reservationCall.enqueue(new Callback<Reservation>() {
            @Override
            public void onResponse(final Response<Reservation> response, Retrofit retrofit) {
                // A successful HTTP status with an empty body is treated as a failure.
                if (response.isSuccess() && response.body() != null) {
                    addReservation(response.body());
                    Utils.sendEvent(ParkingKongApplication.getApplication(), "RESERVATION_PUBLIC");
                    UserProfileManager.getInstance().refreshUserProfile(null);
                    if (listener != null) {
                        listener.onResponse(getReservations());
                    }
                } else {
                    // The message stays empty unless the server answered 412 and the parsed error
                    // carries a non-empty result, in which case that text is passed on; any other
                    // status gives "".
                    String errorMessage = "";
                    if (response.code() == 412) {
                        final APIError reservationError = ErrorHelper.parseError(response, retrofit);
                        if (reservationError != null && !TextUtils.isEmpty(reservationError.getResult())) {
                            errorMessage = reservationError.getResult();
                        }
                    }
                    if (listener != null) {
                        listener.onFailed(errorMessage, null);
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                if (listener != null) {
                    // Transport failures report an empty message with the throwable, so callers
                    // must look at the throwable for details.
                    listener.onFailed("", t);
                }
            }
        });
    }

    /**
     * Cancels any pending list request, including one started by updateReservations, so only the
     * latest request is live. Unlike updateReservations, this one forwards the body without
     * storing it in the local list.
     */
    public void getAllReservations(final ApiListener<List<Reservation>> listener) {
        if (mReservationRequestCall != null) {
            mReservationRequestCall.cancel();
            mReservationRequestCall = null;
        }

        mReservationRequestCall = ParkingKong.getService().getAllReservations();
        // Local copy of this request, so that onFailure can tell whether the shared field still
        // refers to it or already to a newer request.
        final Call<List<Reservation>> call = mReservationRequestCall;

        mReservationRequestCall.enqueue(new Callback<List<Reservation>>() {
            @Override
            public void onResponse(final Response<List<Reservation>> response, Retrofit retrofit) {
                // Clearing the field marks that no list request is pending any more.
                mReservationRequestCall = null;
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onResponse(response.body());
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("Error getting reservations", null);
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                // The field is cleared only if it still holds this request, so a failure report
                // from an older request does not wipe the reference to a newer one; the listener
                // is still told of the failure.
                if (call == mReservationRequestCall) mReservationRequestCall = null;
                if (listener != null) {
                    listener.onFailed(t.getMessage(), t);
                }
            }
        });
    }

    /**
     * Same cancel-then-start pattern as getAllReservations, sharing the same field, but it calls
     * the current-reservations endpoint and keeps the result as the local list.
     */
    public void updateReservations(final ApiListener<List<Reservation>> listener) {
        if (mReservationRequestCall != null) {
            mReservationRequestCall.cancel();
            mReservationRequestCall = null;
        }

        mReservationRequestCall = ParkingKong.getService().getCurrentReservations();
        final Call<List<Reservation>> call = mReservationRequestCall;

        mReservationRequestCall.enqueue(new Callback<List<Reservation>>() {
            @Override
            public void onResponse(final Response<List<Reservation>> response, Retrofit retrofit) {
                mReservationRequestCall = null;
                if (response.isSuccess()) {
                    // Replaces the list wholesale: entries missing from the response are dropped,
                    // and objects from the old list that screens still hold are no longer updated.
                    setReservations(response.body());
                    if (listener != null) {
                        // The listener receives the newly stored list, the same object that
                        // getReservations now returns.
                        listener.onResponse(getReservations());
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("Error getting reservations", null);
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                if (call == mReservationRequestCall) mReservationRequestCall = null;
                if (listener != null) {
                    listener.onFailed(t.getMessage(), t);
                }
            }
        });
    }

    /**
     * Fetches one reservation by id and merges it into the list through addReservation, so an
     * existing entry is updated in place and a new one is appended.
     */
    public void updateReservation(final String reservationId, final ApiListener<Reservation> listener) {
        Call<Reservation> reservationCall = ParkingKong.getService().getReservation(reservationId);

        reservationCall.enqueue(new Callback<Reservation>() {
            @Override
            public void onResponse(final Response<Reservation> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    addReservation(response.body());
                    if (listener != null) {
                        listener.onResponse(response.body());
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("Error getting reservation information", null);
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                if (listener != null) {
                    listener.onFailed(t.getMessage(), t);
                }
            }
        });
    }

    /**
     * Deletes the reservation on the server. The local entry is removed only when the HTTP call
     * succeeds and the body reports success; the listener only ever receives true, and every other
     * outcome goes to onFailed.
     */
    public void cancelReservation(final String reservationId, final ApiListener<Boolean> listener) {
        Call<BaseResponse> responseCall = ParkingKong.getService().deleteReservation(reservationId);

        responseCall.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(final Response<BaseResponse> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body().successResponse()) {
                    removeReservation(reservationId);
                    if (listener != null) {
                        listener.onResponse(true);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("Error cancelling reservation", null);
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                if (listener != null) {
                    listener.onFailed(t.getMessage(), t);
                }
            }
        });
    }

    /**
     * Asks the server to open the entry door for the reservation, sending its place id, the QR
     * text and the device position. Success, DOOR_NOT_OPENED and USER_ALREADY_IN all produce
     * succeed=true; other errors, parse problems and transport failures produce succeed=false. The
     * listener is called without a null check, so callers must pass one.
     */
    public void enterParking(final Reservation reservation, final String qrText, final double latitude, final double longitude, final ApiListener<EnterParkingResponse> listener) {
        Call<OpenDoorInResponse> openDoorInCall = ParkingKong.getLongWaitingService().openDoorIn(OpenDoorInRequest.createOpenDoorInRequest(reservation.getPlaceId(), reservation.getId(), qrText, latitude, longitude));

        openDoorInCall.enqueue(new Callback<OpenDoorInResponse>() {
            @Override
            public void onResponse(final Response<OpenDoorInResponse> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body().isCorrect()) {
                    // The open in has been successful, let's get the information for this reservation so we can determine the position and exit methods
                    onOpenDoorInSucceed(reservation, listener);
                } else {
                    // A DOOR_NOT_OPENED error arrives in a parsed body, so it is checked before
                    // trying to read the raw error body.
                    if (response.body() != null && response.body().getErrorType() == OpenDoorErrorType.DOOR_NOT_OPENED) {
                        // Try to download the updated reservation object so that we have the updated information of the current position and available exit methods.
                        updateReservation(reservation.getId(), new ApiListener<Reservation>() {
                            @Override
                            public void onResponse(Reservation reservation) {
                                // updateReservation has already merged this object, so merging
                                // again matches the same id and leaves the list size unchanged.
                                addReservation(reservation);

                                // Header and body come from the door response captured by the
                                // outer callback, not from the refreshed reservation.
                                listener.onResponse(new EnterParkingResponse(true, OpenDoorErrorType.DOOR_NOT_OPENED, response.body().getResponse().getHeader(), response.body().getResponse().getBody()));


                            }

                            @Override
                            public void onFailed(String exceptionMessage, Throwable t) {
                                listener.onResponse(new EnterParkingResponse(true, OpenDoorErrorType.DOOR_NOT_OPENED, response.body().getResponse().getHeader(), response.body().getResponse().getBody()));
                            }
                        });
                    } else {
                        // This is not a door not opened, let's see if this is a USER_ALREADY_IN
                        try {
                            // Error payloads of an unsuccessful response are not in body(), so the
                            // raw error body is read and parsed with Gson into the same response
                            // type. Any exception here, including a missing error body, ends in
                            // the catch below with UNKNOWN.
                            String error = response.errorBody().string();
                            OpenDoorInResponse openResponse = new Gson().fromJson(error, OpenDoorInResponse.class);
                            // USER_ALREADY_IN is handled like a successful entry, including the
                            // reservation refresh.
                            if (openResponse != null && openResponse.getErrorType() == OpenDoorErrorType.USER_ALREADY_IN) {
                                // User is already in, so just mark the case...
                                onOpenDoorInSucceed(reservation, listener);
                            } else {
                                // Every other error type is passed on with succeed=false and the
                                // server's header and body texts. If Gson returned null, the
                                // dereference here throws and the catch reports UNKNOWN.
                                listener.onResponse(new EnterParkingResponse(false, openResponse.getErrorType(), openResponse.getResponse().getHeader(), openResponse.getResponse().getBody()));
                            }
                        } catch (Exception ex) {
                            Timber.e(ex, ex.getMessage());
                            // Any failure to read or interpret the error becomes succeed=false
                            // with UNKNOWN and no header or body.
                            listener.onResponse(new EnterParkingResponse(false, OpenDoorErrorType.UNKNOWN));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures are still delivered through onResponse, so callers decide by
                // getSucceed and getErrorType, not by onFailed.
                listener.onResponse(new EnterParkingResponse(false, OpenDoorErrorType.UNKNOWN));
            }
        });
    }

    /**
     * Runs after a door opening or an already-inside answer: refreshes the reservation so the
     * local copy reflects the entry, then reports success either way, because the door step
     * already succeeded; UNKNOWN here only means that no error type applies.
     */
    private void onOpenDoorInSucceed(final Reservation reservation, final ApiListener<EnterParkingResponse> listener) {
        updateReservation(reservation.getId(), new ApiListener<Reservation>() {
            @Override
            public void onResponse(Reservation reservation) {
                addReservation(reservation);

                listener.onResponse(new EnterParkingResponse(true, OpenDoorErrorType.UNKNOWN));
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable t) {
                listener.onResponse(new EnterParkingResponse(true, OpenDoorErrorType.UNKNOWN));
            }
        });
    }

    /**
     * Asks the server to open the exit door, sending place id, reservation id, QR text, position,
     * card id and points. Success, DOOR_NOT_OPENED and USER_ALREADY_OUT all remove the reservation
     * locally and report succeed=true; other errors, parse problems and transport failures keep it
     * and report succeed=false. The listener is called without a null check.
     */
    public void exitParking(final Reservation reservation, final String qrText, final double latitude, final double longitude, final int cardId, final int points, final ApiListener<ExitParkingResponse> listener) {
        Call<OpenDoorOutResponse> openDoorOutCall = ParkingKong.getLongWaitingService().openDoorOut(OpenDoorOutRequest.createOpenDoorOutRequest(reservation.getPlaceId(), reservation.getId(), qrText, latitude, longitude, cardId, points));

        openDoorOutCall.enqueue(new Callback<OpenDoorOutResponse>() {
            @Override
            public void onResponse(Response<OpenDoorOutResponse> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body().isCorrect()) {
                    removeReservation(reservation.getId());
                    // The full parsed body goes to the caller through getOpenDoorOutResponse.
                    listener.onResponse(new ExitParkingResponse(true, OpenDoorErrorType.UNKNOWN, response.body()));
                } else {
                    if (response.body() != null && response.body().getErrorType() == OpenDoorErrorType.DOOR_NOT_OPENED) {
                        // Oh no, couldn't open out
                        removeReservation(reservation.getId());
                        listener.onResponse(new ExitParkingResponse(true, OpenDoorErrorType.DOOR_NOT_OPENED, response.body(), response.body().getResponse().getHeader(), response.body().getResponse().getBody()));
                    } else {
                        // This is not a door not opened, let's see if this is a USER_ALREADY_OUT
                        try {
                            // Same error-body parsing as on entry: any read or parse exception,
                            // including a missing error body, falls into the catch and reports
                            // UNKNOWN with no response object.
                            String error = response.errorBody().string();
                            OpenDoorOutResponse openOutResponse = new Gson().fromJson(error, OpenDoorOutResponse.class);
                            if (openOutResponse != null && openOutResponse.getErrorType() == OpenDoorErrorType.USER_ALREADY_OUT) {
                                // User is already out, so just remove this reservation
                                removeReservation(reservation.getId());
                                // The third argument here is response.body(), not the parsed error
                                // object openOutResponse.
                                listener.onResponse(new ExitParkingResponse(true, OpenDoorErrorType.USER_ALREADY_OUT, response.body()));
                            } else {
                                // Remaining errors keep the reservation in the list and pass the
                                // parsed error object with its header and body; a null parse
                                // result throws here and is reported as UNKNOWN by the catch.
                                listener.onResponse(new ExitParkingResponse(false, openOutResponse.getErrorType(), openOutResponse, openOutResponse.getResponse().getHeader(), openOutResponse.getResponse().getBody()));
                            }
                        } catch (Exception ex) {
                            Timber.e(ex, ex.getMessage());
                            listener.onResponse(new ExitParkingResponse(false, OpenDoorErrorType.UNKNOWN, null));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure also keeps the reservation and reports succeed=false with
                // UNKNOWN and a null response object.
                listener.onResponse(new ExitParkingResponse(false, OpenDoorErrorType.UNKNOWN, null));
            }
        });
    }

    /**
     * Fetches favorites and forwards the body unchanged; the reservation list is not touched.
     */
    public void getFavorites(final ApiListener<FavoritesResponse> listener) {
        Call<FavoritesResponse> favoritesCall = ParkingKong.getService().getFavorites();
        favoritesCall.enqueue(new Callback<FavoritesResponse>() {
            @Override
            public void onResponse(final Response<FavoritesResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onResponse(response.body());
                    }

                } else {
                    if (listener != null) {
                        listener.onFailed("Error getting favorites", null);
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                if (listener != null) {
                    listener.onFailed(t.getMessage(), t);
                }
            }
        });
    }

    /**
     * Shared sender for the shuttle, valet and city builders below. The created reservation is
     * passed to the listener but not added to the local list, and every failure reports an empty
     * message.
     */
    public void createTravellerReservation(TravellerReservationRequest travellerReservationRequest, final ApiListener<Reservation> listener) {
        Call<Reservation> reservationCall = ParkingKong.getService().createTravellerReservation(travellerReservationRequest);

        reservationCall.enqueue(new Callback<Reservation>() {
            @Override
            public void onResponse(final Response<Reservation> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null) {
                    if (listener != null) {
                        listener.onResponse(response.body());
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("", null);
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                if (listener != null) {
                    listener.onFailed("", t);
                }
            }
        });
    }

    /**
     * Builds the shuttle request from the dates, parking, plate and the two passenger, terminal
     * and flight groups, then sends it through createTravellerReservation.
     */
    public void createTravellerShuttleReservation(Date startDate, Date endDate, int parkingId, String licensePlate, int departurePassengers, String dTerminal, String dFlightNumber, int arrivalPassengers,
                                                  String aTerminal, String aFlightNumber, final ApiListener<Reservation> listener) {
        TravellerReservationRequest request = TravellerReservationRequest.buildTravelReservationRequestShuttle(startDate, endDate, parkingId, licensePlate, departurePassengers, dTerminal, dFlightNumber,
                arrivalPassengers, aTerminal, aFlightNumber);

        createTravellerReservation(request, listener);
    }

    /**
     * Builds the valet request, which takes only the aFlightNumber flight field, and sends it
     * through createTravellerReservation.
     */
    public void createTravellerValetReservation(Date startDate, Date endDate, int parkingId, String licensePlate, String aFlightNumber, final ApiListener<Reservation> listener) {
        TravellerReservationRequest request = TravellerReservationRequest.buildTravelReservationRequestValet(startDate, endDate, parkingId, licensePlate, aFlightNumber);

        createTravellerReservation(request, listener);
    }

    /**
     * Builds the city request from dates, parking and plate only, then sends it through
     * createTravellerReservation.
     */
    public void createTravellerCityReservation(Date startDate, Date endDate, int parkingId, String licensePlate, final ApiListener<Reservation> listener) {
        TravellerReservationRequest request = TravellerReservationRequest.buildTravelReservationRequestCity(startDate, endDate, parkingId, licensePlate);

        createTravellerReservation(request, listener);
    }

    /**
     * Pays the reservation with the given request. Any successful status is forwarded even when
     * the body is null; failures follow the same 412 rule as rotation creation, otherwise the
     * message is "".
     */
    public void paymentReservation(String reservationId, PaymentReservationRequest paymentReservationRequest, final ApiListener<Reservation> listener) {
        Call<Reservation> reservationCall = ParkingKong.getService().payReservation(reservationId, paymentReservationRequest);

        reservationCall.enqueue(new Callback<Reservation>() {
            @Override
            public void onResponse(final Response<Reservation> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onResponse(response.body());
                    }
                } else {
                    String errorMessage = "";

                    if (response.code() == 412) {
                        final APIError paymentError = ErrorHelper.parseError(response, retrofit);
                        if (paymentError != null && !TextUtils.isEmpty(paymentError.getResult())) {
                            errorMessage = paymentError.getResult();
                        }
                    }

                    if (listener != null) {
                        listener.onFailed(errorMessage, null);
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                if (listener != null) {
                    listener.onFailed("", t);
                }
            }
        });
    }

    /**
     * Sends the extension request; success needs a non-null body. The extended reservation is
     * returned to the listener but not merged into the local list.
     */
    public void extendReservation(ExtendReservationRequest extendReservationRequest, final ApiListener<Reservation> listener){
        Call<Reservation> reservationCall = ParkingKong.getService().extendReservation(extendReservationRequest);

        reservationCall.enqueue(new Callback<Reservation>() {
            @Override
            public void onResponse(final Response<Reservation> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null) {
                    if (listener != null) {
                        listener.onResponse(response.body());
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("", null);
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                if (listener != null) {
                    listener.onFailed("", t);
                }
            }
        });
    }

    /**
     * Convenience overload: formats the new end date as fourteen digits from year to second with
     * no separators ("yyyyMMddHHmmss") and sends it with the original reservation's id and the
     * parking id.
     */
    public void extendReservation(Reservation originalReservation, Date endDate, int parkingId, final ApiListener<Reservation> listener){
        extendReservation(
                new ExtendReservationRequest(originalReservation.getId(),
                        Utils.getStringFromDate(endDate, "yyyyMMddHHmmss"),
                        parkingId), listener);
    }

    /**
     * Checks the reservation in and forwards the check-in response; any successful status is
     * forwarded even if the body is null, and every failure reports an empty message.
     */
    public void checkinReservation(String reservationId, final ApiListener<CheckinReservationResponse> listener) {
        Call<CheckinReservationResponse> reservationCall = ParkingKong.getService().checkinReservation(reservationId);

        reservationCall.enqueue(new Callback<CheckinReservationResponse>() {
            @Override
            public void onResponse(final Response<CheckinReservationResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onResponse(response.body());
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("", null);
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                if (listener != null) {
                    listener.onFailed("", t);
                }
            }
        });
    }

    /**
     * Unlike updateReservation, which calls the same endpoint, this neither merges the result into
     * the local list nor accepts a null body as success.
     */
    public void getReservation(String reservationId, final ApiListener<Reservation> listener) {
        Call<Reservation> reservationCall = ParkingKong.getService().getReservation(reservationId);

        reservationCall.enqueue(new Callback<Reservation>() {
            @Override
            public void onResponse(final Response<Reservation> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null) {
                    if (listener != null) {
                        listener.onResponse(response.body());
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed("", null);
                    }
                }
            }

            @Override
            public void onFailure(final Throwable t) {
                if (listener != null) {
                    listener.onFailed("", t);
                }
            }
        });
    }

    /**
     * Result of exitParking, always delivered through onResponse. Inner, non-static class, so each
     * instance keeps a reference to the manager instance that created it.
     */
    public class ExitParkingResponse {
        Boolean mSucceed;
        OpenDoorErrorType mErrorType;
        OpenDoorOutResponse mOpenDoorOutResponse;
        String mErrorHeader;
        String mErrorBody;

        /**
         * Used when there is no error text; header and body stay null.
         */
        public ExitParkingResponse(Boolean succeed, OpenDoorErrorType errorType, OpenDoorOutResponse openDoorOutResponse) {
            mSucceed = succeed;
            mErrorType = errorType;
            mOpenDoorOutResponse = openDoorOutResponse;
        }

        /**
         * Used when the server returned error texts to show, with DOOR_NOT_OPENED or other failed
         * exits.
         */
        public ExitParkingResponse(Boolean succeed, OpenDoorErrorType errorType, OpenDoorOutResponse openDoorOutResponse, String errorHeader, String errorBody) {
            mSucceed = succeed;
            mErrorType = errorType;
            mOpenDoorOutResponse = openDoorOutResponse;
            mErrorHeader = errorHeader;
            mErrorBody = errorBody;
        }

        public Boolean getSucceed() {
            return mSucceed;
        }

        public OpenDoorErrorType getErrorType() {
            return mErrorType;
        }

        public OpenDoorOutResponse getOpenDoorOutResponse() {
            return mOpenDoorOutResponse;
        }

        public String getErrorHeader() {
            return mErrorHeader;
        }

        public String getErrorBody() {
            return mErrorBody;
        }
    }

    /**
     * Result of enterParking, always delivered through onResponse. Like ExitParkingResponse it is
     * an inner class tied to the manager instance, but it carries no server response object.
     */
    public class EnterParkingResponse {
        Boolean mSucceed;
        OpenDoorErrorType mErrorType;
        String mErrorHeader;
        String mErrorBody;

        /**
         * Used for plain success or UNKNOWN failures; header and body stay null.
         */
        public EnterParkingResponse(Boolean succeed, OpenDoorErrorType errorType) {
            mSucceed = succeed;
            mErrorType = errorType;
        }

        /**
         * Used with DOOR_NOT_OPENED and other failures where the server supplied header and body
         * texts.
         */
        public EnterParkingResponse(Boolean succeed, OpenDoorErrorType errorType, String errorHeader, String errorBody) {
            mSucceed = succeed;
            mErrorType = errorType;
            mErrorHeader = errorHeader;
            mErrorBody = errorBody;
        }

        public Boolean getSucceed() {
            return mSucceed;
        }

        public OpenDoorErrorType getErrorType() {
            return mErrorType;
        }

        public String getErrorHeader() {
            return mErrorHeader;
        }

        public String getErrorBody() {
            return mErrorBody;
        }
    }

}
