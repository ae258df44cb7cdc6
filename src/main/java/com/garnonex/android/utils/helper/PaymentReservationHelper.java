/*
 * Runs the card payment of a reservation or an extension. The constructor stores its arguments and
 * starts the flow only when all four are non-null. UserHelper first checks login and that a card
 * exists. Then selectCardId either pays with the single saved card or shows a picker, and
 * doPayment calls the reservations manager. On success it schedules an expiration alert and
 * reports to the caller. On a failure with a message it offers a change of card and goes back
 * through selectCardId.
 */
package com.garnonex.android.utils.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.garnonex.android.R;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.classes.users.CreditCard;
import com.garnonex.android.model.enums.PaymentType;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.requests.reservations.PaymentReservationRequest;
import com.garnonex.android.ui.activities.CardsActivity;
import com.garnonex.android.ui.dialogfragments.AddCardDialogFragment;
import com.garnonex.android.ui.views.PaymentStep2View;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.push.AlarmManagerBroadcastReceiver;

import java.util.List;

public class PaymentReservationHelper {
    private Context mContext;
    private FragmentManager mFragmentManager;
    private ApiListener<Reservation> mCallback;
    private Reservation mReservation;


    /**
     * @param reservation   si se va a pagar una reservationState, pasar el objeto reservation, si se pagará una extensionState, pasar un nuevo
     *                      objeto reservationState con los datos necesarios para hacer el pago.
     * @param context
     * @param fragmentManager
     * @param listener
     */
    public PaymentReservationHelper(Reservation reservation, Context context, FragmentManager fragmentManager, ApiListener<Reservation> listener){
        mContext = context;
        mFragmentManager = fragmentManager;
        mCallback = listener;
        mReservation = reservation;

        // If any argument is null nothing starts; initPaymentProcess is public and can be called
        // later.
        if (mCallback != null && mContext != null && mFragmentManager != null && mReservation != null){
            initPaymentProcess();
        }
    }


    public void initPaymentProcess(){
        // The trailing true marks this as a traveller reservation for the add-card dialog.
        // onContinue fires once the user is logged in and has a card, or once that dialog is
        // dismissed.
        new UserHelper(mContext, mFragmentManager, new UserHelper.CardHelperListener() {
            @Override
            public void onContinue() {
               selectCardId(false);
            }
        }, true);
    }


    /**
     * Charges the given card for mReservation behind a progress dialog; both outcomes dismiss the
     * dialog before doing anything else.
     */
    private void doPayment( int cardId){
        if (mReservation != null) {
            Utils.showProgressDialog(mContext);
            ReservationsManager.getInstance().paymentReservation(mReservation.getId(), new PaymentReservationRequest(cardId),
                    new ApiListener<Reservation>() {
                        @Override
                        public void onResponse(Reservation response) {
                            Utils.dismissProgressDialog();
                            // The alert is built from the reservation passed to this helper, not
                            // from the server response, using its id, end date and parking name.
                            new AlarmManagerBroadcastReceiver().startAlertReserveExpiration(mContext, mReservation.getId(),
                                    mReservation.getEndDate(), mReservation.getParkingName());
                            // For an extension, the alarm of the reservation it extends is
                            // cancelled, which leaves only the alert scheduled just above.
                            if (mReservation.isExtendedReservation()){
                                new AlarmManagerBroadcastReceiver().cancelAlarm(mContext, mReservation.getExtendsReservationId());
                            }

                            mCallback.onResponse(response);
                        }

                        @Override
                        public void onFailed(String exception, Throwable ex) {
                            Utils.dismissProgressDialog();
                            // An empty message goes straight to the caller. A non-empty one is
                            // shown to the user in a two-button alert, and the caller's onFailed
                            // is not called on that path.
                            if (TextUtils.isEmpty(exception)) {
                                mCallback.onFailed(exception, ex);
                            } else {
                                Utils.showAlertDialogTwoButtons(mContext, exception, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        List<CreditCard> cards = UserProfileManager.getInstance().getCreditCards();
                                        // With exactly one card the user is sent to add another,
                                        // and card selection restarts when that dialog closes.
                                        // With several cards the picker reopens with an edit-cards
                                        // button. With none, the alert just closes.
                                        if (cards != null && cards.size() == 1) {
                                            AddCardDialogFragment.newInstance(new AddCardDialogFragment.AddCardDialogListener() {
                                                @Override
                                                public void onDismiss() {
                                                    selectCardId(false);
                                                }
                                            }, true).show(mFragmentManager, "");


                                        } else if (cards != null && cards.size() > 1) selectCardId(true);
                                    }
                                });
                            }
                        }
                    });
        }
    }


    /**
     * Picks the card to pay with. A single saved card is charged directly with no dialog, several
     * cards open a picker, and a null or empty list does nothing. btnEditCards adds a button that
     * opens the cards screen; it is set when retrying after a failed payment.
     */
    private void selectCardId(boolean btnEditCards){
        final List<CreditCard> cards = UserProfileManager.getInstance().getCreditCards();

        if (cards != null && cards.size() == 1){
            doPayment(cards.get(0).getId());
        }else if (cards != null && cards.size() > 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            final PaymentStep2View paymentStep2View = new PaymentStep2View(mContext, null);
            builder.setView(paymentStep2View);
            builder.setNegativeButton(R.string.btn_cancel, null);

            if (btnEditCards){
                builder.setPositiveButton(R.string.edit_credit_cards, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mContext.startActivity(new Intent(mContext, CardsActivity.class));
                    }
                });
            }
            // The dialog is created before the click listener is set, so that listener can dismiss
            // it before paying.
            final AlertDialog dialog = builder.create();

            paymentStep2View.setType(PaymentType.CARD);
            paymentStep2View.setListeners(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    doPayment(paymentStep2View.getSelectedCard().getId());

                }
            });
            paymentStep2View.onCardsReceived(cards);
            dialog.show();
        }
    }
}
