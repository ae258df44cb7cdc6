/*
 * Lists the user's reservations in recent and planned groups and lets the user refresh, cancel or
 * open each one. getReservations fetches everything from ReservationsManager, and
 * onReservationsResponse classifies the results. The current rotation reservation and the latest
 * already-ended paid voucher go into the recent list. Paid vouchers that end in the future or
 * ended less than 24 hours ago go into the planned list, sorted by start date. printList hands
 * both lists to ReservasListAdapter, whose callbacks return as onDeleteResevation and
 * onViewReservation. A successful cancel or a reported detail update reloads the whole list.
 */
package com.garnonex.android.ui.activities.reservas;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.PlacesManager;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.model.adapters.ReservasListAdapter;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.enums.ReservationType;
import com.garnonex.android.net.api.ApiConstants;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.ui.activities.CustomActionBarActivity;
import com.garnonex.android.ui.activities.DocumentViewerActivity;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.AlarmInEvent;
import com.garnonex.android.utils.push.AlarmManagerBroadcastReceiver;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReservasActivity extends CustomActionBarActivity
    implements SwipeRefreshLayout.OnRefreshListener, ReservasListAdapter.ReservasListListener {

  @InjectView(R.id.swipe_container) SwipeRefreshLayout mSwipeContainer;
  @InjectView(R.id.list_view) ListView mListView;
  @InjectView(R.id.smooth_progress_bar) SmoothProgressBar mSmoothProgressBar;
  @InjectView(R.id.tvEmpty) TextView mTvEmpty;

  /**
   * Used only to cancel the local alarm of a cancelled reservation.
   */
  private AlarmManagerBroadcastReceiver alarm;

  public static Intent buildIntent(Activity activity) {
    return new Intent(activity, ReservasActivity.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reservas);
    ButterKnife.inject(this);
    configureSwipeRefreshLayout();
    getReservations();
    alarm = new AlarmManagerBroadcastReceiver();
  }

  /**
   * Shows the progress bar while fetching. Success and failure both hide it and render the list,
   * with a failure rendered as an empty list. Only success posts AlarmInEvent on the bus.
   */
  private void getReservations() {
    mSmoothProgressBar.setVisibility(View.VISIBLE);
    ReservationsManager.getInstance().getAllReservations(new ApiListener<List<Reservation>>() {
      @Override public void onResponse(List<Reservation> response) {
        mSmoothProgressBar.setVisibility(View.GONE);
        onReservationsResponse(response);
        BusProvider.getInstance().post(new AlarmInEvent());
      }

      @Override public void onFailed(String exceptionMessage, Throwable reason) {
        mSmoothProgressBar.setVisibility(View.GONE);
        onReservationsResponse(null);
      }
    });
  }

  private void onReservationsResponse(List<Reservation> response) {
    // Null, as passed on failure, is treated as no reservations, so the empty-state text appears.
    if(response == null) response = new ArrayList<>();
    Reservation reservaRotacion = null;
    Reservation reservationVoucherFinalizada = null;
    List<Reservation> reservaVoucherProgramada = new ArrayList<>();
    for (Reservation reservation : response) {
      // If several rotation reservations are current, the last one in response order wins.
      if(reservation.getReservationType() == ReservationType.ROTATION && reservation.isCurrentReservation()) {
        reservaRotacion = reservation;
      } else if(reservation.getReservationType() == ReservationType.VOUCHER && reservation.getPaid() == 1) {
        // Keeps the ended voucher with the latest end date. For example, with vouchers ending
        // yesterday and three days ago, the one ending yesterday replaces the other.
        if (Calendar.getInstance().getTime().after(reservation.getEndDate()) &&
            (reservationVoucherFinalizada == null ||
                reservationVoucherFinalizada.getEndDate().before(reservation.getEndDate()))) {
          reservationVoucherFinalizada = reservation;
        }
        // A voucher stays planned until 24 hours after its end date. So a voucher that ended 10
        // hours ago is both a candidate for the finished slot and in the planned list.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(reservation.getEndDate());
        calendar.add(Calendar.HOUR_OF_DAY, 24);
        if (Calendar.getInstance().getTime().before(calendar.getTime())) {
          reservaVoucherProgramada.add(reservation);
        }
      }
    }

    final List<Reservation> recentReservations = new ArrayList<>();
    if(reservaRotacion != null) recentReservations.add(reservaRotacion);
    if(reservationVoucherFinalizada != null) recentReservations.add(reservationVoucherFinalizada);
    // The chosen finished voucher is removed from the planned list by identity so it is not shown
    // twice. Other vouchers ended within 24 hours stay planned.
    if(reservationVoucherFinalizada != null) {
      for (int i = 0; i < reservaVoucherProgramada.size(); i++) {
        if (reservaVoucherProgramada.get(i) == reservationVoucherFinalizada) {
          reservaVoucherProgramada.remove(i);
          break;
        }
      }
    }

    final List<Reservation> plannedReservation = reservaVoucherProgramada;
    // Planned vouchers are sorted by start date, earliest first.
    Collections.sort(plannedReservation, new Comparator<Reservation>() {
      @Override public int compare(Reservation lhs, Reservation rhs) {
        return lhs.getIniDate().compareTo(rhs.getIniDate());
      }
    });

    // With a rotation reservation, it is added to ReservationsManager and the list waits for its
    // place, which is then passed to the adapter. Without one, the list is shown immediately with
    // no place.
    if(reservaRotacion != null) {
      ReservationsManager.getInstance().addReservation(reservaRotacion);
      PlacesManager.getInstance().getPlace(reservaRotacion.getPlaceId(), new PlacesManager.Callback() {
        @Override public void onPlaceAvailable(Place place) {
          printList(recentReservations, plannedReservation, place);
        }
      });


    } else {

      printList(recentReservations, plannedReservation, null);
    }
  }

  private void printList(List<Reservation> recentReservations, List<Reservation> plannedReservation, Place place) {
    // The empty text and the list swap visibility. INVISIBLE keeps the hidden view's layout space.
    if (recentReservations.size() + plannedReservation.size() > 0) {
      mTvEmpty.setVisibility(View.INVISIBLE);
      mListView.setVisibility(View.VISIBLE);
      mListView.setAdapter(
          new ReservasListAdapter(this, recentReservations, plannedReservation, place, this));
    } else {
      mListView.setVisibility(View.INVISIBLE);
      mTvEmpty.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A null reservation skips the server call and goes straight to the refresh path. When the
   * server returns true, the local alarm is cancelled and the list reloaded. A false result or a
   * failure only shows an error and leaves the list as it is.
   */
  private void cancelReserva(final Reservation reservation) {
    if(reservation != null) {
      Utils.showProgressDialog(this);
      ReservationsManager.getInstance().cancelReservation(reservation.getId(), new ApiListener<Boolean>() {
        @Override public void onResponse(Boolean deleted) {
          Utils.dismissProgressDialog();
          if(deleted) {
            onReservaCanceled(reservation);
          } else {
            Utils.showAlertDialog(ReservasActivity.this, R.string.error_cancel_reserva);
          }
        }

        @Override public void onFailed(String exceptionMessage, Throwable reason) {
          Utils.dismissProgressDialog();
          Utils.showAlertDialog(ReservasActivity.this, R.string.error_cancel_reserva);
        }
      });
    } else {
      onReservaCanceled(reservation);
    }
  }

  private void onReservaCanceled(Reservation reservation) {
    if(reservation != null) {
      alarm.cancelAlarm(ReservasActivity.this, reservation.getId());
    }
    // Reloads from the server instead of removing the row locally, then records the "CANCELAR"
    // event through Utils.sendEvent.
    getReservations();
    Utils.sendEvent(ReservasActivity.this, "CANCELAR");
  }

  /**
   * Stores the reservation id as selected in ReservationsManager and closes this screen with
   * RESULT_OK.
   */
  private void onGoToMap(Reservation reservation) {
    ReservationsManager.getInstance().setSelectedReservation(reservation.getId());
    setResult(RESULT_OK, new Intent());
    finish();
  }

  private void configureSwipeRefreshLayout() {
    mSwipeContainer.setColorSchemeResources(R.color.spb_default_color, android.R.color.white,
        R.color.spb_default_color, android.R.color.white);
    mSwipeContainer.setOnRefreshListener(this);
  }

  /**
   * The swipe spinner stops at once, and the progress bar shows the reload instead.
   */
  @Override public void onRefresh() {
    mSwipeContainer.setRefreshing(false);
    mSmoothProgressBar.setVisibility(View.VISIBLE);
    getReservations();
  }

  @Override public String getScreenName() {
    return "RESERVATIONS";
  }

  /**
   * The user must confirm in a two-button alert before the cancel request is sent.
   */
  @Override public void onDeleteResevation(final Reservation reservation) {
    Utils.showAlertDialogTwoButtons(this, R.string.warning_cancel_reserva, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        cancelReserva(reservation);
      }
    });
  }

  @Override public void onViewReservation(final Reservation reservation) {
    // Rotation reservations get no detail screen; they return to the caller through onGoToMap.
    if (reservation.getReservationType() == ReservationType.ROTATION) {
      onGoToMap(reservation);
    } else {

      Utils.showProgressDialog(this);

      // Vouchers load their place for the reservation's date range, then branch on it. Traveller
      // places open the detail screen for a result, and other places open the voucher document
      // viewer.
      PlacesManager.getInstance()
          .getPlace(reservation.getPlaceId(), reservation.getIniDate(), reservation.getEndDate(),
              new ApiListener<Place>() {
                @Override public void onResponse(Place response) {
                  Utils.dismissProgressDialog();

                  if (response.isTraveller()) {
                    startActivityForResult(
                        ReservationDetailActivity.buildIntent(reservation, response, ReservasActivity.this),
                        Constants.REQUEST_CODE_RESERVA_DETAIL);
                  } else {
                    // The viewer receives the voucher URL for this id plus the same URL with the
                    // format query set to html.
                    String urlFile = ApiConstants.API_URL + "voucher/" + reservation.getId();
                    String urlHtml = urlFile + "?format=html";
                    startActivity(DocumentViewerActivity.buildIntent(ReservasActivity.this,
                        urlHtml, urlFile, reservation.getId(), false));
                  }
                }

                @Override public void onFailed(String exceptionMessage, Throwable reason) {
                  Utils.dismissProgressDialog();
                  Utils.showAlertDialog(ReservasActivity.this, R.string.default_error);
                }
              });
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case Constants.REQUEST_CODE_RESERVA_DETAIL:
        // Only an update reported by the detail screen triggers a reload; any other result code
        // leaves the list unchanged.
        if(resultCode == ReservationDetailActivity.RESULT_RESERVATION_UPDATED) {
          getReservations();
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }
}
