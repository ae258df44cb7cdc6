/*
 * Switches between a loading state and a result state. setInitStatus shows only the progress bar,
 * and setDiscountValue fills the value, shows both texts and hides the bar.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

/**
 * Discount with text View
 */
public class DiscountWithTextView extends LinearLayout {

	@InjectView(R.id.tv_ahorro_value) FontableTextView mTvAhorroValue;
	@InjectView(R.id.tv_ahorro_text) FontableTextView mTvAhorroText;
	@InjectView(R.id.progressBar) ProgressBar mProgressBar;

	public DiscountWithTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.view_discount_with_text, this);
		ButterKnife.inject(this, this);
	}

	public void setInitStatus() {
		mProgressBar.setVisibility(View.VISIBLE);
		mTvAhorroValue.setVisibility(View.GONE);
		mTvAhorroText.setVisibility(View.GONE);
	}

	/**
	 * Changes only the text, not visibility, so text set during loading stays hidden until
	 * setDiscountValue runs.
	 */
	public void setDiscountText(String ahorroText) {
		mTvAhorroText.setText(ahorroText);
	}

	/**
	 * Expected after setInitStatus; it is the only call that hides the progress bar again.
	 */
	public void setDiscountValue(String ahorroValue) {
		mTvAhorroValue.setText(ahorroValue);
		mProgressBar.setVisibility(View.GONE);
		mTvAhorroValue.setVisibility(View.VISIBLE);
		mTvAhorroText.setVisibility(View.VISIBLE);
	}
}
