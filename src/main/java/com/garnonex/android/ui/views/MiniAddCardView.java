/*
 * Presents a two-step card entry form. Step one takes the card number; step two shows its last
 * four digits and reveals the expiry spinners, the card-type radios and further fields. Both
 * continue and save leave validation to a CardViewHelper built over the form's inputs. Save stores
 * the resulting card in AppPreferences, marked temporary unless the save box is ticked, and then
 * notifies the listener. Each step change, and each time the view is made visible, reports a
 * screen name to the application's tracker.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.ui.views.fontables.TypefaceHelper;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.helper.CardViewHelper;

import java.util.List;

import org.holoeverywhere.Typefaces;

public class MiniAddCardView extends LinearLayout {

	@InjectView(R.id.tv_datos_tarjetas)
	FontableTextView mTvDatosTarjetas;
	@InjectView(R.id.ed_numTarjeta)
	EditText mEdNumTarjeta;
	@InjectView(R.id.tv_info)
	FontableTextView mTvInfo;
	@InjectView(R.id.cbSave)
	CheckBox mCbSave;
	@InjectView(R.id.spMes)
	Spinner mSpMes;
	@InjectView(R.id.spAno)
	Spinner mSpAno;
	@InjectView(R.id.ed_cvv)
	EditText mEdCvv;
	@InjectView(R.id.rb_tarjetaParticular)
	RadioButton mRbTarjetaParticular;
	@InjectView(R.id.rb_tarjetaEmpresa)
	RadioButton mRbTarjetaEmpresa;
	@InjectView(R.id.radioGroup)
	RadioGroup mRadioGroup;
	@InjectView(R.id.llStep1)
	ViewGroup mLlStep1;
	@InjectView(R.id.tvNumCardStep2)
	FontableTextView tvNumCardStep2;
	@InjectViews({R.id.llStep2, R.id.llSpinners, R.id.llRadios})
	List<View> viewsStep2;
	
	/**
	 * Setter for ButterKnife.apply: true shows a view, and false sets it to GONE, removing it from
	 * the layout.
	 */
	static final ButterKnife.Setter<View, Boolean> VISIBLE = new ButterKnife.Setter<View, Boolean>() {
		@Override public void set(View view, Boolean value, int index) {
			view.setVisibility(value ? View.VISIBLE : View.GONE);
		}
	};	
	
	private CardViewHelper cardHelper;

	public MiniAddCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_mini_add_card, this);
		setOrientation(LinearLayout.VERTICAL);
		
		// In the layout editor, binding, styling and the helper are all skipped, so those fields
		// stay null there.
		if(!isInEditMode()) {
			ButterKnife.inject(this, this);
			configureViews();
			// The helper must be built after inject, because it receives the bound inputs.
			cardHelper = new CardViewHelper(mEdNumTarjeta, mEdCvv, mSpMes, mSpAno, mRbTarjetaParticular, mRbTarjetaEmpresa, mRadioGroup);
		}
	}

	private void configureViews() {
		Utils.setSpanColor(mTvDatosTarjetas);
		Utils.setSpanColor(mTvInfo,
				R.string.no_card_detected,
				getResources().getColor(R.color.default_black_text_color),
				getResources().getColor(R.color.default_blue_text_color));
		Typeface tf = TypefaceHelper.getFont(Typefaces.FONT_REGULAR, getContext());
		mCbSave.setTypeface(tf);
	}
	
	@OnClick(R.id.btnContinue)
	public void onContinueClick() {
		if(cardHelper.checkNumCard()) {
			String cardNum = mEdNumTarjeta.getText().toString();
			// Shows only the last four characters of the number, e.g. "1234567812345678" gives
			// "5678".
			tvNumCardStep2.setText(cardNum.substring(cardNum.length()-4));
			mLlStep1.setVisibility(GONE);
			ButterKnife.apply(viewsStep2, VISIBLE, true);
			ParkingKongApplication.getApplication().setTrackerScreenName("CARD_2");
		}
	}
	
	@OnClick(R.id.tvNumCardStep2)
	public void onBackClick() {
		mLlStep1.setVisibility(View.VISIBLE);
		ButterKnife.apply(viewsStep2, VISIBLE, false);
		ParkingKongApplication.getApplication().setTrackerScreenName("CARD_1");
	}
	
	@OnClick(R.id.btnSave)
	public void onSaveClick() {
		if(cardHelper.checkCard()) {
			// The checkbox controls persistence: unticked stores the card as temporary, and ticked
			// stores it as not temporary.
			new AppPreferences(getContext()).setTemporalCard(cardHelper.getCard().setTemporal(!mCbSave.isChecked()));
			// Without a listener the card is still stored; it just notifies no one.
			if(listener != null) {
				listener.onCardCreated();
			}
		}
	}
	
	// Listener 
	private MiniAddCardListener listener;
	public interface MiniAddCardListener {
		void onCardCreated();
	}
	
	public void setListener(MiniAddCardListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Only VISIBLE reports CARD_1, whichever step is currently shown.
		if(visibility == View.VISIBLE) {
			ParkingKongApplication.getApplication().setTrackerScreenName("CARD_1");
		}
	}
}
