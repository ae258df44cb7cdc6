/*
 * Wraps the long-stay parking endpoints of the extension API: listing parkings and their products,
 * quoting price and availability, booking, listing and cancelling reservations, and opening entry
 * and exit doors by QR text. Each public method builds a string argument map, sends it through the
 * BaseWrapper request helpers, parses the JSON reply with the shared mapper and reports to the
 * caller's ApiListener. Some results go straight back to the caller, while parkings are stored in
 * the session and reservations in the local database. Door requests temporarily swap the static
 * API_POLICY_TIMEOUT, and the exit door may first register a temporal card and wait for a dialog
 * to close.
 */
package com.garnonex.android.net.api.wrappers.long_stay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.SessionManager;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.Card;
import com.garnonex.android.model.classes.users.User;
import com.garnonex.android.model.ddbb.DatabaseHelper;
import com.garnonex.android.model.enums.PaymentType;
import com.garnonex.android.net.api.ApiConstants;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.api.wrappers.BaseWrapper;
import com.garnonex.android.net.api.wrappers.reserva.OpenDoorInResponse;
import com.garnonex.android.net.api.wrappers.reserva.OpenDoorOutResponse;
import com.garnonex.android.net.api.wrappers.responses.BasicApiResponse;
import com.garnonex.android.net.wrappers.cards.CardWrapper;
import com.garnonex.android.utils.Utils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class LongStayWrapper extends BaseWrapper {
    private AppPreferences preferences;


    public LongStayWrapper(Context context) {
        super(context);
        preferences = new AppPreferences(context);
    }

    /**
     * Downloads every parking with its products and stores the list in the session; the listener
     * only gets true, so callers read the data back from the session. A null body, a parse error
     * or a bad tariff entry all end in onFailed.
     */
    public void getParkingsAndServices(final ApiListener<Boolean> listener){
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("enduser_id", "" + getUserID());

        makeGetRequest(buildExtensionApiEndopoint("parkingsag/format/json"), arguments, new ApiListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response != null) {
                        // Jackson builds the typed list, while the same body is parsed again with
                        // org.json below so that positions i and j in both trees can be paired up.
                        List<ParkingLongStayResponse> apiResp = getMapper().readValue(response, new TypeReference<List<ParkingLongStayResponse>>(){});
                        // The tariffs of each product come as a JSON string in "text2" and are parsed by hand
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < apiResp.size(); i++) {
                            ParkingLongStayResponse parkingLongStayResponse = apiResp.get(i);
                            JSONObject parkingJson = array.getJSONObject(i);

                            // Product j of the typed model is matched to JSON entry j of this
                            // array purely by position.
                            JSONArray productsArray = new JSONArray(parkingJson.getString("products"));
                            for(int j = 0; j < parkingLongStayResponse.getProducts().size(); j++){
                                Product product = parkingLongStayResponse.getProducts().get(j);
                                JSONObject productJson = productsArray.getJSONObject(j);

                                // For example a text2 of [{"Importe":"12","DiasEstancia":"3"}]
                                // adds one Tarifa with days "3" and amount "12" to the list
                                // returned by product.getTarifas().
                                JSONArray tarifasArray = new JSONArray(productJson.getString("text2"));
                                List<ParkingLongStayResponse.Tarifa> tarifas = product.getTarifas();
                                for(int k = 0; k < tarifasArray.length(); k++){
                                    JSONObject tarifaJson = tarifasArray.getJSONObject(k);
                                    String importe = tarifaJson.getString("Importe");
                                    String dias = tarifaJson.getString("DiasEstancia");
                                    tarifas.add(new ParkingLongStayResponse.Tarifa(dias, importe));
                                }
                            }
                        }
                        // The session is set only after every tariff has been parsed, so a failure
                        // midway leaves the previously stored list in place.
                        getSession().setParkingsLongStay(apiResp);
                        listener.onResponse(true);
                    } else {
                        listener.onFailed("No response received", new Exception("No response received"));
                    }
                } catch (Exception ex){
                    listener.onFailed(ex.getMessage(), ex);
                }
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                listener.onFailed(exceptionMessage, reason);
            }
        });
    }

    /**
     * Quotes one parking product for a date range and hands the result straight to the caller
     * without caching it. Dates and promotion are passed through as given, and id_wash is fixed to
     * "0" here, unlike doReserve, which takes a wash ID from the caller.
     */
    public void getPriceAndAvailability(String idParking, String iniDate, String endDate, String idProduct, String promotion, final ApiListener<ParkingPriceAndAvailabilityResponse> listener){
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("parking_id", idParking);
        arguments.put("inidate", iniDate);
        arguments.put("enddate", endDate);
        arguments.put("id_wash", "0");
        arguments.put("id_product", idProduct);
        arguments.put("promotion", promotion);

        makeGetRequest(buildExtensionApiEndopoint("priceag/format/json"), arguments, new ApiListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response != null) {
                        ParkingPriceAndAvailabilityResponse apiResp = getMapper().readValue(response, new TypeReference<ParkingPriceAndAvailabilityResponse>(){});
                        listener.onResponse(apiResp);
                    } else {
                        listener.onFailed("No response received", new Exception("No response received"));
                    }
                } catch (Exception ex){
                    listener.onFailed(ex.getMessage(), ex);
                }
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                listener.onFailed(exceptionMessage, reason);
            }
        });
    }

    /**
     * Books a long stay with a POST; driver name, phone and email come from the current user
     * profile rather than from parameters. The profile must be loaded, and peopleIn and peopleOut
     * must be non-null, since their isEmpty calls run before any request.
     */
    public void doReserve(String parkingID, String licensePlate, String iniDate, String endDate, String washID, String terminalInID, String terminalOutID,
                          String peopleIn, String peopleOut, String productID, String promotion, String ship, final ApiListener<DoReserveLongStayResponse> listener){

        HashMap<String, String> arguments = new HashMap<>();

        User user = UserProfileManager.getInstance().getUserProfile();

        arguments.put("parking_id", parkingID);

        // The profile's ID fills both enduser_id and id_useraparca, while the other methods take
        // the ID from getUserID() instead.
        arguments.put("enduser_id", "" + user.getId());
        arguments.put("id_useraparca", "" + user.getId());
        arguments.put("licenseplate", licensePlate);

        arguments.put("inidate", iniDate);
        arguments.put("enddate", endDate);

        arguments.put("id_wash", washID);
        arguments.put("id_terminalin", terminalInID);
        arguments.put("id_terminalout", terminalOutID);

        // Only an empty count defaults to "1"; any other value, including "0", is sent unchanged.
        arguments.put("peoplein", peopleIn.isEmpty() ? "1" : peopleIn);
        arguments.put("peopleout", peopleOut.isEmpty() ? "1" : peopleOut);

        arguments.put("driver", user.getFirstName() + " " + user.getLastName());
        arguments.put("phone", user.getPhoneNumber());
        arguments.put("email", user.getEmail());

        arguments.put("id_product", productID);
        arguments.put("promotion", promotion);
        arguments.put("ship", ship);

        makePostRequest(buildExtensionApiEndopoint("reservationag/format/json"), arguments, new ApiListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response != null) {
                        DoReserveLongStayResponse apiResp = getMapper().readValue(response, new TypeReference<DoReserveLongStayResponse>(){});
                        // The RESERVATION_VIAJEROS event is sent only once the reply parses, and
                        // before the listener runs.
                        Utils.sendEvent(context, "RESERVATION_VIAJEROS");
                        listener.onResponse(apiResp);
                    } else {
                        listener.onFailed("No response received", new Exception("No response received"));
                    }
                } catch (Exception ex){
                    listener.onFailed(ex.getMessage(), ex);
                }
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                listener.onFailed(exceptionMessage, reason);
            }
        });
    }

    /**
     * Replaces the locally stored long-stay reservations with the server's list; the listener
     * again only receives true. With ENABLE_LONG_STAY off, no request is made, success is reported
     * at once and the stored table is left untouched.
     */
    public void getReservations(final ApiListener<Boolean> listener){
        if(Constants.ENABLE_LONG_STAY) {
            HashMap<String, String> arguments = new HashMap<>();
            arguments.put("id_useraparca", "" + getUserID());
            arguments.put("enduser_id", "" + getUserID());

            makeGetRequest(buildExtensionApiEndopoint("reservationsag/format/json"), arguments, new ApiListener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response != null) {
                            List<ReservationsResponse> apiResp = getMapper().readValue(response, new TypeReference<List<ReservationsResponse>>() {});
                            // All stored rows are deleted first and then each reservation's
                            // getExtraInfo() result is inserted, so the table mirrors the latest
                            // reply and an empty reply empties it. If an insert fails partway, the
                            // old rows are already gone.
                            RuntimeExceptionDao<ReservationsResponse, String> dao = DatabaseHelper.getHelper().getLongReservationsDao();
                            for (ReservationsResponse reservation : dao.queryForAll()) {
                                dao.delete(reservation);
                            }
                            for (ReservationsResponse reservation : apiResp) {
                                dao.create(reservation.getExtraInfo());
                            }
                            listener.onResponse(true);
                        } else {
                            listener.onFailed("No response received", new Exception("No response received"));
                        }
                    } catch (SQLException e) {
                        listener.onFailed(e.getMessage(), e);
                    } catch (Exception ex) {
                        listener.onFailed(ex.getMessage(), ex);
                    }
                }

                @Override
                public void onFailed(String exceptionMessage, Throwable reason) {
                    listener.onFailed(exceptionMessage, reason);
                }
            });
        } else {
            listener.onResponse(true);
        }
    }

    /**
     * Cancels a reservation with a DELETE to the same reservationag endpoint used for booking. A
     * well-formed reply reports true or false from isCorrect(), so a refused cancellation arrives
     * through onResponse rather than onFailed.
     */
    public void cancelReserve(int reserveID, String parkingID, final ApiListener<Boolean> listener){

        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("enduser_id", "" + getUserID());
        arguments.put("id_useraparca", "" + getUserID());
        arguments.put("reservationaparca_id", String.valueOf(reserveID));
        arguments.put("parking_id", parkingID);

        makeDeleteRequest(buildExtensionApiEndopoint("reservationag/format/json"), arguments, new ApiListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response != null) {
                        BasicApiResponse apiResp = getMapper().readValue(response, new TypeReference<BasicApiResponse>(){});
                        listener.onResponse(apiResp.isCorrect());
                    } else {
                        listener.onFailed("No response received", new Exception("No response received"));
                    }
                } catch (Exception ex){
                    listener.onFailed(ex.getMessage(), ex);
                }
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                listener.onFailed(exceptionMessage, reason);
            }
        });
    }



    /**
     * Sends the scanned QR text to open the entry door for a reservation and hands back the parsed
     * OpenDoorInResponse.
     */
    public void openInDoor(int reservationID, String qrText, final ApiListener<OpenDoorInResponse> listener){

        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("enduser_id", "" + getUserID());
        arguments.put("reservationaparca_id", String.valueOf(reservationID));
        arguments.put("qrtext", qrText);

        // API_POLICY_TIMEOUT is static, so the QR timeout applies to any request built until one
        // of the callbacks below puts DEFAULT_TIMEOUT back; both callbacks reset it before doing
        // anything else.
        ApiConstants.API_POLICY_TIMEOUT = ApiConstants.QR_TIMEOUT;
        makePostRequest(buildExtensionApiEndopoint("opendoorin/format/json"), arguments, new ApiListener<String>() {
            @Override
            public void onResponse(String response) {
                // Reset before parsing, so the timeout is restored even when the reply can't be
                // parsed.
                ApiConstants.API_POLICY_TIMEOUT = ApiConstants.DEFAULT_TIMEOUT;
                try {
                    if (response != null) {
                        OpenDoorInResponse apiResp = getMapper().readValue(response, new TypeReference<OpenDoorInResponse>(){});
                        listener.onResponse(apiResp);
                    } else {
                        listener.onFailed("No response received", new Exception("No response received"));
                    }
                } catch (Exception ex) {
                    listener.onFailed(ex.getMessage(), ex);
                }
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                ApiConstants.API_POLICY_TIMEOUT = ApiConstants.DEFAULT_TIMEOUT;
                listener.onFailed(exceptionMessage, reason);
            }
        });
    }


    /**
     * Opens the exit door using the payment type and card stored in the session for the
     * reservation. When the type is CARD and no card ID is stored, the temporal card from
     * preferences is registered first, its new ID is saved and a dialog shows the server message;
     * the exit request is sent only once that dialog is dismissed. If registration fails, the
     * listener gets onFailed and no door request is made.
     */
    public void openOutDoor(final int reservationID, final String qrText, final ApiListener<OpenDoorOutResponse> listener){

        SessionManager session = getSession();

        final PaymentType paymentType = session.getReservationPaymentType();
        final String cfCard = session.getReservationIdCard();

        // A card payment without a stored card first registers the temporal card
        if(paymentType != null && paymentType == PaymentType.CARD && cfCard == null){
            Card temp = new AppPreferences(context).getTemporalCard();
            UserProfileManager.getInstance().addCreditCard(temp, new ApiListener<CardWrapper.CardStoredResult>() {
                @Override
                public void onResponse(final CardWrapper.CardStoredResult cardInformation) {
                    // Saved in the session so that a later call for this reservation finds the
                    // card and skips registration.
                    getSession().setReservationIdCard(cardInformation.getNewCardId());
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(cardInformation.getMessage()).setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    final AlertDialog alertDialog = builder.create();
                    // Any dismissal, not only the accept button, continues with the exit request
                    // using the new card ID.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            openOutDoor(reservationID, qrText, paymentType, cardInformation.getNewCardId(), listener);
                        }
                    });
                    alertDialog.show();
                }

                @Override
                public void onFailed(String exceptionMessage, Throwable reason) {
                    listener.onFailed(exceptionMessage, reason);
                }
            });
        } else {
            // Otherwise the session values are used as they are, including a null payment type or
            // card.
            openOutDoor(reservationID, qrText, paymentType, cfCard, listener);
        }
    }

    /**
     * Builds and posts the exit-door request once the card question has been settled.
     */
    private void openOutDoor(int reservationID, String qrText, PaymentType paymentType, String cfCard, final ApiListener<OpenDoorOutResponse> listener) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("enduser_id", "" + getUserID());
        arguments.put("reservationaparca_id", String.valueOf(reservationID));
        arguments.put("qrtext", qrText);
        // points carries the payment type's number, or null when no type is set; cf_card falls
        // back to "0" when there is no card ID.
        arguments.put("points", paymentType != null ? paymentType.getNumber() : null);
        arguments.put("cf_card", cfCard == null ? "0" : cfCard);

        // Same static timeout swap as openInDoor, restored in both callbacks.
        ApiConstants.API_POLICY_TIMEOUT = ApiConstants.QR_TIMEOUT;
        makePostRequest(buildExtensionApiEndopoint("opendoorout/format/json"), arguments, new ApiListener<String>() {
            @Override
            public void onResponse(String response) {
                ApiConstants.API_POLICY_TIMEOUT = ApiConstants.DEFAULT_TIMEOUT;
                try {
                    if (response != null) {
                        OpenDoorOutResponse apiResp = getMapper().readValue(response, new TypeReference<OpenDoorOutResponse>(){});
                        // The OUT_VIAJEROS event carries the price from the reply and is sent only
                        // after a successful parse.
                        Utils.sendEvent(context, "OUT_VIAJEROS", apiResp.getPrice());
                        listener.onResponse(apiResp);
                    } else {
                        listener.onFailed("No response received", new Exception("No response received"));
                    }
                } catch (Exception ex) {
                    listener.onFailed(ex.getMessage(), ex);
                }
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                ApiConstants.API_POLICY_TIMEOUT = ApiConstants.DEFAULT_TIMEOUT;
                listener.onFailed(exceptionMessage, reason);
            }
        });
    }


    /**
     * Fire-and-forget notice that an entry is starting for the reservation: the reply is only
     * logged at warning level, failures are ignored and the caller gets no result.
     */
    public void asyncOpenInDoor(ReservationsResponse reservation){

        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("reservationaparca_id", String.valueOf(reservation.getID()));
        arguments.put("parking_id", reservation.getParkingID());
        arguments.put("enduser_id", "" + getUserID());

        makePostRequest(buildExtensionApiEndopoint("opendoorinstart/format/json"), arguments, new ApiListener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.w(response);
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {

            }
        });
    }

    /**
     * Exit counterpart of asyncOpenInDoor, posting the same arguments to opendooroutstart with the
     * same log-only handling.
     */
    public void asyncOpenOutDoor(ReservationsResponse reservation){

        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("reservationaparca_id", String.valueOf(reservation.getID()));
        arguments.put("parking_id", reservation.getParkingID());
        arguments.put("enduser_id", "" + getUserID());

        makePostRequest(buildExtensionApiEndopoint("opendooroutstart/format/json"), arguments, new ApiListener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.w(response);
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {

            }
        });
    }
}
