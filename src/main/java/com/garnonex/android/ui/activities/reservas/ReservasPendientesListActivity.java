/*
 * Shows the user's pending reservations: a non-selectable header with the current reservation's
 * place, and below it a list read from the local long-reservations table. Loading is a chain of
 * callbacks: checkReservaRealStatus refreshes ReservationsManager and fills the header, then
 * getInfoFromServer, then getReservations, then onReservationsResponse sets the adapter. Each step
 * calls the next on success and on failure. The chain runs at creation, on swipe refresh and after
 * a cancellation, while a completed new reservation reruns only its last two steps. Choosing a
 * reservation stores it as selected and closes with RESULT_OK.
 */
package com.garnonex.android.ui.activities.reservas;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.PlacesManager;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.model.adapters.ReservasPendientesListAdapter;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.ddbb.DatabaseHelper;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.api.wrappers.long_stay.LongStayWrapper;
import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.ui.activities.CustomActionBarActivity;
import com.garnonex.android.ui.activities.viajeros.ParkingsViajerosStep1Activity;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.helper.ParkingsLongStayHelper;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.AlarmInEvent;
import com.garnonex.android.utils.push.AlarmManagerBroadcastReceiver;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReservasPendientesListActivity extends CustomActionBarActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ListView listViewReservasPendientes;
    private LinearLayout mLlPublico;
    private FontableTextView mTvPublicoName;
    private FontableTextView mTvPublicoStreet;
    private FontableTextView mTvTitlePublicos;
    private FontableTextView mTvTitleViajeros;
    private SmoothProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvPublicosEmpty;
    private TextView mBtnNewReserve;
    /**
     * Created at the end of onCreate and used by onReservaCanceled to cancel both scheduled
     * reservation alerts.
     */
    private AlarmManagerBroadcastReceiver alarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reservas_pendientes_step1);

        listViewReservasPendientes = ButterKnife.findById(this, R.id.list_view_reservas_pendientes);
        progressBar = ButterKnife.findById(this, R.id.smooth_progress_bar);
        mBtnNewReserve = ButterKnife.findById(this, R.id.btnNewReserve);
        swipeRefreshLayout = ButterKnife.findById(this, R.id.swipe_container);
        // Inflate header
        final View header = LayoutInflater.from(this).inflate(R.layout.activity_reservas_pendientes_step1_header, listViewReservasPendientes, false);
        mLlPublico = ButterKnife.findById(header, R.id.llPublico);
        mTvTitlePublicos = ButterKnife.findById(header, R.id.tvTitlePublicos);
        mTvPublicoName = ButterKnife.findById(header, R.id.tvPublicoName);
        mTvPublicoStreet = ButterKnife.findById(header, R.id.tvPublicoStreet);
        mTvTitleViajeros = ButterKnife.findById(header, R.id.tvTitleViajeros);
        tvPublicosEmpty = ButterKnife.findById(header, R.id.tvEmpty);
        // Also starts the whole loading chain through checkReservaRealStatus.
        configureHeader();
        // Null data and isSelectable false keep the header row from being clickable, so it does
        // not reach onItemClick.
        listViewReservasPendientes.addHeaderView(header, null, false);

        listViewReservasPendientes.setOnItemClickListener(this);

        configureBtn();
        configureSwipeRefreshLayout();

        // Binds the @OnClick handlers for btnReservation and btnDeleteReservation.
        ButterKnife.inject(this);

        alarm = new AlarmManagerBroadcastReceiver();
    }

    private void configureHeader() {
        Utils.setSpanColor(mTvTitlePublicos);
        Utils.setSpanColor(mTvTitleViajeros);
        checkReservaRealStatus();
    }

    private void checkReservaRealStatus() {
        // The header depends only on this refreshed list, so it shows the server's view even when
        // the local table is stale.
        ReservationsManager.getInstance().updateReservations(new ApiListener<List<Reservation>>() {
            @Override
            public void onResponse(List<Reservation> response) {
                // Only the first reservation is shown; a null or empty list shows the empty text
                // instead.
                if (response != null && response.size() > 0){
                    tvPublicosEmpty.setVisibility(View.GONE);
                    mLlPublico.setVisibility(View.VISIBLE);
                    // A null place leaves the name and street texts as they were.
                    PlacesManager.getInstance().getPlace(response.get(0).getPlaceId(), new PlacesManager.Callback() {
                        @Override
                        public void onPlaceAvailable(Place place) {
                            if (place != null){
                                mTvPublicoName.setText(place.getName());
                                mTvPublicoStreet.setText(place.getCompleteAddress());
                            }
                        }
                    });
                } else {
                    mLlPublico.setVisibility(View.GONE);
                    tvPublicosEmpty.setVisibility(View.VISIBLE);
                }
                // Posted after every successful update, including an empty one.
                BusProvider.getInstance().post(new AlarmInEvent()); // Load new alarm
                getInfoFromServer();
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                // A failed update still shows the empty state and goes on to load the list.
                mLlPublico.setVisibility(View.GONE);
                tvPublicosEmpty.setVisibility(View.VISIBLE);
                getInfoFromServer();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReservationsResponse item = (ReservationsResponse) parent.getItemAtPosition(position);
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.btnReservation)
    public void onClickReservation() {
        // Uses the manager's cached list from the last updateReservations, so the reservation
        // chosen is the one shown in the header.
        if (!ReservationsManager.getInstance().getReservations().isEmpty()) {
            onGoToMap(ReservationsManager.getInstance().getReservations().get(0));
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.btnDeleteReservation)
    public void onClickDeleteReservation() {
        // The listener dismisses the dialog before cancelReserva opens its own progress dialog.
        Utils.showAlertDialogTwoButtons(this, R.string.warning_cancel_reserva, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
                cancelReserva();
            }
        });
    }

    private void cancelReserva() {
        // With no selected reservation there is nothing to cancel on the server, so the local
        // cleanup and reload run directly.
        if (ReservationsManager.getInstance().getSelectedReservation() != null){
            Utils.showProgressDialog(this);
            ReservationsManager.getInstance().cancelReservation(ReservationsManager.getInstance().getSelectedReservation().getId(), new ApiListener<Boolean>() {
                @Override
                public void onResponse(Boolean response) {
                    Utils.dismissProgressDialog();
                    // A false result shows the error and leaves the alarms and the header
                    // untouched.
                    if (response) {
                        onReservaCanceled();
                    } else {
                        Utils.showAlertDialog(ReservasPendientesListActivity.this, R.string.error_cancel_reserva);
                    }
                }

                @Override
                public void onFailed(String exceptionMessage, Throwable reason) {
                    Utils.dismissProgressDialog();
                    Utils.showAlertDialog(ReservasPendientesListActivity.this, R.string.error_cancel_reserva);
                }
            });
        } else {
            onReservaCanceled();
        }
    }

    private void onReservaCanceled() {
        // Alarms are cancelled before the reload so the AlarmInEvent posted by
        // checkReservaRealStatus sees the updated state.
        alarm.cancelAlarm(ReservasPendientesListActivity.this);
        alarm.cancelAlertReserveEndPromo(ReservasPendientesListActivity.this);
        checkReservaRealStatus();
        Utils.sendEvent(ReservasPendientesListActivity.this, "CANCELAR");
    }

    private void getInfoFromServer() {
        // Both outcomes continue to getReservations, so the list is rebuilt even if this request
        // fails.
        new ParkingsLongStayHelper(this, new ApiListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                getReservations();
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                getReservations();
            }
        });
    }

    private void getReservations() {
        // The Boolean result is ignored; the list always comes from the database afterwards.
        new LongStayWrapper(this).getReservations(new ApiListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                onReservationsResponse();
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                onReservationsResponse();
            }
        });
    }

    private void onReservationsResponse() {
        // Starts as an empty list so a SQLException still yields an empty adapter rather than a
        // null one.
        List<ReservationsResponse> reservationsResponseList = new ArrayList<>();

        try {
            // Reads whatever the long-reservations table holds, whether or not the previous
            // request updated it.
            reservationsResponseList = DatabaseHelper.getHelper().getLongReservationsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Hides the bar shown by onRefresh or onActivityResult and reveals the list hidden by
        // onActivityResult.
        progressBar.setVisibility(View.GONE);
        listViewReservasPendientes.setVisibility(View.VISIBLE);

        // A new adapter replaces the old one on each load instead of updating it.
        listViewReservasPendientes.setAdapter(new ReservasPendientesListAdapter(this, reservationsResponseList));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code must match the one used in configureBtn. Only a completed new reservation
        // reloads the list.
        if (requestCode == Constants.RESULT_RESERVA && resultCode == RESULT_OK) {
            progressBar.setVisibility(View.VISIBLE);
            listViewReservasPendientes.setVisibility(View.GONE);
            // Skips checkReservaRealStatus, so the header is not refreshed here.
            getReservations();
        }
    }

    public void configureBtn() {
        mBtnNewReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Activity itself is passed as context, so the inner listener's this is not
                // used.
                startActivityForResult(ParkingsViajerosStep1Activity.createIntent(ReservasPendientesListActivity.this), Constants.RESULT_RESERVA);
            }
        });
    }

    private void onGoToMap(Reservation reservation) {
        // The caller finds the chosen reservation through ReservationsManager, since the result
        // Intent carries no extras.
        ReservationsManager.getInstance().setSelectedReservation(reservation.getId());
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public String getScreenName() {
        // Name reported for this screen.
        return "RESERVATIONS";
    }

    private void configureSwipeRefreshLayout() {
        // Alternates the theme color with white for the spinner's color sequence.
        swipeRefreshLayout.setColorSchemeResources(R.color.spb_default_color, android.R.color.white, R.color.spb_default_color, android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once and the top progress bar shows the reload instead, until
        // onReservationsResponse hides it.
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.VISIBLE);
        checkReservaRealStatus();
    }
}
