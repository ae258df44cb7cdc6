/*
 * A form for a credit card's invoice name, VAT and address. setCreditCard keeps the card, writes a
 * coloured title and fills the three fields. getCreditCard copies the edited text back into that
 * same card object and returns it. check reports whether all three fields pass
 * UtilsEditText.isError.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.model.classes.users.CreditCard;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.UtilsEditText;

/**
 * Vista para mostrar y editar la informacion de facturacion de una tarjeta
 */
public class CardBillView extends LinearLayout {
	

	/**
	 * Set by setCreditCard and later changed in place by getCreditCard.
	 */
	private CreditCard mCreditCard;
	
	@InjectView(R.id.etNombre)EditText etNombre;
	@InjectView(R.id.etCif)EditText etCif;
	@InjectView(R.id.etDomi)EditText etDomi;
	@InjectView(R.id.tv_title)TextView tv_title;
	
		
	public CardBillView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.card_bill_view, this);
		
		// The inflated children are stacked vertically.
		setOrientation(LinearLayout.VERTICAL);
		ButterKnife.inject(this, this);
	}
	
	public void setCreditCard(CreditCard creditCard) {
		
		mCreditCard = creditCard;
		
		// The alias and the number are joined with no separator between them.
		String title = getContext().getString(R.string.billing_paraLaTarjeta) +" "+ mCreditCard.getAlias() +mCreditCard.getNumber();
		Utils.setSpanColor(tv_title, title);
		
		etNombre.setText(mCreditCard.getInvoiceName());
		etCif.setText(mCreditCard.getInvoiceVat());
		etDomi.setText(mCreditCard.getInvoiceAddress());
	}
	
	/**
	 * Requires setCreditCard first, since it writes into the stored card.
	 */
	public CreditCard getCreditCard(){
		mCreditCard.setInvoiceName(etNombre.getText().toString());
		mCreditCard.setInvoiceVat(etCif.getText().toString());
		mCreditCard.setInvoiceAddress(etDomi.getText().toString());
		return mCreditCard;
	}
	/**
	 * Valida los campos
	 */
	public boolean check(){
		
		// All three are evaluated before they are combined, so no isError call is skipped by
		// short-circuiting.
		boolean bDomi = !UtilsEditText.isError(etDomi);
		boolean bCif = !UtilsEditText.isError(etCif);
		boolean bNombre = !UtilsEditText.isError(etNombre);
		
		if(bCif && bDomi && bNombre)
			return true;
		else
			return false;
	}
}
