/*
 * A compound button that shows a label and a price, either for reserving a place or for extending
 * a reservation. The constructor inflates its layout into itself and binds the child fields, so
 * bindViewReserve, bindViewExtend and setEnabled only work after it. The bind method that is
 * called decides the label string and where the price comes from.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.ui.views.fontables.FontableTextView;

/**
 * Botón con etiqueta y precio para reservar o extender una reserva
 */
public class ButtonExpandedView extends LinearLayout{
	
	@InjectView(R.id.tv_price)FontableTextView mTvPrice;
	@InjectView(R.id.tv_label_button)FontableTextView mTvLabelButton;
	@InjectView(R.id.layout_btn_reserve)LinearLayout mLayoutBtnReserve;

	private Context mContext;
	
	public ButtonExpandedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		
		// Inflating has to come before inject, because the bound ids live in this layout.
		LayoutInflater.from(context).inflate(R.layout.view_button_expanded, this);
		
		// bindings
		ButterKnife.inject(this, this);
		
	}

    public void bindViewReserve(Place place){
        mTvLabelButton.setText(R.string.reservaygo);
        // With no price, the previous price text is left as it was.
        if(place.getPrice()!=null)
            mTvPrice.setText(mContext.getString(R.string.money, place.getPrice().getAmount()));
    }

	public void bindViewExtend(Reservation reservation){
		mTvLabelButton.setText(R.string.extend_reservation_btn_extend);
        // Formats the reservation's price through the same money string resource used for places.
        mTvPrice.setText(mContext.getString(R.string.money, reservation.getPrice()));
	}

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The background is swapped on the inner layout, so a disabled button shows a flat pressed
        // colour instead of the state-list drawable.
        mLayoutBtnReserve.setBackgroundResource(enabled?R.drawable.btn_parking_list_states:R.color.default_pressed_color);
    }
}
