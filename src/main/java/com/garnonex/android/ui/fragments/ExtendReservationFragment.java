/*
 * Lets the user pick a new end date for a reservation, shows the price of that extension and
 * starts payment for it. onCreate reads the reservation and place from the arguments, and
 * onCreateView binds the views and fills up to six option views with candidate end dates. These
 * are "exit now", fixed minute or hour steps chosen by the place's free-extension type, then whole
 * days; unused views are hidden and the first option is clicked. Choosing an option, or a date and
 * time in the pickers, ends in onSelect, which stores mDateSelected, highlights the options and
 * asks ReservationsManager for the extended reservation shown on the reserve button. Tapping that
 * button requests it again, asks for confirmation and passes it to PaymentReservationHelper, whose
 * result reaches the host activity through OnFragmentInteractionListener.
 */
package com.garnonex.android.ui.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.enums.FreeExtensionType;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.ui.views.ButtonExpandedView;
import com.garnonex.android.ui.views.SelDateExtendReserveView;
import com.garnonex.android.ui.views.TravellerInfoView;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.helper.PaymentReservationHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ExtendReservationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ExtendReservationFragment extends Fragment implements SelDateExtendReserveView.SelectionListener {

    /**
     * Keys under which newInstance stores, and onCreate reads back, the two Serializable
     * arguments.
     */
    private static final String ARG_RESERVATION = "reservation";
    private static final String ARG_PLACE = "place";

    /**
     * Host activity, set in onAttach and cleared in onDetach; it is only told about a reservation
     * after payment succeeds.
     */
    private OnFragmentInteractionListener mListener;

    @InjectView(R.id.view_option1)
    SelDateExtendReserveView mViewOption1;
    @InjectView(R.id.view_option2)
    SelDateExtendReserveView mViewOption2;
    @InjectView(R.id.view_option3)
    SelDateExtendReserveView mViewOption3;
    @InjectView(R.id.view_option4)
    SelDateExtendReserveView mViewOption4;
    @InjectView(R.id.view_option5)
    SelDateExtendReserveView mViewOption5;
    @InjectView(R.id.view_option6)
    SelDateExtendReserveView mViewOption6;
    @InjectView(R.id.tv_selected_date)
    FontableTextView mTvSelectedDate;
    @InjectView(R.id.tv_selected_time)
    FontableTextView mTvSelectedTime;
    @InjectView(R.id.layout_sel_date)
    LinearLayout mLayoutSelDate;
    @InjectView(R.id.view_info)
    TravellerInfoView mViewInfo;
    @InjectView(R.id.view_button_reserve)
    ButtonExpandedView mViewButtonReserve;

    /**
     * The same six views as mViewOption1 to mViewOption6, in layout order; initSelectionViews
     * fills them by index starting at 0.
     */
    @InjectViews({R.id.view_option1, R.id.view_option2, R.id.view_option3, R.id.view_option4, R.id.view_option5, R.id.view_option6})
    List<SelDateExtendReserveView> optionViews;

    /**
     * Used by onSelect through ButterKnife.apply to hand the selected date to each option view;
     * the index argument is ignored.
     */
    static final ButterKnife.Setter<SelDateExtendReserveView, Date> SELECTED = new ButterKnife.Setter<SelDateExtendReserveView, Date>() {
        @Override
        public void set(SelDateExtendReserveView view, Date date, int index) {
            view.setSelected(date);
        }
    };

    private Reservation mReservation;
    private Place mPlace;
    /**
     * End date chosen through an option view or the pickers; null until the first selection, and
     * sent with every price request.
     */
    private Date mDateSelected;
    /**
     * Earliest end date offered: the reservation's end date, or the current time if that has
     * already passed. The date picker uses it as its minimum day.
     */
    private Date mMinimumDate;
    /**
     * Set together with mHourInterval in initSelectionViews: 15 and 1 without free extension, 60
     * and 1 for HOUR, 60 and 24 for DAY. Both stay 0 when the place has no price.
     */
    private int mMinuteInterval;
    private int mHourInterval;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param reservation Actual {@link Reservation} to extend
     * @param place       The {@link Place} from {@link Reservation} to extend
     * @return A new instance of fragment ExtendReservationFragment.
     */
    public static ExtendReservationFragment newInstance(Reservation reservation, Place place) {
        ExtendReservationFragment fragment = new ExtendReservationFragment();
        Bundle args = new Bundle();
        // Passing the data as arguments rather than fields lets the framework restore it when it
        // recreates the fragment through the empty constructor.
        args.putSerializable(ARG_RESERVATION, reservation);
        args.putSerializable(ARG_PLACE, place);
        fragment.setArguments(args);
        return fragment;
    }

    public ExtendReservationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and initViews then binds nothing.
        if (getArguments() != null) {
            mReservation = (Reservation) getArguments().getSerializable(ARG_RESERVATION);
            mPlace = (Place) getArguments().getSerializable(ARG_PLACE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_extend_reservation, container, false);
        // Binding must come before initViews, which reads the injected fields and optionViews.
        ButterKnife.inject(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        if (mReservation != null && mPlace != null) {
            initSelectionViews();
            initInfoView();
        }
    }

    private void initSelectionViews() {
        // Index of the next free option view; it only advances after a successful bind, so options
        // fill from the top with no gaps.
        int indexView = 0;
        mMinimumDate = mReservation.getEndDate();

        // When the reservation has already ended, the first option is "exit now" at the current
        // time, and the picker cannot go before today.
        if (mMinimumDate.before(Calendar.getInstance().getTime())) {
            mMinimumDate = Calendar.getInstance().getTime();
            optionViews.get(indexView).bindView(mMinimumDate, getString(R.string.label_exit_now), this);
            ++indexView;
        }

        // Without a price, no step or day options are bound and none are hidden or clicked; only a
        // possible "exit now" option is set.
        if (mPlace.getPrice() != null) {
            if (mPlace.getPrice().getFreeExtensionType() != null && mPlace.getPrice().getFreeExtensionType() != FreeExtensionType.NONE) {
                // Example: end date 10:00 with HOUR free extension gives options for 11:00
                // (labelled with its time), 13:00 and 18:00, each only if not in the past.
                if (mPlace.getPrice().getFreeExtensionType() == FreeExtensionType.HOUR) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(mReservation.getEndDate());
                    calendar.add(Calendar.HOUR_OF_DAY, 1);
                    // Unlike bindViewSelectDate, which accepts a date equal to now, this option
                    // needs a date strictly later than now.
                    if (calendar.after(Calendar.getInstance())) {
                        optionViews.get(indexView).bindView(calendar.getTime(), getString(R.string.extend_reservation_add_one_hour_label,
                                Utils.getStringFromDate(calendar.getTime(), "HH:mm")), this);
                        ++indexView;
                    }
                    if (bindViewSelectDate(optionViews.get(indexView), Calendar.HOUR_OF_DAY, 3)) ++indexView;
                    if (bindViewSelectDate(optionViews.get(indexView), Calendar.HOUR_OF_DAY, 8)) ++indexView;

                    mMinuteInterval = 60;
                    mHourInterval = 1;
                } else if (mPlace.getPrice().getFreeExtensionType() == FreeExtensionType.DAY) {
                    mMinuteInterval = 60;
                    mHourInterval = 24;
                }
            } else {
                // At most one "exit now" plus four steps are bound, so indexView is at most 5 and
                // at least one view is left for days.
                if (bindViewSelectDate(optionViews.get(indexView), Calendar.MINUTE, 15)) ++indexView;
                if (bindViewSelectDate(optionViews.get(indexView), Calendar.HOUR_OF_DAY, 1)) ++indexView;
                if (bindViewSelectDate(optionViews.get(indexView), Calendar.HOUR_OF_DAY, 3)) ++indexView;
                if (bindViewSelectDate(optionViews.get(indexView), Calendar.HOUR_OF_DAY, 8)) ++indexView;

                mMinuteInterval = 15;
                mHourInterval = 1;
            }

            // Fills whatever views remain with day steps and hides the rest.
            fillOptionsWithDays(optionViews, indexView);

            // Triggers the first option view's click handling. Index 0 is normally bound: either
            // "exit now" when the end date has passed, or a forward step from an end date that is
            // not in the past.
            mViewOption1.onClick();
        }
    }

    /**
     * Binds the remaining views, starting at {@code index}, to extensions of one or more days
     * and hides the unused ones
     *
     * @param views the option views
     * @param index first view still free
     */
    private void fillOptionsWithDays(List<SelDateExtendReserveView> views, int index) {
        // Tries 1 to 30 days, stopping once every view is bound. Steps still in the past are
        // skipped without using a view. Example: an end date 3.5 days ago makes +1 to +3 fail, so
        // the first day option is +4 days.
        for (int i = 1; index < views.size() && i <= 30; i++) {
            if (bindViewSelectDate(views.get(index), Calendar.DAY_OF_YEAR, i))
                ++index;
        }

        // Views left over after binding are set to GONE so they take no space in the layout.
        if (index < optionViews.size()) {
            for (int i = index; i < optionViews.size(); i++) {
                optionViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds a {@link SelDateExtendReserveView} to the reservation end date moved by the given amount,
     * if that date is not in the past
     *
     * @param selDateExtendReserveView view to bind
     * @param field                    {@link Calendar} field to add to
     * @param calValue                 amount to add
     * @return true if the view has been bound
     */
    private boolean bindViewSelectDate(SelDateExtendReserveView selDateExtendReserveView, int field, int calValue) {
        boolean result = false;
        Calendar calendar = Calendar.getInstance();
        // Steps are added to the reservation's own end date, not to mMinimumDate. Calendar.add
        // rolls over, so 23:50 plus 15 minutes gives 00:05 on the next day.
        calendar.setTime(mReservation.getEndDate());
        calendar.add(field, calValue);
        // A date exactly equal to now still counts as valid.
        if (!calendar.before(Calendar.getInstance())) {
            String labelTime = "";
            switch (field) {
                case Calendar.DAY_OF_YEAR:
                    // calValue both picks the plural form and fills the number in the label, for
                    // example 3 with plural_days.
                    labelTime = getResources().getQuantityString(R.plurals.plural_days, calValue, calValue);
                    break;

                case Calendar.HOUR_OF_DAY:
                    labelTime = getResources().getQuantityString(R.plurals.plural_hours, calValue, calValue);
                    break;

                case Calendar.MINUTE:
                    labelTime = getResources().getQuantityString(R.plurals.plural_minutes, calValue, calValue);
                    break;
            }
            // Any other field leaves the label empty; only DAY_OF_YEAR, HOUR_OF_DAY and MINUTE are
            // passed within this class.
            selDateExtendReserveView.bindView(calendar.getTime(), labelTime, this);
            result = true;
        }
        return result;
    }

    private void initInfoView() {
        mViewInfo.bindView(R.drawable.ic_info_blue, getString(R.string.extend_reservation_info_title),
                getString(R.string.extend_reservation_info_message));
    }

    private void setSelectionDate() {
        // Date and 24-hour time of mDateSelected go into two separate labels.
        mTvSelectedDate.setText(Utils.getStringFromDate(mDateSelected, "dd/MM/yyyy"));
        mTvSelectedTime.setText(Utils.getStringFromDate(mDateSelected, "HH:mm'h'"));
    }

    @OnClick(R.id.layout_sel_date)
    public void onClickDateSelection() {
        // A fresh Calendar is used, so edits made by the pickers reach mDateSelected only through
        // the listeners. With nothing selected yet the calendar opens on the earliest allowed date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDateSelected != null ? mDateSelected : mMinimumDate);
        // The minimum is applied to the date picker only; the time picker below gets no minimum.
        Calendar minDate = Calendar.getInstance();
        minDate.setTime(mMinimumDate);

        showDialogPickDate(calendar, minDate);
    }

    private void showDialogPickDate(final Calendar calendar, Calendar minDate) {
        // The date picker keeps the calendar's time of day and replaces only year, month and day.
        DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Stored before the time picker opens, so cancelling that picker can still fall
                // back to the chosen day.
                mDateSelected = calendar.getTime();

                // A null free-extension type, or any type other than DAY, opens the time picker. A
                // DAY place, or one with no price, selects the picked day at its existing time.
                if (mPlace.getPrice() != null && mPlace.getPrice().getFreeExtensionType() != FreeExtensionType.DAY)
                    showDialogPickTime(calendar);
                else onSelect(mDateSelected);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setMinDate(minDate);
        dialog.setAccentColor(getResources().getColor(R.color.default_blue_pkk));
        showDialog(dialog, DatePickerDialog.class.getName());
    }

    private void showDialogPickTime(final Calendar calendar) {
        TimePickerDialog dialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // Like the option views, this highlights the choice and requests the new price.
                onSelect(calendar.getTime());
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        // For HOUR places (60 and 1) only whole hours can be picked; without free extension (15
        // and 1) minutes go in quarter-hour steps, for example 10:00, 10:15 and 10:30.
        if (mMinuteInterval >= 60)
            dialog.setTimeInterval(mHourInterval);
        else dialog.setTimeInterval(1, mMinuteInterval);
        dialog.setAccentColor(getResources().getColor(R.color.default_blue_pkk));
        // Cancelling keeps the picked day and still requests its price through onSelect.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onSelect(mDateSelected);
            }
        });
        showDialog(dialog, TimePickerDialog.class.getName());
    }

    private void showDialog(DialogFragment dialogFragment, String tag) {
        // Dialogs use the activity's platform FragmentManager, because the picker dialogs are
        // platform DialogFragments, not support ones.
        android.app.FragmentManager fragmentManager = getActivity().getFragmentManager();
        if (fragmentManager != null) {
            android.app.Fragment prev = fragmentManager.findFragmentByTag(tag);
            // Removing a dialog that still has the same tag stops repeated taps from stacking two
            // pickers. commitAllowingStateLoss does not throw if the activity has already saved
            // its state.
            if (prev != null) {
                fragmentManager.beginTransaction().remove(prev).commitAllowingStateLoss();
            }

            dialogFragment.show(fragmentManager, tag);
        }
    }

    /**
     * Prices the current mDateSelected for display only; the progress dialog is dismissed on both
     * success and failure.
     */
    private void getExtendedReservation() {
        Utils.showProgressDialog(getContext());
        ReservationsManager.getInstance().extendReservation(mReservation, mDateSelected, mPlace.getId(), new ApiListener<Reservation>() {
            @Override
            public void onResponse(Reservation response) {
                Utils.dismissProgressDialog();
                // The view is gone if the user left the screen before the answer arrived.
                if (mViewButtonReserve == null) return;
                mViewButtonReserve.bindViewExtend(response);
                // A price of 0 or less leaves the reserve button disabled, so that result cannot
                // be confirmed.
                mViewButtonReserve.setEnabled(response.getPrice() > 0d);
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                Utils.dismissProgressDialog();
                Utils.showAlertDialog(getContext(), R.string.default_error);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attaching fail at once rather than
        // failing silently after payment.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views; the null checks in the request callbacks rely on this.
        ButterKnife.reset(this);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onExtendReservation(Reservation reservation);
    }

    @OnClick(R.id.view_button_reserve)
    public void onClick() {
        Utils.showProgressDialog(getContext());
        // Requests the extension again rather than reusing the displayed one; the response from
        // this call is the one that gets paid for.
        ReservationsManager.getInstance().extendReservation(mReservation, mDateSelected, mPlace.getId(), new ApiListener<Reservation>() {
            @Override
            public void onResponse(final Reservation response) {
                Utils.dismissProgressDialog();
                // The confirmation dialog is still shown when the view is already gone; only the
                // button update is skipped.
                if (mViewButtonReserve != null) mViewButtonReserve.bindViewExtend(response);
                Utils.showAlertDialogTwoButtons(getContext(),
                        R.string.extend_reservation_confirmation_dialog_message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Payment starts only after the user confirms, using the
                                // reservation returned by this request.
                                initPaymentProcess(response);
                            }
                        });
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                Utils.dismissProgressDialog();
                Utils.showAlertDialog(getContext(), R.string.default_error);
            }
        });
    }

    private void initPaymentProcess(Reservation extendReservation) {
        // Only the helper's constructor is called here; its outcome arrives through the listener
        // below.
        new PaymentReservationHelper(extendReservation, getContext(),
                getFragmentManager(), new ApiListener<Reservation>() {
            @Override
            public void onResponse(Reservation response) {
                // After onDetach mListener is null, so a success that arrives after detaching is
                // not passed on.
                if (mListener != null) mListener.onExtendReservation(response);
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                Utils.showAlertDialog(getContext(), R.string.default_error);
            }
        });
    }

    @Override
    public void onSelect(Date date) {
        // Both option views (through bindView) and the pickers end here. The order matters: the
        // date is stored first, then options and labels are updated, then the price request reads
        // mDateSelected.
        mDateSelected = date;
        ButterKnife.apply(optionViews, SELECTED, mDateSelected);
        setSelectionDate();
        getExtendedReservation();
    }
}
