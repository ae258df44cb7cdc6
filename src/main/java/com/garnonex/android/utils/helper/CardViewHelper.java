/*
 * Binds a card-entry form and turns it into a Card. It sets up the month and year spinners, each
 * with a "nothing selected" placeholder at position 0. It tracks the card type chosen in a radio
 * group. It validates type, expiry, number and CVV in one pass. checkCard sets error markers on
 * every failing field rather than stopping at the first, and getCard reads the current widget
 * values without validating them.
 */
package com.garnonex.android.utils.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnonex.android.R;
import com.garnonex.android.model.classes.users.Card;
import com.garnonex.android.model.enums.CardType;
import com.garnonex.android.utils.Luhn;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.UtilsEditText;

import java.util.Calendar;
import java.util.Date;

import org.holoeverywhere.NothingSelectedSpinnerAdapter;
import org.holoeverywhere.Typefaces;

public class CardViewHelper
{

	private Spinner spMes;
	private Spinner spAno;
	private EditText ed_numTarjeta;
	private EditText ed_cvv;
	private RadioButton rb_tarjetaParticular;
	private RadioButton rb_tarjetaEmpresa;
	private RadioGroup radioGroup;

	/**
	 * Stays null until the user checks one of the two radio buttons; checkCard treats null as a
	 * missing required field.
	 */
	private CardType cardType;

	private Context mContext;

	/**
	 * The context is taken from the number field, so every other widget is assumed to belong to
	 * the same screen.
	 */
	public CardViewHelper(EditText ed_numTarjeta, EditText ed_cvv, Spinner spMes, Spinner spAno,
                          RadioButton rb_tarjetaParticular, RadioButton rb_tarjetaEmpresa, RadioGroup radioGroup)
    {


        this.mContext = ed_numTarjeta.getContext();

        this.ed_numTarjeta = ed_numTarjeta;
        this.ed_cvv = ed_cvv;
        this.spMes = spMes;
        this.spAno = spAno;
        this.rb_tarjetaParticular = rb_tarjetaParticular;
        this.rb_tarjetaEmpresa = rb_tarjetaEmpresa;
        this.radioGroup = radioGroup;

        configureSpinners();
        setTypefaces();
        setListener();
    }

    public Context getContext()
    {
        return mContext;
    }

    private void setTypefaces()
    {
        Typeface tf = Typefaces.getFontFromRes(Typefaces.FONT_REGULAR, getContext());
        rb_tarjetaParticular.setTypeface(tf);
        rb_tarjetaEmpresa.setTypeface(tf);
    }

    private void setListener()
    {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Any other checked id, including -1 when the group is cleared, leaves the
                // previous cardType in place.
                switch(checkedId)
                {
                    case R.id.rb_tarjetaParticular:
                        cardType = CardType.PARTICULAR;
                        break;
                    case R.id.rb_tarjetaEmpresa:
                        cardType = CardType.EMPRESA;
                        break;
                }
            }
        });


    }

    public void configureSpinners()
    {
        spMes.setAdapter(new NothingSelectedSpinnerAdapter(getContext(), R.string.mes_caducidad, R.array.meses));

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), R.layout.spinner_simple_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // Two-digit years matching the "yy" pattern used in checkCard. For example, a current year
        // of 2025 yields 25, and the loop adds 25 through 35, eleven entries.
        int year = Calendar.getInstance().get(Calendar.YEAR)-2000;
        for(int i=0; i<11; i++)
        {
            adapter.add(String.valueOf(year+i));
        }

        // Wrapping the year adapter puts the placeholder at position 0, so the real years start at
        // position 1.
        NothingSelectedSpinnerAdapter spinnerAdapter = new NothingSelectedSpinnerAdapter (adapter, getContext(), R.string.ano_caducidad);

        spAno.setAdapter(spinnerAdapter);
    }

    /**
     * Neither number nor CVV is checked here. A spinner still on its placeholder contributes "0"
     * through getSpinnerText.
     */
    public Card getCard()
    {
        Card card = new Card();
        card.setNumber(ed_numTarjeta.getText().toString());
        card.setCVV(ed_cvv.getText().toString());
        card.setCardType(cardType);
        card.setExpirationMonth(getSpinnerText(spMes));
        card.setExpirationYear(getSpinnerText(spAno));

        return card;
    }

    /**
     * Every check runs even after an earlier one fails, so all wrong fields show their errors
     * together. Several checks request focus on the number field.
     */
    public boolean checkCard()
    {
        boolean bCVV;
        boolean bMes = true;
        boolean bAno = true;
        boolean bType = true;

        if(cardType==null)
        {
            rb_tarjetaParticular.setError(getContext().getString(R.string.campo_obligatorio));
            rb_tarjetaEmpresa.setError(getContext().getString(R.string.campo_obligatorio));
            ed_numTarjeta.requestFocus();
            bType = false;
        }else
        {
            rb_tarjetaParticular.setError(null);
            rb_tarjetaEmpresa.setError(null);
        }

        // These overwrite the initial true values, so the initial values of bMes and bAno never
        // decide the result.
        bMes = Utils.isSpinnerOK(getContext(), spMes);
        bAno = Utils.isSpinnerOK(getContext(), spAno);

        if(bMes&&bAno)
        {
            // Only built when both spinners pass. The card is valid through its expiry month, so
            // the first of the following month must fall after the current moment, otherwise both
            // spinners get the expired-card error.
            Date cardDate = Utils.getDateFromString(getSpinnerText(spMes)+"/"+getSpinnerText(spAno),"MM/yy");
            Calendar cardEnd = Calendar.getInstance();
            cardEnd.setTime(cardDate);
            // Calendar.add rolls the year over, so an expiry month of 12 moves to January of the
            // next year.
            cardEnd.add(Calendar.MONTH, 1);

            if(cardEnd.getTime().after(new Date()))
            {
                setSpinnersError(null);
            }
            else
            {
                setSpinnersError(getContext().getString(R.string.error_tarjeta_caducada));
                bMes = bAno = false;
                ed_numTarjeta.requestFocus();
            }
        }

        // The CVV is only checked when the number passes, so an invalid number also leaves bCVV
        // false without touching the CVV field.
        if(checkNumCard())
        {
            int numTarjLength = ed_numTarjeta.getText().toString().length();
            // A 16-digit number expects a 3-digit CVV, and any other length expects 4; a 15-digit
            // number, for example, requires 4 digits.
            bCVV =  UtilsEditText.isErrorLength(ed_cvv, numTarjLength==16?3:4)?false:true;
        }else
        {
            bCVV = false;
        }

        // True only when type, month, year and CVV all passed.
        return !bCVV||!bMes||!bAno||!bType?false:true;
    }

    public boolean checkNumCard()
    {
        boolean b;
        // The generic field check runs first, and the Luhn check only runs on a value that passed
        // it. A Luhn failure replaces any error with the format message.
        b = UtilsEditText.isError(ed_numTarjeta)?false:true;

        if(b)
        {
            b = Luhn.isValidNumber(ed_numTarjeta.getText().toString())?true:false;
            if(!b)
            {
                ed_numTarjeta.setError(getContext().getString(R.string.error_formato));
                ed_numTarjeta.requestFocus();
            }
        }
        return b;
    }

    private String getSpinnerText(Spinner spinner)
    {
        String text;
        // Position 0 is the placeholder row, so it is reported as "0" instead of the prompt text.
        if(spinner.getSelectedItemPosition()==0)
        {
            text = "0";
        }else
        {
            TextView tv = (TextView)spinner.getSelectedView();
            text = tv.getText().toString();
        }

        return text;
    }

    /**
     * Passing null clears the markers. The error is always applied to both spinners' selected
     * views together.
     */
    private void setSpinnersError(String error)
    {
        TextView tvMes = (TextView)spMes.getSelectedView();
        tvMes.setError(error);

        TextView tvAno = (TextView)spAno.getSelectedView();
        tvAno.setError(error);
    }

}
