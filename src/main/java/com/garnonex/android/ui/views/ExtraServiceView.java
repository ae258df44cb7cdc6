/*
 * A selectable extra-service tile with an icon, a description and a price, filled either from a
 * wash offer or from a given price and description. Both constructors find the child views by id
 * after inflation, before any setter can use them. The icon carries the selected state. Read-only
 * mode locks the icon selected, drops its click handling and hides the price.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonex.android.R;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;
import com.garnonex.android.utils.Utils;

public class ExtraServiceView extends LinearLayout
{
	/**
	 * Values accepted by setType; each picks a different state drawable for the icon.
	 */
	public static final int TYPE_1 = 0;
	public static final int TYPE_2 = 1;
	private ImageView ivIcon;
	private TextView tv_description;
	private TextView tv_price;

	private ParkingLongStayResponse.Wash wash;

	public ExtraServiceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.extra_service_view, this);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		getViews();
	}

	public ExtraServiceView(Context context)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.extra_service_view, this);
		// Only a tile created in code gets a fixed 60 dp width and fills its parent's height; one
		// inflated from XML keeps its layout attributes.
		LayoutParams layoutParams = new LayoutParams(Utils.dpToPixels(getContext(), 60), LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		getViews();
	}

	private void getViews()
	{
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		tv_description = (TextView) findViewById(R.id.tv_description);
		tv_price = (TextView) findViewById(R.id.tv_price);
	}

	public void setListener(final OnClickListener listener)
	{
		ivIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Taps on a selected icon do nothing; a tap on an unselected icon selects it and
				// reports this tile to the listener.
				if (!v.isSelected()) {
					v.setSelected(!v.isSelected());
					listener.onClick(ExtraServiceView.this);
				}
			}
		});
	}

	public void setType(int type)
	{
		// Sets the drawable as the icon's background, not its image; an unknown type leaves the
		// background unchanged.
		switch(type) {
			case TYPE_1:
				ivIcon.setBackgroundResource(R.drawable.ic_extra_service_type1_states);
				break;
			case TYPE_2:
				ivIcon.setBackgroundResource(R.drawable.ic_extra_service_type2_states);
				break;
		}
	}

	private void setPrice(float price)
	{
		tv_price.setText(getContext().getString(com.garnonex.android.R.string.money, price));
	}

	private void setText(String text)
	{
		tv_description.setText(text);
	}

	public void setOnlyReadMode() {
		ivIcon.setSelected(true);
		ivIcon.setOnClickListener(null);

		tv_price.setVisibility(GONE);
	}

	public void setSelected(boolean isSelected) {
		ivIcon.setSelected(isSelected);
	}

	public void setWash(ParkingLongStayResponse.Wash wash) {
		// A null wash changes nothing, including the stored wash; otherwise the tile always uses
		// TYPE_2.
		if (wash != null) {
			this.wash = wash;
			setPrice(wash.getPrice());
			setType(TYPE_2);
			setText(wash.getDescription());
		}
	}

	public ParkingLongStayResponse.Wash getWash() {
		return wash;
	}

	public void setOnlyReadMode(float price, String description) {
		setPrice(price);
		setType(TYPE_2);
		setText(description);
		// Runs last, so the price is written first and then hidden by read-only mode.
		setOnlyReadMode();
	}
}
