/*
 * Registers a payment card in two network steps and reports the outcome to an ApiListener. addCard
 * sends only the first and last four digits, a temporary flag and the card type through the
 * ParkingKong service. The id in a successful reply is then posted by addCardStep2 together with
 * the user id, full number, expiry and CVV, and the JSON reply is parsed into CardStep2Response. A
 * result of "1" goes through handleCardStored, which sends an event and refreshes the user profile
 * before handing back a CardStoredResult. A result of "0", a parse error or a failed post calls
 * deleteCard on the step-one id before reporting failure.
 */
package com.garnonex.android.net.wrappers.cards;

import android.content.Context;

import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.AddCardResponse;
import com.garnonex.android.model.classes.users.Card;
import com.garnonex.android.model.classes.users.User;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.ApiConstants;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.api.wrappers.BaseWrapper;
import com.garnonex.android.net.requests.user.AddCardRequest;
import com.garnonex.android.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import timber.log.Timber;

public class CardWrapper extends BaseWrapper {


    /**
     * Value handed to the caller on success: the card id and the message taken from the step-two
     * reply, not the integer id returned by step one.
     */
    public class CardStoredResult{

        String mNewCardId;
        String mMessage;

        public CardStoredResult(String newCardId, String message){
            this.mNewCardId = newCardId;
            this.mMessage = message;
        }

        public String getNewCardId(){
            return mNewCardId;
        }

        public String getMessage(){
            return mMessage;
        }

    }

    /**
     * Gson target for the step-two JSON reply, filled by the keys "result", "message" and
     * "id_card". result stays a string and is compared with "0" and "1", so a numeric or missing
     * value does not match either branch.
     */
    class CardStep2Response{

        @SerializedName("result")
        private String result;
        @SerializedName("message")
        private String message;
        @SerializedName("id_card")
        private String idCard;

        public CardStep2Response(){
        }

        public CardStep2Response(String result, String message, String idCard){
            this.result = result;
            this.message = message;
            this.idCard = idCard;
        }

        public String getResult(){
            return result;
        }

        public String getMessage(){
            return message;
        }

        public String getIdCard(){
            return idCard;
        }

    }

    /**
     * Used only to remove the stored cards once a non-null step-two reply arrives.
     */
    private AppPreferences preferences;

    public CardWrapper(Context context) {
        super(context);

        preferences = new AppPreferences(context);

    }

    /**
     * Precondition: card.getNumber() is non-null and at least four characters long, otherwise
     * substring throws before any request is queued. For "4111111111111111" the request carries
     * "4111" and "1111", and isTemporal() maps to 1 or 0.
     */
    public void addCard(final Card card, final ApiListener<CardStoredResult> listener){


        ParkingKong.getService().addCardToPublicServer(AddCardRequest.createAddCardRequest(
                card.getNumber().substring(0, 4), card.getNumber().substring(card.getNumber().length()-4), card.isTemporal() ? 1:0, card.getCardType())).enqueue(new Callback<AddCardResponse>() {
            @Override
            public void onResponse(Response<AddCardResponse> response, Retrofit retrofit) {

                // isSuccess covers HTTP 2xx only. The body's id is the key that later lets
                // deleteCard undo this step if step two fails.
                if (response.isSuccess()){
                    //handle success
                    addCardStep2(response.body().getId(), card, listener);
                }
                else{
                    //handle failed
                    listener.onFailed("An error occurred while storing card information", null);
                }
            }

            @Override
            public void onFailure(Throwable t) {

                //handle failed
                listener.onFailed(t.getMessage(), t);

            }
        });
    }

    /**
     * Runs only after step one has stored the card on the server, so every failure path below
     * except a null reply or an unknown result code deletes idCard again.
     */
    private void addCardStep2(final int idCard, final Card card, final ApiListener<CardStoredResult> listener){

        HashMap<String, String> arguments = new HashMap<String, String>();
        // Concatenating with "" turns whatever getUserID returns into its text, including "null"
        // for a null reference.
        arguments.put("enduser_id", "" + getUserID());
        // %d prints the id in decimal, so 42 becomes "42".
        arguments.put("id_card", String.format("%d", idCard));
        arguments.put("number", card.getNumber());
        arguments.put("expiration_month", card.getExpirationMonth());
        arguments.put("expiration_year", card.getExpirationYear());
        arguments.put("cvv", card.getCVV());

        makePostRequest(ApiConstants.url("https://pay.cardservice.example/index.php/api/creditcard/format/json"),
                        arguments,
                        new ApiListener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The whole raw reply is written to the log at warning level
                                // before parsing.
                                Timber.w(response);

                                // Declared final and assigned only in the catch block so the
                                // anonymous deleteCard listener there can capture them.
                                final String finalExceptionMessage;
                                final Throwable finalReason;

                                try {
                                    if (response != null) {
                                        // Runs before parsing, so the stored cards are removed
                                        // even when the reply later turns out to be a failure or
                                        // cannot be parsed.
                                        preferences.removeCards();

                                        // Malformed JSON throws, and a reply without "result"
                                        // makes getResult() return null so equals throws a
                                        // NullPointerException; both reach the catch block.
                                        final CardStep2Response apiResponse = new Gson().fromJson(response, CardStep2Response.class);

                                        // Server rejected the card: the step-one record is deleted
                                        // and the caller gets the server's message whether or not
                                        // the delete succeeded, so a delete error is not passed
                                        // on.
                                        if (apiResponse.getResult().equals("0")){
                                            deleteCard(idCard, new ApiListener<Boolean>() {
                                                @Override
                                                public void onResponse(Boolean response) {
                                                    listener.onFailed(apiResponse.getMessage(), new Exception(apiResponse.getMessage()));
                                                }

                                                @Override
                                                public void onFailed(String exceptionMessage, Throwable reason) {
                                                    listener.onFailed(apiResponse.getMessage(), new Exception(apiResponse.getMessage()));
                                                }
                                            });
                                        }
                                        else if (apiResponse.getResult().equals("1")) {
                                            // Success goes on to the profile refresh, and the
                                            // caller is answered only from there.
                                            handleCardStored(listener, apiResponse.getIdCard(), apiResponse.getMessage());
                                        } else
                                            listener.onFailed("Invalid response received", new Exception("Invalid response received"));

                                    } else
                                        listener.onFailed("No response received", new Exception("No response received"));

                                } catch (Exception ex){
                                    finalExceptionMessage = ex.getMessage();
                                    finalReason = ex;
                                    Timber.e(ex, ex.getMessage());
                                    // The caller receives the parse exception, not the delete
                                    // outcome; a delete failure is only logged.
                                    deleteCard(idCard, new ApiListener<Boolean>() {
                                        @Override
                                        public void onResponse(Boolean response) {
                                            listener.onFailed(finalExceptionMessage, finalReason);
                                        }

                                        @Override
                                        public void onFailed(String exceptionMessage, Throwable reason) {
                                            Timber.e(reason, exceptionMessage);
                                            listener.onFailed(finalExceptionMessage, finalReason);
                                        }
                                    });
                                }


                            }

                            // The POST itself failed: the step-one card is deleted, and the
                            // original error is reported whether or not the delete worked.
                            @Override
                            public void onFailed(String exceptionMessage, Throwable reason) {

                                final String finalExceptionMessage = exceptionMessage;
                                final Throwable finalReason = reason;

                                Timber.e(reason, exceptionMessage);
                                deleteCard(idCard, new ApiListener<Boolean>() {
                                    @Override
                                    public void onResponse(Boolean response) {
                                        listener.onFailed(finalExceptionMessage, finalReason);
                                    }

                                    @Override
                                    public void onFailed(String exceptionMessage, Throwable reason) {
                                        Timber.e(reason, exceptionMessage);
                                        listener.onFailed(finalExceptionMessage, finalReason);
                                    }
                                });

                            }
                        }
                );


    }

    /**
     * Delegates to UserProfileManager and turns its result into a Boolean. Success always reports
     * true. On failure the Throwable's message is preferred over exceptionMessage whenever a
     * reason is present.
     */
    public void deleteCard(int idCard, final ApiListener<Boolean> listener){
        UserProfileManager.getInstance().deleteCreditCard(idCard, new ApiListener<User>() {
            @Override
            public void onResponse(User response) {
                listener.onResponse(true);
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                listener.onFailed(reason != null ? reason.getMessage() : exceptionMessage,reason);
            }
        });
    }

    /**
     * Both outcomes of the profile refresh report success, so a refresh failure never turns a
     * stored card into a failed add; the caller waits until the refresh answers.
     */
    private void handleCardStored(final ApiListener<CardStoredResult> listener, final String newCardId, final String message){
        Utils.sendEvent(context, "ADD_CREDIT_CARD");
        UserProfileManager.getInstance().refreshUserProfile(new ApiListener<User>() {
            @Override
            public void onResponse(User response) {
                listener.onResponse(new CardStoredResult(newCardId, message));
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                listener.onResponse(new CardStoredResult(newCardId, message));
            }
        });
    }


}
