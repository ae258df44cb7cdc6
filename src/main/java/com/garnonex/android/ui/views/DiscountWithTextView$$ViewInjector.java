/*
 * Binds the value text, description text and progress bar of a DiscountWithTextView by id, each
 * required; reset sets the three fields back to null.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class DiscountWithTextView$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.views.DiscountWithTextView target, Object source)
	{
		View view;
		// A missing id makes the finder fail with the quoted field name in its message.
		view = finder.findRequiredView(source, R.id.tv_ahorro_value, "field 'mTvAhorroValue'");
		target.mTvAhorroValue = (FontableTextView) view;
		view = finder.findRequiredView(source, R.id.tv_ahorro_text, "field 'mTvAhorroText'");
		target.mTvAhorroText = (FontableTextView) view;
		view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
		target.mProgressBar = (ProgressBar) view;
	}

	public static void reset(com.garnonex.android.ui.views.DiscountWithTextView target)
	{
		target.mTvAhorroValue = null;
		target.mTvAhorroText = null;
		target.mProgressBar = null;
	}
}
