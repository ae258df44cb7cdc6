/*
 * Shows a closing summary screen in one of two modes chosen by the starting intent: rotation mode
 * reads an OpenDoorOutResponse, traveller mode reads a Reservation, and both carry the Place.
 * onCreate unpacks the extras into fields, then configureViews fills the message, price, savings
 * and info banner from whichever object the mode selects. Leaving by back or by the reserves
 * button first goes through checkLaunchRateApp, which counts finished reserves in AppPreferences
 * and may show a rate dialog whose dismissal then finishes or navigates. finish reports RESULT_OK
 * to the caller on every exit.
 */
package com.garnonex.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.net.response.reservations.OpenDoorOutResponse;
import com.garnonex.android.ui.activities.reservas.ReservasActivity;
import com.garnonex.android.ui.dialogfragments.RateAppDialogFragment;
import com.garnonex.android.ui.views.TravellerInfoView;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.helper.PromotionsHelper;

import timber.log.Timber;

public class ThanksOutActivity extends CustomActionBarActivity {
  @InjectView(R.id.tvPrice) TextView mTvPrice;
  @InjectView(R.id.tvSavings) TextView mTvSavings;
  @InjectView(R.id.tv_message) FontableTextView mTvMessage;
  @InjectView(R.id.llSavings) ViewGroup mLlSavings;
  @InjectView(R.id.view_info) TravellerInfoView mViewInfo;
  @InjectView(R.id.llPrice) LinearLayout mLlPrice;
  @InjectView(R.id.goReserves) Button mGoReserves;

  /**
   * Mode values are written by the two newIntent factories and read back in onCreate. Any other
   * value, including 0 when the extra is absent, matches neither branch, so no price or savings
   * source is loaded.
   */
  private static final int MODE_ROTATION = 1;
  private static final int MODE_TRAVELLER = 2;
  private static final String ARG_MODE = "mode";

  private OpenDoorOutResponse openDoorOutResponse;
  private Place mPlace;
  private Reservation mReservation;
  private int mode;

  /**
   * Rotation-mode intent. The keys "extra_savings" and "parking" must match the keys read in
   * onCreate.
   */
  public static Intent newIntent(Context context, OpenDoorOutResponse openDoorOutResponse, Place place) {
    Intent intent = new Intent(context, ThanksOutActivity.class);
    intent.putExtra("extra_savings", openDoorOutResponse);
    intent.putExtra("parking", place);
    intent.putExtra(ARG_MODE, MODE_ROTATION);
    return intent;
  }

  /**
   * Traveller-mode intent. No OpenDoorOutResponse is carried, so the rotation field stays null.
   */
  public static Intent newIntent(Context context, Reservation reservation, Place place) {
    Intent intent = new Intent(context, ThanksOutActivity.class);
    intent.putExtra("reserva", reservation);
    intent.putExtra(ARG_MODE, MODE_TRAVELLER);
    intent.putExtra("parking", place);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_thanks_viajeros_out);
    ButterKnife.inject(this);

    // With no extras, mode stays 0 and every object field stays null. The layout defaults then
    // remain, except that mGoReserves is hidden.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      mPlace = (Place) extras.getSerializable("parking");
      mode = extras.getInt(ARG_MODE);
      if (mode == MODE_ROTATION) {
        openDoorOutResponse = (OpenDoorOutResponse) extras.getSerializable("extra_savings");
      } else if (mode == MODE_TRAVELLER) {
        mReservation = (Reservation) extras.getSerializable("reserva");
      }
    }

    getSupportActionBar().hide();

    // Must run after ButterKnife.inject and after the extras are parsed, because it reads both the
    // bound views and the mode fields.
    configureViews();

    new PromotionsHelper().updatePromotions();
  }

  @Override
  public void onBackPressed() {
    // If the rate dialog is shown, finishing is deferred to its dismiss listener; otherwise the
    // activity finishes at once. Either way this path also increments the finished-reserves
    // counter.
    if (!checkLaunchRateApp(new RateAppDialogFragment.RateDialogDismissListener() {
      @Override public void onDismiss(boolean rateLaunched) {
        finish();
      }
    })) {
      finish();
    }
  }

  private void configureViews() {
    if (mPlace != null) {
      mTvMessage.setText(getString(R.string.thanks_message_success, mPlace.getName()));
    }
    configurePrice();
    configureSavings();
    configureInfo();
    // The reserves button is offered only in traveller mode.
    mGoReserves.setVisibility(mode == MODE_TRAVELLER ? View.VISIBLE : View.GONE);
  }

  private void configurePrice() {
    switch (mode) {
      case MODE_ROTATION:
        // A missing source object hides the whole price row instead of showing an empty amount.
        if(openDoorOutResponse == null) {
          mLlPrice.setVisibility(View.GONE);
        } else {
          mTvPrice.setText(getString(R.string.money, openDoorOutResponse.getPrice()));
        }
        break;
      case MODE_TRAVELLER:
        if(mReservation == null) {
          mLlPrice.setVisibility(View.GONE);
        } else {
          mTvPrice.setText(getString(R.string.money, mReservation.getPrice()));
        }
        break;
    }
  }

  private void configureSavings() {
    switch (mode) {
      case MODE_ROTATION:
        // Rotation savings come straight from the response and are shown from 1 upward. For
        // example, 0.8 hides the row and 1.0 shows it.
        float savings = (openDoorOutResponse == null) ? 0 : openDoorOutResponse.getSavings();
        if(savings >= 1) {
          mLlSavings.setVisibility(View.VISIBLE);
          mTvSavings.setText(getString(R.string.money, savings));
        } else {
          mLlSavings.setVisibility(View.GONE);
        }
        break;
      case MODE_TRAVELLER:
        double savingsTraveller = 0.0;
        if(mPlace != null && mPlace.getPrice() != null) {
          // Traveller savings are derived as the original amount minus the current amount. For
          // example, 12.0 − 6.5 = 5.5 passes the threshold of 5 and is shown, while 12.0 − 8.0 =
          // 4.0 is hidden.
          savingsTraveller = mPlace.getPrice().getOriginalAmount() - mPlace.getPrice().getAmount();
        }
        if(savingsTraveller >= 5) {
          mLlSavings.setVisibility(View.VISIBLE);
          mTvSavings.setText(getString(R.string.money, savingsTraveller));
        } else {
          mLlSavings.setVisibility(View.GONE);
        }

        break;
    }
  }

  /**
   * Reveals the info view only when the mode's source object carries a non-empty confirmation
   * message. Otherwise its visibility is left as the layout sets it.
   */
  private void configureInfo() {
    if(mode == MODE_ROTATION && openDoorOutResponse != null &&
        !TextUtils.isEmpty(openDoorOutResponse.getConfirmationMessage())) {
      mViewInfo.setVisibility(View.VISIBLE);
      mViewInfo.bindView(R.drawable.ic_info_blue, openDoorOutResponse.getConfirmationMessage(), "");
    } else if(mode == MODE_TRAVELLER && mReservation != null
        && !TextUtils.isEmpty(mReservation.getConfirmationMessage())) {
      mViewInfo.setVisibility(View.VISIBLE);
      mViewInfo.bindView(R.drawable.ic_info_blue, mReservation.getConfirmationMessage(), "");
    }
  }

  /**
   * Increments the stored finished-reserves count on every call and shows the rate dialog when the
   * new count is 1 or a multiple of 3. For example, a stored 5 becomes 6, and 6 % 3 == 0, so the
   * dialog appears. The return value tells the caller whether to act now or wait for the listener.
   */
  private boolean checkLaunchRateApp(RateAppDialogFragment.RateDialogDismissListener rateDialogDismissListener) {
    boolean launch = false;
    AppPreferences appPreferences = new AppPreferences(this);
    int numReserves = appPreferences.getNumReservesFinished() +1;

    Timber.d("numReserves: " + numReserves);

    // The new count is zero only when the stored value was -1; in that case nothing is saved or
    // shown.
    if(numReserves != 0) {
      appPreferences.setNumReservesFinished(numReserves);
      if(numReserves == 1 || (numReserves % 3 == 0)) {
        RateAppDialogFragment rateAppDialogFragment = new RateAppDialogFragment();
        rateAppDialogFragment.show(getSupportFragmentManager(), "");
        rateAppDialogFragment.setDismissListener(rateDialogDismissListener);
        launch = true;
      }
    }

    return launch;
  }

  @Override public String getScreenName() {
    return "FAREWELL";
  }

  @OnClick(R.id.btn_back) public void backToMapClick() {
    onBackPressed();
  }

  /**
   * Opens the reservations list. If the rate dialog is shown, navigation waits for its dismissal
   * and is skipped when rateLaunched is true.
   */
  @OnClick(R.id.goReserves) public void onClick() {
    RateAppDialogFragment.RateDialogDismissListener rateDialogDismissListener =
        new RateAppDialogFragment.RateDialogDismissListener() {
          @Override public void onDismiss(boolean rateLaunched) {
            if(!rateLaunched) {
              startActivity(ReservasActivity.buildIntent(ThanksOutActivity.this));
              finish();
            }
          }
        };
    if (!checkLaunchRateApp(rateDialogDismissListener)) {
      // No dialog was shown, so the listener is invoked directly with false to navigate now.
      rateDialogDismissListener.onDismiss(false);
    }
  }

  /**
   * Every exit path reports RESULT_OK with an empty intent.
   */
  @Override public void finish() {
    Intent returnIntent = new Intent();
    setResult(RESULT_OK, returnIntent);

    super.finish();
  }


}
