/*
 * Shows up to two of the user's credit cards from UserProfileManager, lets the user delete either
 * after a confirmation dialog, and add a new one through RegisterCardView. Deleting goes through
 * CardWrapper.deleteCard, then hides the tapped card label and updates the add prompt. Adding goes
 * through UserProfileManager.addCreditCard, shows the server's message, and closes the screen once
 * that dialog is dismissed. cardsResponses is the in-memory list the click handlers index into and
 * removeCard shrinks.
 */
package com.garnonex.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.CreditCard;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.wrappers.cards.CardWrapper;
import com.garnonex.android.ui.views.MyButton;
import com.garnonex.android.ui.views.RegisterCardView;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;

import java.util.List;

public class CardsActivity extends CustomActionBarActivity {


    @InjectView(R.id.tv_datos_tarjetas)
    TextView tv_datos_tarjetas;
    @InjectView(R.id.ll_addTarjeta)
    LinearLayout ll_addTarjeta;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.firstCard)
    FontableTextView firstCard;
    @InjectView(R.id.secondCard)
    FontableTextView secondCard;
    @InjectView(R.id.tvInfo)
    TextView tvInfo;
    @InjectView(R.id.btnSave)
    MyButton mBtnSave;
    @InjectView(R.id.registerCardView)
    RegisterCardView registerCardView;
    @InjectView(R.id.tv_addTarjeta)
    FontableTextView tv_addTarjeta;

    /**
     * Filled by updateList and shortened by removeCard; the click handlers index into it, so it
     * must not be empty when a card label is tapped.
     */
    private List<CreditCard> cardsResponses;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cards_profile_view);
        ButterKnife.inject(this);
        // Binding again with the activity as source repeats the same lookups; setOnClickListener
        // replaces the earlier listeners, so each click still runs its handler once.
        ButterKnife.inject(this, this);

        configureViews();
    }

    private void configureViews() {
        Utils.setSpanColor(tv_datos_tarjetas, R.string.datos_tarjeta);

        updateList();

        // In a beta session the info text is replaced with the beta notice.
        if (ParkingKongApplication.getSession().isBeta()){
            tvInfo.setText(R.string.beta_profile);
        }

        registerCardView.setTitle(getString(R.string.tarjeta));
        // The form's delete button hides the form and brings back the add row that addNewCard hid.
        registerCardView.setOnDeteleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerCardView.setVisibility(View.GONE);
                ll_addTarjeta.setVisibility(View.VISIBLE);
            }
        });

    }

    @OnClick(R.id.firstCard)
    public void onClick(final View v) {
        alertDialogConfirmDelete(v, cardsResponses.get(0));
    }

    /**
     * Uses the last index rather than 1: with cards [A, B], deleting A leaves [B], and a tap on
     * the second label still finds B at index 0.
     */
    @OnClick(R.id.secondCard)
    public void onSecondCardClick(final View v) {
        alertDialogConfirmDelete(v, cardsResponses.get(cardsResponses.size() - 1));
    }


    @OnClick(R.id.ll_addTarjeta)
    public void addNewCard() {
        ll_addTarjeta.setVisibility(View.GONE);
        registerCardView.setVisibility(View.VISIBLE);
    }

    private void updateList() {
        progressBar.setVisibility(View.GONE);
        // getCreditCards must not return null, because configureList calls isEmpty on the result
        // straight away.
        cardsResponses = UserProfileManager.getInstance().getCreditCards();

        configureList();
    }

    private void configureList() {
        // With zero or one card the add row and save button are shown; with two they keep their
        // layout visibility.
        if (cardsResponses.isEmpty() || cardsResponses.size() == 1) {
            ll_addTarjeta.setVisibility(View.VISIBLE);
            mBtnSave.setVisibility(View.VISIBLE);
        }
        if (cardsResponses.size() > 0) {
            firstCard.setText(cardsResponses.get(0).getRepresentingName());
            firstCard.setVisibility(View.VISIBLE);
            checkDisableCorporate(firstCard, cardsResponses.get(0));
        }
        if (cardsResponses.size() > 1) {
            secondCard.setText(cardsResponses.get(1).getRepresentingName());
            secondCard.setVisibility(View.VISIBLE);
            checkDisableCorporate(secondCard, cardsResponses.get(1));
        }

        // Zero cards gives anadir_tarjeta, a single corporate card gives
        // anadir_otra_tarjeta_personal, and every other case gives anadir_otra_tarjeta.
        if (cardsResponses.size() == 0){
            tv_addTarjeta.setText(R.string.anadir_tarjeta);
        }
        else if(cardsResponses.size() == 1 && cardsResponses.get(0).isCorporativeCard()){
            tv_addTarjeta.setText(R.string.anadir_otra_tarjeta_personal);
        } else {
            tv_addTarjeta.setText(R.string.anadir_otra_tarjeta);
        }
    }

    /**
     * Acts only when the card is corporate and the user profile is a corporate user. It disables
     * the label, so a tap no longer opens the delete dialog, adds a lock icon and replaces the
     * text with the formatted alias.
     */
    private void checkDisableCorporate(FontableTextView textView, CreditCard card) {
        if(card.isCorporativeCard() && UserProfileManager.getInstance().getUserProfile().isCorporateUser()) {
            textView.setEnabled(false);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(android.R.drawable.ic_lock_idle_lock), null);
            textView.setText(getString(R.string.corporate_credit_card_name, card.getAlias()));
        }
    }

    /**
     * Only the accept button deletes; the cancel button has no listener and just closes the
     * dialog.
     */
    private void alertDialogConfirmDelete(final View v, final CreditCard cardsResponse) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(cardsResponse.getAlias());
        builder.setMessage(R.string.profile_delete_card_confirm);
        builder.setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                removeCard(v, cardsResponse);
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    private void removeCard(final View v, final CreditCard cardsResponse) {

        CardWrapper wrapper = new CardWrapper(this);
        Utils.showProgressDialog(this, wrapper);
        // The wrapper is also handed to the progress dialog call.
        wrapper.deleteCard(cardsResponse.getId(), new ApiListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                Utils.dismissProgressDialog();
                if (response) {
                    // Hides the tapped label, shows the add row and save button, and removes the
                    // card from the list. With [corporate, personal], deleting the personal card
                    // leaves one corporate card, so the label becomes
                    // anadir_otra_tarjeta_personal; if a personal card remains first, the label is
                    // left unchanged.
                    v.setVisibility(View.GONE);
                    ll_addTarjeta.setVisibility(View.VISIBLE);
                    mBtnSave.setVisibility(View.VISIBLE);
                    cardsResponses.remove(cardsResponse);
                    if (cardsResponses.isEmpty()) {
                        tv_addTarjeta.setText(R.string.anadir_tarjeta);
                    } else if (cardsResponses.get(0).isCorporativeCard()) {
                        tv_addTarjeta.setText(R.string.anadir_otra_tarjeta_personal);
                    }
                } else {
                    Utils.showAlertDialog(CardsActivity.this, R.string.default_error);
                }
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                Utils.dismissProgressDialog();
                Utils.showAlertDialog(CardsActivity.this, R.string.default_error);
            }
        });
    }


    /**
     * Nothing happens unless the registration form is open and checkCard() passes.
     */
    @OnClick(R.id.btnSave)
    public void onSaveClick() {
        if(registerCardView.getVisibility() == View.VISIBLE && registerCardView.checkCard()) {
            addCard();
        }
    }

    /**
     * The progress dialog stays up behind the message dialog. Dismissing that dialog, by its
     * button or otherwise, closes the progress dialog, shows the toast and finishes the activity.
     * On failure a generic error is shown and the server's message is not.
     */
    private void addCard() {
        Utils.showProgressDialog(this);
        UserProfileManager.getInstance().addCreditCard(registerCardView.getCard(), new ApiListener<CardWrapper.CardStoredResult>() {
            @Override
            public void onResponse(CardWrapper.CardStoredResult cardInformation) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CardsActivity.this)
                        .setMessage(cardInformation.getMessage())
                        .setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Utils.dismissProgressDialog();
                        Toast.makeText(CardsActivity.this, R.string.profile_ok, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                dialog.show();
            }
            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                Utils.dismissProgressDialog();
                Utils.showAlertDialog(CardsActivity.this, R.string.default_error);
            }
        });
    }


    /**
     * Fixed screen name returned to the base activity.
     */
    @Override
    public String getScreenName() {
        return "CARDS";
    }

}
