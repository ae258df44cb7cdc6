/*
 * Looks up each child view of a DatesSelectionView by resource id in the given source, casts it
 * and stores it in the matching package-visible field. It also wires the two date rows to the
 * view's onClick. inject must run after the layout has been inflated into the source, because
 * every lookup is required. reset clears the same fields so the views can be let go.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class DatesSelectionView$$ViewInjector
{

	/**
	 * target is final so the two anonymous click listeners below can capture it; source is the
	 * object the finder searches, which here is the view itself.
	 */
	public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.views.DatesSelectionView target
			, Object source)
	{
		View view;
		// findRequiredView fails when the id is absent, and the quoted text names the field in
		// that error, so a layout missing any of these ids stops injection at that lookup.
		view = finder.findRequiredView(source, R.id.tv_start_date, "field 'mTvStartDate'");
		target.mTvStartDate = (FontableTextView) view;
		view = finder.findRequiredView(source, R.id.tv_end_date, "field 'mTvEndDate'");
		target.mTvEndDate = (FontableTextView) view;
		view = finder.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime'");
		target.mTvStartTime = (FontableTextView) view;
		view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime'");
		target.mTvEndTime = (FontableTextView) view;
		view = finder.findRequiredView(source, R.id.framelayout_start_date, "field 'mFramelayoutStartDate'");
		target.mFramelayoutStartDate = (FrameLayout) view;
		view = finder.findRequiredView(source, R.id.framelayout_end_date, "field 'mFramelayoutEndDate'");
		target.mFramelayoutEndDate = (FrameLayout) view;
		view = finder.findRequiredView(source, R.id.tv_start_terminal, "field 'mTvStartTerminal'");
		target.mTvStartTerminal = (FontableTextView) view;
		view = finder.findRequiredView(source, R.id.layout_shuttle_data_start, "field 'mLayoutShuttleDataStart'");
		target.mLayoutShuttleDataStart = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.layout_valet_data_start, "field 'mLayoutValetDataStart'");
		target.mLayoutValetDataStart = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.tv_end_terminal, "field 'mTvEndTerminal'");
		target.mTvEndTerminal = (FontableTextView) view;
		view = finder.findRequiredView(source, R.id.layout_shuttle_data_end, "field 'mLayoutShuttleDataEnd'");
		target.mLayoutShuttleDataEnd = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.tv_valet_flight_number, "field 'mTvValetFlightNumber'");
		target.mTvValetFlightNumber = (FontableTextView) view;
		view = finder.findRequiredView(source, R.id.layout_valet_data_end, "field 'mLayoutValetDataEnd'");
		target.mLayoutValetDataEnd = (LinearLayout) view;
		// The start and end date rows are the only views given a listener here; both forward to
		// the same target.onClick, which tells them apart by view id.
		view = finder.findRequiredView(source, R.id.layout_start_date
				, "field 'mLayoutStartDate' and method 'onClick'");
		target.mLayoutStartDate = (LinearLayout) view;
		view.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(android.view.View view)
			{
				target.onClick(view);
			}
		});
		view = finder.findRequiredView(source, R.id.layout_end_date
				, "field 'mLayoutEndDate' and method 'onClick'");
		target.mLayoutEndDate = (LinearLayout) view;
		view.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(android.view.View view)
			{
				target.onClick(view);
			}
		});
	}

	public static void reset(com.garnonex.android.ui.views.DatesSelectionView target)
	{
		// Nulls exactly the fields that inject set; the click listeners attached to the two date
		// rows are left on those views.
		target.mTvStartDate = null;
		target.mTvEndDate = null;
		target.mTvStartTime = null;
		target.mTvEndTime = null;
		target.mFramelayoutStartDate = null;
		target.mFramelayoutEndDate = null;
		target.mTvStartTerminal = null;
		target.mLayoutShuttleDataStart = null;
		target.mLayoutValetDataStart = null;
		target.mTvEndTerminal = null;
		target.mLayoutShuttleDataEnd = null;
		target.mTvValetFlightNumber = null;
		target.mLayoutValetDataEnd = null;
		target.mLayoutStartDate = null;
		target.mLayoutEndDate = null;
	}
}
