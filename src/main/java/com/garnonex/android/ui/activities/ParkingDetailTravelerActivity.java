/*
 * Shows the traveller detail of a parking place for a chosen date range and lets the user reserve
 * it. onCreate reads the place and dates from the intent and finishes if any is missing. It then
 * fills one layout (shuttle, valet or city, chosen from the place's facilities) and at once
 * requests a reservation from the current selections into mReservation. The reserve button repeats
 * that request, asks for confirmation and passes the result to PaymentReservationHelper; on
 * success it opens ThanksOutActivity and finishes with RESULT_OK. Date changes refetch the place
 * to rebind the reserve button, and license-plate events from the Otto bus update the plate
 * selection.
 */
package com.garnonex.android.ui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.PlacesManager;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.classes.users.CreditCard;
import com.garnonex.android.model.classes.users.LicensePlate;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.ui.views.ButtonExpandedView;
import com.garnonex.android.ui.views.DatesSelectionView;
import com.garnonex.android.ui.views.HeaderParkingView;
import com.garnonex.android.ui.views.ParkingCityServiceView;
import com.garnonex.android.ui.views.TravellerInfoView;
import com.garnonex.android.ui.views.TravellerSelectionView;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.helper.PaymentReservationHelper;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.LicensePlateEvent;
import com.squareup.otto.Subscribe;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.Date;
import java.util.List;

public class ParkingDetailTravelerActivity extends CustomActionBarActivity implements DatesSelectionView.DateSelectionListener
{

    /**
     * Intent extra keys written by buildIntent and read back in onCreate. All three must be
     * present, or the activity finishes.
     */
    public static final String ARG_PLACE = "place";

    public static final String ARG_START_DATE = "start_date";

    public static final String ARG_END_DATE = "end_date";

    /**
     * Each field below is filled by ButterKnife.inject in onCreate from the id in its annotation
     * and cleared by ParkingDetailTravelerActivity$$ViewInjector.reset. They are all null before
     * inject runs.
     */
    @InjectView(R.id.smooth_progress_bar)
    SmoothProgressBar mSmoothProgressBar;

    @InjectView(R.id.header_slide_view)
    HeaderParkingView mHeaderParkingView;

    @InjectView(R.id.view_service_transport)
    TravellerInfoView mViewServiceTransport;

    @InjectView(R.id.view_service_time)
    TravellerInfoView mViewServiceTime;

    @InjectView(R.id.layout_shuttle)
    LinearLayout mLayoutShuttle;

    @InjectView(R.id.layout_valet)
    LinearLayout mLayoutValet;

    @InjectView(R.id.layout_city)
    LinearLayout mLayoutCity;

    /**
     * Bound to the place in initViews and rebound to the refetched place after each date change. A
     * click on it runs onClickReserve.
     */
    @InjectView(R.id.view_button_reserve)
    ButtonExpandedView mViewButtonReserve;

    @InjectView(R.id.tv_card_info)
    FontableTextView mTvCardInfo;

    @InjectView(R.id.view_date_selection)
    DatesSelectionView mViewDateSelection;

    @InjectView(R.id.view_selection_passengers_departure)
    TravellerSelectionView mViewSelectionPassengersDeparture;

    @InjectView(R.id.view_selection_passengers_arrival)
    TravellerSelectionView mViewSelectionPassengersArrival;

    @InjectView(R.id.view_selection_terminal_departure)
    TravellerSelectionView mViewSelectionTerminalDeparture;

    @InjectView(R.id.view_selection_terminal_arrival)
    TravellerSelectionView mViewSelectionTerminalArrival;

    /**
     * Made visible only in setViewShuttle, when the shuttle schedule lists more than one terminal.
     */
    @InjectView(R.id.layout_terminal_selection)
    LinearLayout mLayoutTerminalSelection;

    @InjectView(R.id.view_selection_plate)
    TravellerSelectionView mViewSelectionPlate;

    @InjectView(R.id.view_valet_info)
    TravellerInfoView mViewValetInfo;

    @InjectView(R.id.view_selection_arrival_flight)
    TravellerSelectionView mViewSelectionArrivalFlight;

    @InjectView(R.id.ciew_city_service_covered)
    ParkingCityServiceView mCiewCityServiceCovered;

    @InjectView(R.id.ciew_city_service_schedule)
    ParkingCityServiceView mCiewCityServiceSchedule;

    @InjectView(R.id.ciew_city_service_keys)
    ParkingCityServiceView mCiewCityServiceKeys;

    @InjectView(R.id.ciew_city_service_place_size)
    ParkingCityServiceView mCiewCityServicePlaceSize;

    @InjectView(R.id.view_city_info)
    TravellerInfoView mViewCityInfo;

    @InjectView(R.id.layout_parking_services)
    LinearLayout mLayoutParkingServices;

    @InjectView(R.id.view_shuttle_extra_info)
    TravellerInfoView mViewShuttleExtraInfo;

    @InjectView(R.id.layout_traveller_shuttle_selection)
    LinearLayout mLayoutTravellerShuttleSelection;

    /**
     * mPlace, mStartDate and mEndDate come from the intent extras and are non-null once onCreate
     * passes its check. onDateSelected replaces the dates, but mPlace is never reassigned after
     * onCreate.
     */
    private Place mPlace;

    private Date mStartDate;

    private Date mEndDate;

    /**
     * Null until a reservation request succeeds. It is set by the initial request, by each reserve
     * click and by the payment helper's result, and it is read by onClickHelp and reserve.
     */
    private Reservation mReservation;

    /**
     * onCreate reads these extras back with getSerializableExtra, so the round trip relies on
     * Place being Serializable. Null arguments are accepted here, but they make onCreate finish
     * immediately.
     */
    public static Intent buildIntent(final Place place, final Date startDate, final Date endDate, final Activity activity)
    {
        final Intent intent = new Intent(activity, ParkingDetailTravelerActivity.class);
        intent.putExtra(ARG_PLACE, place);
        intent.putExtra(ARG_START_DATE, startDate);
        intent.putExtra(ARG_END_DATE, endDate);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_traveller_detail);
        // inject must follow setContentView because every view lookup is required. The bus
        // registration comes before the early-exit check, so the unconditional unregister in
        // onDestroy always matches a register.
        ButterKnife.inject(this);
        BusProvider.getInstance().register(this);
        mPlace = (Place) getIntent().getSerializableExtra(ARG_PLACE);
        mStartDate = (Date) getIntent().getSerializableExtra(ARG_START_DATE);
        mEndDate = (Date) getIntent().getSerializableExtra(ARG_END_DATE);

        // Missing extras leave nothing to show, so finish() ends the activity without building
        // views or requesting a reservation.
        if (mPlace == null || mStartDate == null || mEndDate == null)
        {
            finish();
            return;
        }
        // Order matters: getInitialReservation reads the selection views, so initViews must first
        // bind them and preselect the plate.
        configureActionBar();
        initViews();
        getInitialReservation();
    }

    private void configureActionBar()
    {
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }
    }

    /**
     * Requests a reservation from the selections as they stand right after initViews, under a
     * progress dialog. A failure only dismisses the dialog and leaves mReservation null, so the
     * help button does nothing until a later reserve succeeds.
     */
    private void getInitialReservation()
    {
        Utils.showProgressDialog(this);

        getReserve(new ApiListener<Reservation>()
        {

            @Override
            public void onResponse(Reservation response)
            {
                mReservation = response;
                Utils.dismissProgressDialog();
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason)
            {
                Utils.dismissProgressDialog();
            }
        });
    }

    private void initViews()
    {
        mHeaderParkingView.init(mPlace);
        mViewDateSelection.setDates(mStartDate, mEndDate);
        mViewDateSelection.setListener(this);
        setViewParkingType();
        setViewSelectionPlate();
        mViewButtonReserve.bindViewReserve(mPlace);
        setLabelCard();
    }

    /**
     * Chooses one layout by priority: shuttle if the place has a shuttle, else valet, else city.
     * With null facilities none of the three layouts is made visible, though the plate selection
     * and reserve button are still bound by initViews.
     */
    private void setViewParkingType()
    {
        if (mPlace.getFacilities() != null)
        {
            if (mPlace.getFacilities().getHasShuttle())
            {
                setViewShuttle();
            } else if (mPlace.getFacilities().getHasValet())
            {
                setViewValet();
            } else
            {
                setViewCity();
            }
        }
    }

    /**
     * Fills the shuttle layout only when shuttle data exists. Otherwise the layout is left
     * untouched and no passenger or terminal choices are bound.
     */
    private void setViewShuttle()
    {
        if (mPlace.getShuttle() != null)
        {
            mLayoutShuttle.setVisibility(View.VISIBLE);
            mViewServiceTransport.bindView(R.drawable.ic_bus_shuttle,
                                           getString(R.string.parking_traveller_shuttle_transport_title),
                                           getString(R.string.parking_traveller_shuttle_transport_message, mPlace.getShuttle().getFrequency()));
            mViewServiceTime.bindView(R.drawable.ic_clock_shuttle,
                                      getString(R.string.parking_traveller_shuttle_time_title, mPlace.getShuttle().getBusTime()), "");
            setViewInfoInstructions(mViewShuttleExtraInfo);

            // Passenger and terminal pickers are offered only for traveller places. Other places
            // hide the whole traveller selection block instead.
            if (mPlace.isTraveller())
            {
                // The options are the strings "1" to "N" for N = DEFAULT_MAX_PEOPLE_SELECTION.
                // With N = 4 the picker offers "1","2","3","4", and getReserve parses the chosen
                // string back to an int.
                String[] selectionPeople = new String[Constants.DEFAULT_MAX_PEOPLE_SELECTION];
                for (int i = 0; i < Constants.DEFAULT_MAX_PEOPLE_SELECTION; i++)
                {
                    selectionPeople[i] = String.valueOf(i + 1);
                }
                mViewSelectionPassengersDeparture.bindView(R.drawable.ic_person_shuttle,
                                                           getString(R.string.parking_traveller_shuttle_passengers_departure), selectionPeople);
                mViewSelectionPassengersArrival.bindView(R.drawable.ic_person_shuttle,
                                                         getString(R.string.parking_traveller_shuttle_passengers_arrival), selectionPeople);

                // Terminal pickers are bound only for a non-empty terminal list. Names are copied
                // in list order, so entry i of each picker is terminal i.
                if (mPlace.getShuttle().getSchedule() != null && mPlace.getShuttle().getSchedule().getTerminals() != null
                        && mPlace.getShuttle().getSchedule().getTerminals().size() > 0)
                {
                    String[] terminals = new String[mPlace.getShuttle().getSchedule().getTerminals().size()];
                    for (int i = 0; i < mPlace.getShuttle().getSchedule().getTerminals().size(); i++)
                    {
                        terminals[i] = mPlace.getShuttle().getSchedule().getTerminals().get(i).getName();
                    }
                    mViewSelectionTerminalDeparture.bindView(R.drawable.ic_plane_traveller,
                                                             getString(R.string.parking_traveller_shuttle_terminal_departure), terminals);
                    mViewSelectionTerminalArrival.bindView(R.drawable.ic_plane_traveller,
                                                           getString(R.string.parking_traveller_shuttle_terminal_arrival), terminals);
                    // With exactly one terminal both pickers are still bound, but the selection
                    // row is not made visible here.
                    if (mPlace.getShuttle().getSchedule().getTerminals().size() > 1)
                    {
                        mLayoutTerminalSelection.setVisibility(View.VISIBLE);
                    }
                }
            } else
            {
                mLayoutTravellerShuttleSelection.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The info text is a fixed message plus, when present, the place's instructions on a new line.
     * For example, instructions "Gate B" give the fixed message, a line break, then "Gate B".
     */
    private void setViewValet()
    {
        mLayoutValet.setVisibility(View.VISIBLE);
        String message = getString(R.string.parking_traveller_valet_info_message);
        if (mPlace.getInfo() != null && !TextUtils.isEmpty(mPlace.getInfo().getInstructions()))
        {
            message = message + "\n" + mPlace.getInfo().getInstructions();
        }
        mViewValetInfo.bindView(R.drawable.ic_valet_blue, getString(R.string.parking_traveller_valet_info), message);

        // Only traveller places ask for an arrival flight number; others hide that picker.
        // getReserve reads its selection only for traveller valet reservations.
        if (mPlace.isTraveller())
        {
            mViewSelectionArrivalFlight.bindView(R.drawable.ic_plane_traveller, getString(R.string.parking_traveller_valet_flight_number));
        } else
        {
            mViewSelectionArrivalFlight.setVisibility(View.GONE);
        }
    }

    /**
     * Also serves as the fallback for any place with facilities but neither a shuttle nor a valet.
     */
    private void setViewCity()
    {
        mLayoutCity.setVisibility(View.VISIBLE);
        setViewInfoInstructions(mViewCityInfo);
        setViewServices();
    }

    private void setViewServices()
    {
        if (mPlace.getFacilities() != null)
        {
            mLayoutParkingServices.setVisibility(View.VISIBLE);
            // Each facility flag picks an icon and label pair. The size row takes the first true
            // flag of big, medium or small, so a place flagged both big and medium shows large.
            if (mPlace.getFacilities().getCovered())
            {
                mCiewCityServiceCovered.bindView(R.drawable.ic_covered, R.string.parking_traveller_city_covered);
            } else
            {
                mCiewCityServiceCovered.bindView(R.drawable.ic_uncovered, R.string.parking_traveller_city_uncovered);
            }
            if (mPlace.getFacilities().getNoLeaveKeys())
            {
                mCiewCityServiceKeys.bindView(R.drawable.ic_not_keys_needed, R.string.parking_traveller_city_no_keys);
            } else
            {
                mCiewCityServiceKeys.bindView(R.drawable.ic_keys_needed, R.string.parking_traveller_city_keys);
            }

            if (mPlace.getFacilities().getCarSizeBig())
            {
                mCiewCityServicePlaceSize.bindView(R.drawable.ic_big_car_enable, R.string.parking_traveller_city_place_size_large);
            } else if (mPlace.getFacilities().getCarSizeMedium())
            {
                mCiewCityServicePlaceSize.bindView(R.drawable.ic_medium_car_enable, R.string.parking_traveller_city_place_size_medium);
            } else
            {
                mCiewCityServicePlaceSize.bindView(R.drawable.ic_small_car_enable, R.string.parking_traveller_city_place_size_small);
            }
            // Unlike the other rows, the schedule row takes a string built by
            // Place.getHoraryFromTo rather than a resource id.
            mCiewCityServiceSchedule.bindView(R.drawable.ic_traveller_city_clock, mPlace.getHoraryFromTo(this));
        }
    }

    /**
     * A tap on the plate picker starts MatriculasActivity without asking for a result. The
     * selection here changes only through the preselection below and onLicensePlateSelect.
     */
    private void setViewSelectionPlate()
    {
        mViewSelectionPlate.bindView(R.drawable.ic_info_blue, getString(R.string.parking_traveller_selection_plate),
                                     new TravellerSelectionView.TravellerSelectionListener()
                                     {
                                         @Override
                                         public void onSelectionClick()
                                         {
                                             startActivity(new Intent(ParkingDetailTravelerActivity.this, MatriculasActivity.class));
                                         }
                                     });
        // Unless Utils.isLogout reports true, the first stored plate is preselected. With no
        // plates or a null list, the picker keeps whatever selection it had.
        if (!Utils.isLogout(this))
        {
            List<LicensePlate> plates = UserProfileManager.getInstance().getPlates();
            if (plates != null && plates.size() > 0)
            {
                mViewSelectionPlate.setSelection(plates.get(0).getLicenseplate());
            }
        }
    }

    /**
     * Chooses the card note from the profile's saved cards. Personal cards only give the personal
     * text, and personal plus corporative give the combined text. Only corporative cards, no cards
     * or a null list leave the label unchanged.
     */
    private void setLabelCard()
    {
        List<CreditCard> cards = UserProfileManager.getInstance().getCreditCards();
        if (cards != null && cards.size() > 0)
        {
            boolean hasPersonalCard = false;
            boolean hasCorporativeCard = false;
            for (CreditCard card : cards)
            {
                if (card.isCorporativeCard())
                {
                    hasCorporativeCard = true;
                } else
                {
                    hasPersonalCard = true;
                }
            }

            if (hasPersonalCard && !hasCorporativeCard)
            {
                mTvCardInfo.setVisibility(View.VISIBLE);
                mTvCardInfo.setText(R.string.parking_traveller_card_personal);
            } else if (hasPersonalCard && hasCorporativeCard)
            {
                mTvCardInfo.setVisibility(View.VISIBLE);
                mTvCardInfo.setText(R.string.parking_traveller_card_personal_and_corporative);
            }
        }
    }

    /**
     * Shared by the shuttle and city layouts. It shows the instructions as the title with an empty
     * message, or hides the view when there are none.
     */
    private void setViewInfoInstructions(final TravellerInfoView view)
    {
        if (mPlace.getInfo() != null && !TextUtils.isEmpty(mPlace.getInfo().getInstructions()))
        {
            view.bindView(R.drawable.ic_info_blue, mPlace.getInfo().getInstructions(), "");
        } else
        {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public String getScreenName()
    {
        return "TRAVELERS_CONFIRM";
    }

    /**
     * Otto delivers LicensePlateEvent here while the activity is registered, from onCreate to
     * onDestroy. The chosen plate feeds the next reservation request.
     */
    @Subscribe
    public void onLicensePlateSelect(LicensePlateEvent event)
    {
        mViewSelectionPlate.setSelection(event.getLicensePlate().getLicenseplate());
    }

    @OnClick(R.id.btn_back)
    public void onClickBack()
    {
        onBackPressed();
    }

    /**
     * Opens the dialer with the phone number of the last reservation and sends an event through
     * Utils.sendEvent. Before any reservation has arrived, the tap does nothing.
     */
    @OnClick(R.id.btn_help)
    public void onClickHelp()
    {
        if (mReservation != null)
        {
            Utils.openPhoneDialer(this, mReservation.getPhone());
            Utils.sendEvent(this, "LLAMADA_EMERGENCIAS");
        }
    }

    /**
     * Refetches the place for the current dates and rebinds only the reserve button with the
     * response. mPlace itself stays the original, so the layouts and later requests keep using it.
     */
    private void getParking()
    {
        mSmoothProgressBar.setVisibility(View.VISIBLE);

        PlacesManager.getInstance().getPlace(mPlace.getId(), mStartDate, mEndDate, new ApiListener<Place>()
        {
            @Override
            public void onResponse(Place response)
            {
                mSmoothProgressBar.setVisibility(View.INVISIBLE);

                mViewButtonReserve.bindViewReserve(response);
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason)
            {
                mSmoothProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Picks the reservation type in the same priority as the layouts, but only for traveller
     * places: shuttle first, then valet. Everything else becomes a city reservation, including
     * non-traveller shuttle or valet places.
     */
    private void getReserve(final ApiListener<Reservation> reservationApiListener)
    {
        if (mPlace.isTraveller() && mPlace.getFacilities() != null && mPlace.getFacilities().getHasShuttle())
        {
            // Passenger counts default to 1. Both parses share one try, so if the departure
            // selection is not a number (a null selection also throws), arrival is never parsed
            // and stays 1. For example, departure "3" with an unparseable arrival gives 3 and 1,
            // while an unparseable departure gives 1 and 1.
            int departurePassengers = 1;
            int arrivalPassengers = 1;

            try
            {
                departurePassengers = Integer.parseInt(mViewSelectionPassengersDeparture.getSelection());
                arrivalPassengers = Integer.parseInt(mViewSelectionPassengersArrival.getSelection());
            } catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            ReservationsManager.getInstance().createTravellerShuttleReservation(mStartDate, mEndDate, mPlace.getId(),
                                                                                mViewSelectionPlate.getSelection(), departurePassengers,
                                                                                mViewSelectionTerminalDeparture.getSelection(), "",
                                                                                arrivalPassengers, mViewSelectionTerminalArrival.getSelection(), "",
                                                                                reservationApiListener);
        } else if (mPlace.isTraveller() && mPlace.getFacilities() != null && mPlace.getFacilities().getHasValet())
        {
            ReservationsManager.getInstance().createTravellerValetReservation(mStartDate, mEndDate, mPlace.getId(),
                                                                              mViewSelectionPlate.getSelection(),
                                                                              mViewSelectionArrivalFlight.getSelection(), reservationApiListener);
        } else
        {
            ReservationsManager.getInstance().createTravellerCityReservation(mStartDate, mEndDate, mPlace.getId(),
                                                                             mViewSelectionPlate.getSelection(), reservationApiListener);
        }
    }

    /**
     * Stores the new range before getParking, so the refetch and every later reservation request
     * use it.
     */
    @Override
    public void onDateSelected(final Date startDate, final Date endDate)
    {
        mStartDate = startDate;
        mEndDate = endDate;
        getParking();
    }

    /**
     * Creates a fresh reservation from the current selections, so changes made since the initial
     * request are included, then asks for confirmation. Only confirming goes on to payment through
     * reserve.
     */
    @OnClick(R.id.view_button_reserve)
    public void onClickReserve()
    {
        if (checkReservationData())
        {
            Utils.showProgressDialog(this);
            getReserve(new ApiListener<Reservation>()
            {
                @Override
                public void onResponse(Reservation response)
                {
                    mReservation = response;

                    Utils.dismissProgressDialog();

                    Utils.showAlertDialogTwoButtons(ParkingDetailTravelerActivity.this, R.string.reserve_confirmation_dialog_message,
                                                    new DialogInterface.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(final DialogInterface dialogInterface, final int i)
                                                        {
                                                            dialogInterface.dismiss();
                                                            // reserve reads mReservation, which was set to this
                                                            // response above.
                                                            reserve();
                                                        }
                                                    });
                }

                @Override
                public void onFailed(String exceptionMessage, Throwable reason)
                {
                    Utils.dismissProgressDialog();
                    Utils.showAlertDialog(ParkingDetailTravelerActivity.this, R.string.default_error);
                }
            });
        }
    }

    private boolean checkReservationData()
    {
        return true;
    }

    /**
     * Hands the current reservation to PaymentReservationHelper along with this activity and its
     * fragment manager. On success the returned reservation replaces mReservation before it is
     * passed to ThanksOutActivity, and RESULT_OK is set before finish so the caller receives it.
     */
    private void reserve()
    {
        new PaymentReservationHelper(mReservation, this, getSupportFragmentManager(), new ApiListener<Reservation>()
        {
            @Override
            public void onResponse(Reservation response)
            {
                mReservation = response;
                startActivity(ThanksOutActivity.newIntent(ParkingDetailTravelerActivity.this, mReservation, mPlace));
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason)
            {
                Utils.showAlertDialog(ParkingDetailTravelerActivity.this, R.string.default_error);
            }
        });
    }

    /**
     * Unregisters from the bus that onCreate registered with, including when onCreate finished
     * early, so no events reach a destroyed activity.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }
}
