/*
 * Declares the endpoints of the parking API as Retrofit calls, grouped by session, account,
 * payment, places, reservations, promotions and barrier doors. ParkingKong turns this interface
 * into two services that differ only in client timeouts, so any method can be called on either.
 * Every request passes through the header and session-refresh interceptor there. Paths are
 * relative and resolve against the base URL set there. Bodies and responses go through its Gson
 * converter with the custom Boolean and Double adapters. Each returned Call can be executed or
 * enqueued once; clone it to send the same request again.
 */
package com.garnonex.android.net;

import com.garnonex.android.model.classes.clusters.ClusterMarker;
import com.garnonex.android.model.classes.favorites.FavoritesResponse;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.classes.reservations.ReservationPrice;
import com.garnonex.android.model.classes.session.LogVersionResponse;
import com.garnonex.android.model.classes.users.AddCardResponse;
import com.garnonex.android.model.classes.users.CustomerInvoice;
import com.garnonex.android.model.classes.users.Promotion;
import com.garnonex.android.model.classes.users.RefreshTokenResponse;
import com.garnonex.android.model.classes.users.User;
import com.garnonex.android.net.requests.reservations.CreateRotationReservationRequest;
import com.garnonex.android.net.requests.reservations.ExtendReservationRequest;
import com.garnonex.android.net.requests.reservations.OpenDoorInRequest;
import com.garnonex.android.net.requests.reservations.OpenDoorOutRequest;
import com.garnonex.android.net.requests.reservations.PaymentReservationRequest;
import com.garnonex.android.net.requests.reservations.PreOpenDoorRequest;
import com.garnonex.android.net.requests.reservations.TravellerReservationRequest;
import com.garnonex.android.net.requests.session.LogBarrierActionsRequest;
import com.garnonex.android.net.requests.session.LogVersionRequest;
import com.garnonex.android.net.requests.session.LoginRequest;
import com.garnonex.android.net.requests.user.AddCardRequest;
import com.garnonex.android.net.requests.user.AddLicensePlateRequest;
import com.garnonex.android.net.requests.user.ApplyPromotionRequest;
import com.garnonex.android.net.requests.user.RegisterPushTokenRequest;
import com.garnonex.android.net.requests.user.RegisterRequest;
import com.garnonex.android.net.requests.user.UpdateCreditCardInvoiceInformationRequest;
import com.garnonex.android.net.requests.user.UpdateUserRequest;
import com.garnonex.android.net.requests.user.ValidateUserRequest;
import com.garnonex.android.net.response.BaseResponse;
import com.garnonex.android.net.response.reservations.CheckinReservationResponse;
import com.garnonex.android.net.response.reservations.OpenDoorInResponse;
import com.garnonex.android.net.response.reservations.OpenDoorOutResponse;

import java.util.List;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ParkingKongService {

	// user/session
	@POST("sessions")
    Call<User> login(@Body LoginRequest loginRequest);
	
	/**
	 * A DELETE with the user id in the path. Neither this call nor the interceptor clears
	 * ParkingKong's static session token.
	 */
	@DELETE("sessions/{id}")
    Call<BaseResponse> logout(@Path(value = "id") int idUser);
	
	/**
	 * Takes no parameters, so the only per-user data sent is the Authorization header the
	 * interceptor adds when a session token is set.
	 */
	@GET("user")
    Call<User> getUser();
	
	@POST("users")
	Call<User> register(@Body RegisterRequest registerRequest);
	
	@PUT("users")
	Call<User> updateUser(@Body UpdateUserRequest updateUserRequest);
	
	@POST("validateuser")
	Call<BaseResponse> validateUser(@Body ValidateUserRequest validateUserRequest);
	
	@POST("logversion")
	Call<LogVersionResponse> logVersion(@Body LogVersionRequest logVersionRequest);

	@POST("logbarrieractions")
	Call<BaseResponse> logBarrierActions(@Body LogBarrierActionsRequest logBarrierActionRequest);
	
	@POST("voucher_checkin/{reservationId}")
	Call<CheckinReservationResponse> checkinReservation(@Path(value = "reservationId") String idReservation);
	
	// user/license and creditcard
	@POST("licenseplate")
	Call<BaseResponse> addLicensePlate(@Body AddLicensePlateRequest addLicensePlateRequest);

	@POST("creditcards")
	Call<AddCardResponse> addCardToPublicServer(@Body AddCardRequest addCardRequest);

	@DELETE("creditcards/{id}")
	Call<BaseResponse> deleteCreditCard(@Path(value = "id") int idTarjeta);

	/**
	 * The plate goes into the path as a string and Retrofit URL-encodes it, so spaces and other
	 * reserved characters are escaped; card deletion above uses an int id instead.
	 */
	@DELETE("licenseplate/{plate}")
	Call<BaseResponse> deleteLicensePlate(@Path(value = "plate") String valor);
	
	// user/favorites
	@GET("favorites")
	Call<FavoritesResponse> getFavorites();
	
	// user/push
	@POST("pushtoken")
	Call<BaseResponse> registerPushToken(@Body RegisterPushTokenRequest _registerPushTokenRequest);

	/**
	 * Carries no parameters; only the headers added by the interceptor go with it.
	 */
	@DELETE("pushtoken")
	Call<BaseResponse> unregisterPushToken();

	// refresh token
	@GET("refreshtoken")
	Call<RefreshTokenResponse> getRefreshToken();
	
	// invoice 
	@GET("customerinvoices")
	Call<List<CustomerInvoice>> getCustomerInvoices();
	
	@POST("invoicedata")
	Call<BaseResponse> updateCreditCardInvoiceInformation(@Body UpdateCreditCardInvoiceInformationRequest updateCreditCardInvoiceInformationRequest);
	
	// place
	@GET("parking/{id}")
	Call<Place> getPlace(@Path(value = "id") int idParking);
	
	/**
	 * Overload with a date window. Retrofit omits a query parameter whose value is null, so null
	 * dates send the same request as the one-argument getPlace.
	 */
	@GET("parking/{parkingId}")
    Call<Place> getPlace(@Path(value= "parkingId") int idPlace,
                         @Query(value = "start_date") String sStartDate,
                         @Query(value = "end_date") String sEndDate);
	
	/**
	 * Doubles are written with their string form, e.g. 40.4168 and -3.7038 give
	 * lat=40.4168&long=-3.7038; max_distance is passed as given, with no unit conversion.
	 */
	@GET("parkings")
	Call<List<Place>> getPlaces(@Query(value = "lat") double latitude,
								@Query(value = "long") double longitude, 
								@Query(value = "max_distance") int maxDistance);
	
	// parkingcluster	
	@GET("parkingclusters")
	Call<List<ClusterMarker>> getClusterMarkers();
	
	/**
	 * The cluster id is a String, while place ids are ints; the null dates are omitted, as in
	 * getPlace.
	 */
	@GET("parkingcluster/{clusterId}")
	Call<List<Place>> getClusterParkings(@Path(value = "clusterId") String clusterId,
                                         @Query(value = "start_date") String sStartDate,
                                         @Query(value = "end_date") String sEndDate);
		
	// reservations
	@POST("reservations")
	Call<Reservation> createRotationReservation(@Body CreateRotationReservationRequest rotationReservationRequest);

	/**
	 * Same POST path as the methods on either side; only the body type differs, so the serialized
	 * fields are all that tell these requests apart.
	 */
	@POST("reservations")
	Call<Reservation> createTravellerReservation(@Body TravellerReservationRequest travellerReservationRequest);

	@POST("reservations")
	Call<Reservation> extendReservation(@Body ExtendReservationRequest extendReservationRequest);
	
	@GET("reservations")
	Call<List<Reservation>> getAllReservations();

	/**
	 * The query is fixed inside the path string. getCurrentReservations sends the same query to
	 * the singular reservation path.
	 */
	@GET("reservations?type=rotation")
	Call<List<Reservation>> getAllRotationReservations();

	@GET("reservation?type=rotation")
	Call<List<Reservation>> getCurrentReservations();

	@GET("reservation/{id}")
	Call<Reservation> getReservation(@Path(value = "id") String idReservation);

	/**
	 * The reservation id goes in the path and the payment details in the JSON body.
	 */
	@POST("pay/{reservationId}")
	Call<Reservation> payReservation(@Path(value = "reservationId") String idReservation, 
									 @Body PaymentReservationRequest paymentReservationRequest);
	
	@GET("price/{id}")
	Call<ReservationPrice> getReservationPrice(@Path(value = "id") String idReservation);
	
	/**
	 * Uses the singular reservation path, like getReservation, not the plural path used to create
	 * reservations.
	 */
	@DELETE("reservation/{id}")
	Call<BaseResponse> deleteReservation(@Path(value = "id") String idReservation);		
	
	// promotions	
	@GET("promotions")
	Call<List<Promotion>> getPromotions();
	
	@POST("promotion")
	Call<Promotion> applyPromotion(@Body ApplyPromotionRequest applyPromotionRequest);
	
	// door
	@POST("opendoorinstart")
	Call<Void> preOpenDoorIn(@Body PreOpenDoorRequest preOpenDoorRequest);
	
	/**
	 * Call<Void> discards any response body, so callers see only the status and headers, as with
	 * preOpenDoorIn.
	 */
	@POST("opendooroutstart")
	Call<Void> preOpenDoorOut(@Body PreOpenDoorRequest preOpenDoorRequest);
	
	/**
	 * Unlike the two start calls above, these parse the response body into typed objects.
	 */
	@POST("opendoorin")
	Call<OpenDoorInResponse> openDoorIn(@Body OpenDoorInRequest openDoorInRequest);
	
	@POST("opendoorout")
	Call<OpenDoorOutResponse> openDoorOut(@Body OpenDoorOutRequest openDoorOutRequest);
	
	// send
	@POST("sendvalidation")
	Call<BaseResponse> requestSendValidationCode();
	
	// Other
	@GET("password")
	Call<BaseResponse> rememberPassword(@Query(value = "email") String sEmail);

}
