/*
 * A vertical card-entry view holding a card number, CVV, month and year spinners and a private or
 * business choice, with checking and Card building handed to CardViewHelper. It starts in register
 * mode with the title row hidden. setTitle switches to display mode, shows the title row and lets
 * taps on it show or hide the detail section. checkCard reveals the details when the helper
 * rejects the card, and setCard copies a Card back into the widgets.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.model.classes.users.Card;
import com.garnonex.android.ui.views.fontables.FontableEditText;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.UtilsEditText;
import com.garnonex.android.utils.helper.CardViewHelper;

import java.util.Calendar;

/**
 * Implementación de una vista personalizada
 * para los datos de una tarjeta
 */
public class RegisterCardView extends LinearLayout {


    @InjectView(R.id.tv_tarjeta)
    FontableTextView tv_tarjeta;

    @InjectView(R.id.ivDelete)
    ImageView ivDelete;

    @InjectView(R.id.ed_numTarjeta)
    FontableEditText ed_numTarjeta;

    @InjectView(R.id.spMes)
    Spinner spMes;

    @InjectView(R.id.spAno)
    Spinner spAno;

    @InjectView(R.id.ed_cvv)
    FontableEditText ed_cvv;

    @InjectView(R.id.rb_tarjetaParticular)
    RadioButton rb_tarjetaParticular;

    @InjectView(R.id.rb_tarjetaEmpresa)
    RadioButton rb_tarjetaEmpresa;

    @InjectView(R.id.radioGroup)
    RadioGroup radioGroup;

    @InjectView(R.id.ll_cardDetail)
    ViewGroup ll_cardDetail;

    @InjectView(R.id.ll_tarjeta)
    LinearLayout mLlTarjeta;

    /**
     * Created only outside edit mode, so it stays null in the layout preview.
     */
    private CardViewHelper cardHelper;

    /**
     * Stays true until setTitle is called, and while true, taps on the title do nothing.
     */
    private boolean isCardToRegister;

    public RegisterCardView(Context context, AttributeSet attrs) {
        super(context,attrs);

        LayoutInflater.from(context).inflate(R.layout.register_card_view, this);
        setOrientation(LinearLayout.VERTICAL);

        isCardToRegister = true;

        // Unlike ProfileView, injection runs even in edit mode, so the preview also needs every
        // bound id.
        ButterKnife.inject(this, this);

        if (!isInEditMode())
        {
            cardHelper = new CardViewHelper(ed_numTarjeta, ed_cvv, spMes, spAno, rb_tarjetaParticular, rb_tarjetaEmpresa, radioGroup);
            // The title row stays hidden until setTitle shows it.
            mLlTarjeta.setVisibility(GONE);
        }
    }

    @OnClick(R.id.tv_tarjeta)
    public void onTvTarjetaClick()
    {
        if (!isCardToRegister){
            if (ll_cardDetail.getVisibility() == View.VISIBLE){
                ll_cardDetail.setVisibility(View.GONE);
            }
            else{
                ll_cardDetail.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTitle(String title){
        isCardToRegister = false;
        mLlTarjeta.setVisibility(VISIBLE);
        tv_tarjeta.setText(title);
    }

    public boolean checkCard()
    {
        // Needs cardHelper, which exists only outside edit mode.
        boolean bCard = cardHelper.checkCard();
        if (!bCard)
        {
            // Opens the details on failure so the fields are visible; a passing card leaves the
            // visibility as it was.
            ll_cardDetail.setVisibility(VISIBLE);
        }
        return bCard;
    }

    public Card getCard()
    {
        // Hides the keyboard before the helper reads the inputs.
        UtilsEditText.dismissKeyboard(ed_numTarjeta);
        return cardHelper.getCard();
    }

    public void setCard(Card card) {
        ed_numTarjeta.setText(card.getNumber());
        ed_cvv.setText(card.getCVV());

        // A card with no type leaves both radio buttons as they were.
        if(card.getCardType()!=null) {
            switch (card.getCardType()) {
                case EMPRESA:
                    rb_tarjetaEmpresa.setChecked(true);
                    break;
                case PARTICULAR:
                    rb_tarjetaParticular.setChecked(true);
                    break;
            }
        }

        // The month number is used directly as the spinner position, so "05" selects position 5;
        // text that is not a number makes Integer.valueOf throw.
        int indexMonth = Integer.valueOf(card.getExpirationMonth());
        spMes.setSelection(indexMonth);

        Calendar c = Calendar.getInstance();
        // Two-digit current year, for example 2025 gives 25.
        int currentYear = c.get(Calendar.YEAR) - 2000;

        // índice del año respecto al actual, desplazado una posición en el spinner
        int indexYear = Integer.valueOf(card.getExpirationYear()) - currentYear + 1;
        // With current year 25, an expiry of "27" gives 27 - 25 + 1 = 3, and the current year
        // itself maps to position 1.
        spAno.setSelection(indexYear);
    }


   /**
    * The delete icon shows only once a listener is supplied.
    */
   public void setOnDeteleClickListener(OnClickListener l){
        ivDelete.setVisibility(VISIBLE);
        ivDelete.setOnClickListener(l);
    }

}
