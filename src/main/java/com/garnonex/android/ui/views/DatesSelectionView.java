/*
 * Shows a start and an end date-time as text, lets the user change either one through a date
 * dialog followed by a time dialog, and reports the pair to a DateSelectionListener. The two
 * Calendar fields are the shared state. The dialog callbacks change them in place, checkEndDate
 * pushes the end past the start, and printDates redraws the four labels. notifyDates fires only
 * once the time step is set or cancelled. configViewReservation instead fills the view from a
 * reservation and turns off click handling on both date rows, so the view only displays.
 */
package com.garnonex.android.ui.views;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.classes.reservations.TravellerInfo;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Class that creates custom views to select start and end dates
 */
public class DatesSelectionView extends LinearLayout {

	// -------------------------------------------------------
	// Views
	// -------------------------------------------------------
	@InjectView(R.id.tv_start_date) FontableTextView mTvStartDate;
	@InjectView(R.id.tv_end_date) FontableTextView mTvEndDate;
	@InjectView(R.id.tv_start_time) FontableTextView mTvStartTime;
	@InjectView(R.id.tv_end_time) FontableTextView mTvEndTime;

	@InjectView(R.id.framelayout_start_date) FrameLayout mFramelayoutStartDate;
	@InjectView(R.id.framelayout_end_date) FrameLayout mFramelayoutEndDate;

	@InjectView(R.id.tv_start_terminal) FontableTextView mTvStartTerminal;
	@InjectView(R.id.layout_shuttle_data_start) LinearLayout mLayoutShuttleDataStart;
	@InjectView(R.id.layout_valet_data_start) LinearLayout mLayoutValetDataStart;

	@InjectView(R.id.tv_end_terminal) FontableTextView mTvEndTerminal;
	@InjectView(R.id.layout_shuttle_data_end) LinearLayout mLayoutShuttleDataEnd;
	@InjectView(R.id.tv_valet_flight_number) FontableTextView mTvValetFlightNumber;
	@InjectView(R.id.layout_valet_data_end) LinearLayout mLayoutValetDataEnd;

	@InjectView(R.id.layout_start_date) LinearLayout mLayoutStartDate;
	@InjectView(R.id.layout_end_date) LinearLayout mLayoutEndDate;

	// -------------------------------------------------------
	// Members
	// -------------------------------------------------------
	private DateSelectionListener mListener;
	/**
	 * Kept for inflating passenger icons and for reading strings and colors after construction.
	 */
	private Context mContext;
	/**
	 * Edited in place by the dialog callbacks; the end-date dialog receives mStartDate itself as
	 * its minimum date.
	 */
	private Calendar mStartDate, mEndDate;
	/**
	 * Null when the constructor's context is not an Activity, in which case showDialog shows
	 * nothing.
	 */
	private FragmentManager mFragmentManager;
	/**
	 * Minute step for the time picker and for roundCalendar; stays 1 until setDates sets it.
	 */
	private int mMinuteIntervalSelection = 1;

	// -------------------------------------------------------
	// Lifecycle
	// -------------------------------------------------------
	public DatesSelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// Inflates into this view itself, so the injected ids are found on it in the next step.
		LayoutInflater.from(context).inflate(R.layout.view_dates_selection, this);

		// Inject all @Injects of the view
		ButterKnife.inject(this, this);

		// Both start at the current moment, but no label is printed until setDates or a dialog
		// callback runs.
		mStartDate = Calendar.getInstance();
		mEndDate = Calendar.getInstance();

		// A context that is not an Activity throws ClassCastException here; it is swallowed and
		// mFragmentManager stays null.
		try {
			mFragmentManager = ((Activity) context).getFragmentManager();
		} catch (ClassCastException e) {
		}
	}

	// -------------------------------------------------------
	// Public setters
	// -------------------------------------------------------
	public void setListener(DateSelectionListener listener) {
		mListener = listener;
	}

	public void setButtonsBackground(@DrawableRes int drawableResId) {
		mFramelayoutStartDate.setBackgroundResource(drawableResId);
		mFramelayoutEndDate.setBackgroundResource(drawableResId);
	}

	/**
	 * Uses Constants.DEFAULT_MINUTE_INTERVAL_SELECTION as the time picker step.
	 */
	public void setDates(Date startDate, Date endDate) {
		setDates(startDate, endDate, Constants.DEFAULT_MINUTE_INTERVAL_SELECTION);
	}

	public void setDates(Date startDate, Date endDate, int minuteIntervalSelection) {
		// Copies the instants into the existing Calendars rather than replacing them, so any
		// dialog already holding these objects sees the new values; both dates must be non-null.
		mStartDate.setTime(startDate);
		mEndDate.setTime(endDate);
		mMinuteIntervalSelection = minuteIntervalSelection;
		printDates();
	}

	/**
	 * Returns a copy moved forward to the next multiple of mMinuteIntervalSelection, with seconds
	 * and milliseconds zeroed, and leaves the input unchanged. With interval 15, minute 07 adds 15
	 * - 7 % 15 = 8 and gives 15, while minute 30 adds 15 - 0 = 15 and gives 45, so an exact
	 * multiple still moves a full step. Going past minute 59 carries into the hour through
	 * Calendar.add.
	 */
	private Calendar roundCalendar(Calendar calendar) {
		Calendar result = Calendar.getInstance();
		result.setTime(calendar.getTime());
		result.add(Calendar.MINUTE, mMinuteIntervalSelection - calendar.get(Calendar.MINUTE) % mMinuteIntervalSelection);
		result.set(Calendar.SECOND, 0);
		result.set(Calendar.MILLISECOND, 0);
		return result;
	}

	/**
	 * Formats both Calendars as day/month/year and as 24-hour time with a literal h suffix, for
	 * example 09:05h.
	 */
	private void printDates() {
		mTvStartDate.setText(Utils.getStringFromDate(mStartDate.getTime(), "dd/MM/yyyy"));
		mTvStartTime.setText(Utils.getStringFromDate(mStartDate.getTime(), "HH:mm'h'"));
		mTvEndDate.setText(Utils.getStringFromDate(mEndDate.getTime(), "dd/MM/yyyy"));
		mTvEndTime.setText(Utils.getStringFromDate(mEndDate.getTime(), "HH:mm'h'"));
	}

	/**
	 * Reservation data is shown only when both arguments are non-null, but the date rows lose
	 * click handling in every case. A shuttle takes precedence over valet. Shuttle fills both
	 * departure and arrival stages when traveller info exists. Valet shows only the arrival flight
	 * number, and only when that number is non-empty.
	 */
	public void configViewReservation(Reservation reservation, Place place) {
		if (reservation != null && place != null) {
			setDates(reservation.getIniDate(), reservation.getEndDate());

			if (place.getFacilities() != null) {
				if (place.getFacilities().getHasShuttle()) {
					if (reservation.getTravellerinfo() != null) {
						setViewShuttleStage(mLayoutShuttleDataStart, reservation.getTravellerinfo().getDeparture()
								, mTvStartTerminal);
						setViewShuttleStage(mLayoutShuttleDataEnd, reservation.getTravellerinfo().getArrival()
								, mTvEndTerminal);
					}
				} else if (place.getFacilities().getHasValet()) {
					if (reservation.getTravellerinfo() != null
							&& reservation.getTravellerinfo().getArrival() != null
							&& !TextUtils.isEmpty(reservation.getTravellerinfo().getArrival().getFlightNumber())) {
						// INVISIBLE hides the start valet block but keeps its space in the layout.
						mLayoutValetDataStart.setVisibility(View.INVISIBLE);
						mLayoutValetDataEnd.setVisibility(View.VISIBLE);
						mTvValetFlightNumber.setText(reservation.getTravellerinfo().getArrival().getFlightNumber());
					}
				}
			}
		}
		mLayoutStartDate.setClickable(false);
		mLayoutEndDate.setClickable(false);
	}

	/**
	 * Shows viewGroup only when travelData is present. The terminal text is set only for a
	 * non-empty name; otherwise the label keeps its previous text. Passenger views are appended to
	 * viewGroup, so a second call for the same group adds more icons.
	 */
	private void setViewShuttleStage(ViewGroup viewGroup, TravellerInfo.TravelData travelData, TextView textViewLocation) {
		if (travelData != null) {
			viewGroup.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(travelData.getTerminalName())) {
				textViewLocation.setText(mContext.getString(R.string.terminal_name, travelData.getTerminalName()));
			}
			// Up to three passenger icons, then a "more passengers" indicator
			for (int i = 0; i < travelData.getPassengers(); i++) {
				// For example, 2 passengers give two icons, while 5 give three icons and then the
				// more-passengers view at i == 3, after which the loop stops.
				if (i == 3) {
					LayoutInflater.from(mContext).inflate(R.layout.view_more_passengers, viewGroup, true);
					break;
				} else {
					LayoutInflater.from(mContext).inflate(R.layout.view_image_passenger, viewGroup, true);
				}
			}
		}
	}

	// -------------------------------------------------------
	// Listeners
	// -------------------------------------------------------
	@OnClick({R.id.layout_start_date, R.id.layout_end_date})
	public void onClick(View view) {
		// The start date cannot be picked before now. The end date cannot be picked before the
		// current start, and the live mStartDate object is passed as that bound.
		switch (view.getId()) {
			case R.id.layout_start_date:
				showDialogPickDate(mStartDate, Calendar.getInstance());
				break;
			case R.id.layout_end_date:
				showDialogPickDate(mEndDate, mStartDate);
				break;
		}
	}

	// -------------------------------------------------------
	// Date Picker dialogs
	// -------------------------------------------------------
	private void showDialogPickDate(final Calendar calendar, Calendar minDate) {
		// The date callback writes only year, month and day into the target Calendar, keeping its
		// time, and then opens the time dialog for the same Calendar.
		final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, day);

				// Runs before printing so that an end now earlier than the start has already been
				// moved when the labels are redrawn.
				checkEndDate();

				printDates();
				showDialogPickTime(calendar);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setMinDate(minDate);
		datePickerDialog.setAccentColor(mContext.getResources().getColor(R.color.default_blue_pkk));
		showDialog(datePickerDialog, DatePickerDialog.class.getName());
	}

	private void showDialogPickTime(Calendar calendar) {
		// The time dialog opens on the rounded copy so its first value sits on the selection step;
		// calendar itself changes only when a time is confirmed.
		Calendar roundedCalendar = roundCalendar(calendar);
		TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
				// The seconds argument is not written, so whatever second the Calendar already
				// held stays.
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
				checkEndDate();
				printDates();
				// The listener is told only here and on cancel; choosing a date and then
				// dismissing nothing else still notifies through the cancel path, but a dismissed
				// date dialog notifies nothing.
				notifyDates();
			}
		}, roundedCalendar.get(Calendar.HOUR_OF_DAY), roundedCalendar.get(Calendar.MINUTE), true);
		// Hours step by 1 and minutes by mMinuteIntervalSelection.
		timePickerDialog.setTimeInterval(1, mMinuteIntervalSelection);
		timePickerDialog.setAccentColor(mContext.getResources().getColor(R.color.default_blue_pkk));
		// Cancelling the time step still notifies, because the date picked in the first step has
		// already been written into the Calendar.
		timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				notifyDates();
			}
		});
		showDialog(timePickerDialog, TimePickerDialog.class.getName());
	}

	/**
	 * Does nothing without a FragmentManager. An existing fragment with the same tag is removed
	 * first, with state loss allowed, so repeated taps do not stack dialogs of the same class.
	 */
	private void showDialog(DialogFragment dialogFragment, String tag) {
		if (mFragmentManager != null) {
			android.app.Fragment prev = mFragmentManager.findFragmentByTag(tag);
			if (prev != null) {
				mFragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss();
			}
			dialogFragment.show(mFragmentManager, tag);
		}
	}

	// -------------------------------------------------------
	// Checker for End Date after Start Date
	// -------------------------------------------------------
	private void checkEndDate() {
		// When start is strictly after end, end becomes start plus 24 hours. For example, start on
		// day 10 at 18:00 and end on day 9 at 12:00 gives end on day 11 at 18:00. Equal instants
		// are left alone.
		if (mStartDate.after(mEndDate)) {
			mEndDate.setTime(mStartDate.getTime());
			mEndDate.add(Calendar.HOUR_OF_DAY, 24);
			printDates();
		}
	}

	// -------------------------------------------------------
	// Notifier
	// -------------------------------------------------------
	private void notifyDates() {
		// Sends the Date objects from getTime, which are new objects, so the listener cannot
		// change the Calendars through them.
		if (mListener != null) {
			mListener.onDateSelected(mStartDate.getTime(), mEndDate.getTime());
		}
	}

	// ---------------------------------------------
	// DateSelectionListener interface
	// ---------------------------------------------
	public interface DateSelectionListener {
		void onDateSelected(Date iniDate, Date endDate);
	}
}
