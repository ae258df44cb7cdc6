/*
 * Lets the user edit invoice details for each stored credit card and submit them together. Each
 * onStart loads the cards through CacheCardsHelper and adds one CardBillView per card to llCards,
 * or shows an empty message when the list is null, empty or fails to load. Save runs check() on
 * every card view and, when all pass, sends one update request per card at once. The counters
 * totalResponses and listSize, shared by those callbacks, decide when every request has succeeded,
 * and the activity then finishes.
 */
package com.garnonex.android.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.model.classes.users.CreditCard;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.requests.user.UpdateCreditCardInvoiceInformationRequest;
import com.garnonex.android.net.response.BaseResponse;
import com.garnonex.android.ui.views.CardBillView;
import com.garnonex.android.ui.views.MyButton;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.helper.CacheCardsHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Billing activity. Shows the billing info and allow you to edit it.
 */
public class BillingActivity extends CustomActionBarActivity {


    @InjectView(R.id.llCards)
    LinearLayout llCards;

    @InjectView(R.id.btnSave)
    MyButton btnSave;

    @InjectView(R.id.progressBar)
    ProgressBar progressBar;

    @InjectView(R.id.tvMessage)
    TextView tvMessage;


    /**
     * Replaced by each load result and may become null when the helper returns null;
     * configureViews reads it only after the null and empty check.
     */
    private List<CreditCard> cardsResponses = new ArrayList<>();

    /**
     * Counts successful update replies in the current save; reset to zero at the start of each
     * save.
     */
    private int totalResponses;

    /**
     * Number of card views when the save began, the target totalResponses must reach.
     */
    private int listSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        ButterKnife.inject(this);


    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, so the list is reloaded each time the activity becomes visible
        // again.
        CacheCardsHelper.getCards(this, new ApiListener<List<CreditCard>>() {
            @Override
            public void onResponse(List<CreditCard> response) {
                cardsResponses = response;
                if(cardsResponses == null || cardsResponses.isEmpty()) {
                    configureNoCardsView();
                } else {
                    configureViews();
                }
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                configureNoCardsView();
            }
        });

    }

    /**
     * Leaves llCards and any card views from an earlier load as they are and only changes the
     * message, spinner and button.
     */
    private void configureNoCardsView() {
        tvMessage.setText(R.string.billing_info_empty);
        progressBar.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
    }

    private void configureViews() {
        // onStart runs again when the activity comes back; drop the views of the previous run
        llCards.removeAllViews();
        for(CreditCard card : cardsResponses) {
            CardBillView cardView = new CardBillView(this);
            cardView.setCreditCard(card);
            llCards.addView(cardView);
        }
        progressBar.setVisibility(View.GONE);
        llCards.setVisibility(View.VISIBLE);
        // An earlier run may have shown the empty message and hidden the save button
        tvMessage.setText(null);
        btnSave.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnSave)
    public void onSaveClick() {
        boolean save = true;

        // The loop does not stop at the first failure, so check() is called on every card view;
        // the true branch leaves save unchanged.
        for(int i = llCards.getChildCount() -1 ; i >=0 ; i--) {
            CardBillView billView = (CardBillView) llCards.getChildAt(i);

            if(billView.check()) {
                save = save && true;
            } else {
                save = false;
            }
        }


        // With no card views nothing is sent, even though save stays true.
        if(save && llCards.getChildCount() > 0) {
            //Do Save!!
            addFacturacionInfo();
        }

    }

    /**
     * Sends one update per card at once. Every successful onResponse counts. A non-success status
     * or a network failure shows an error and never counts, so the screen stays open.
     */
    private void addFacturacionInfo() {

        // Reset before any request is queued, so replies from an earlier save that reach this
        // point cannot be mixed with the new target.
        totalResponses = 0;
        listSize = llCards.getChildCount();

        Utils.showProgressDialog(this);

        // Each card gets its own request with its invoice name, VAT and address; with three cards,
        // three requests are in flight together.
        for(int i = 0 ; i < listSize ; i++) {
            CardBillView crdView = (CardBillView) llCards.getChildAt(i);
            CreditCard card = crdView.getCreditCard();
            ParkingKong.getService().updateCreditCardInvoiceInformation(UpdateCreditCardInvoiceInformationRequest.createUpdateCreditCardInvoiceInformationRequest(card.getId(), card.getInvoiceName(), card.getInvoiceVat(), card.getInvoiceAddress())).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                    // A non-success status reuses onFailure with a null Throwable; each failing
                    // request shows its own alert, so two failures show two alerts.
                    if (!response.isSuccess()) {
                        onFailure(null);
                        return;
                    }
                    totalResponses++;
                    // With three cards, the third successful reply raises the count to 3, equal to
                    // listSize, and only then is the dialog closed and the screen finished.
                    if (totalResponses == listSize) {
                        Utils.dismissProgressDialog();
                        Toast.makeText(BillingActivity.this, R.string.profile_ok, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Utils.dismissProgressDialog();
                    Utils.showAlertDialog(BillingActivity.this, R.string.default_error);
                }
            });
        }

    }

    /**
     * Fixed screen name returned to the base activity.
     */
    @Override
    public String getScreenName() {
        return "REQUEST_INVOICE";
    }
}
