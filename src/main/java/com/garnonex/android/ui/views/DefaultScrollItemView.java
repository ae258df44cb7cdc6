/*
 * A selectable list item that shows an icon and a description, optionally backed by a
 * ParkingLongStayResponse whose name fills the text and whose type picks the icon. Selection state
 * lives on the icon: setSelected and isSelected both delegate to it. The click listener reacts
 * only while the icon is unselected, so deselecting has to come from outside through
 * setSelected(false).
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayType;
import com.garnonex.android.ui.views.fontables.FontableTextView;

/**
 * Class that creates custom views for scroll items in Step 1 of Viajeros
 */
public class DefaultScrollItemView extends LinearLayout {

	@InjectView(R.id.iv_item) ImageView mIvItem;
	@InjectView(R.id.tv_item_description) FontableTextView mTvItemDescription;

	/**
	 * Null until setParkingLongStay runs; getParkingId needs it set first.
	 */
	private ParkingLongStayResponse parking;

	public DefaultScrollItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.viajeros1_scroll_item_view, this);
		ButterKnife.inject(this, this);
	}

	public DefaultScrollItemView(Context context, String itemDescription) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.viajeros1_scroll_item_view, this);
		ButterKnife.inject(this, this);

		mTvItemDescription.setText(itemDescription);
	}

	public void setParkingLongStay(ParkingLongStayResponse parking) {
		this.parking = parking;
		mTvItemDescription.setText(parking.getName());
		setType(parking.getType());
	}

	/**
	 * Any type other than the three listed cases leaves the current image as it is.
	 */
	private void setType(ParkingLongStayType type) {
		switch (type) {
			case AEROPUERTO:
				mIvItem.setImageResource(R.drawable.airport_states);
				break;
			case ESTACION:
				mIvItem.setImageResource(R.drawable.station_states);
				break;
			case PUERTO:
				mIvItem.setImageResource(R.drawable.boat_states);
				break;
		}
	}

	public void setListener(final OnClickListener listener) {
		mIvItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on an already selected icon is ignored. Otherwise the icon is marked
				// selected and the listener receives this whole item view, not the icon.
				if (!v.isSelected()) {
					v.setSelected(!v.isSelected());
					listener.onClick(DefaultScrollItemView.this);
				}
			}
		});
	}

	@Override
	public void setSelected(boolean isSelected) {
		mIvItem.setSelected(isSelected);
	}

	@Override
	public boolean isSelected() {
		return mIvItem.isSelected();
	}

	public String getParkingId() {
		return parking.getId();
	}

	public ParkingLongStayResponse getParking() {
		return parking;
	}
}
