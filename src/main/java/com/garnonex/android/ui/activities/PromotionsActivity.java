/*
 * Shows the user's promotions and point total and lets them apply a promotion code. The list first
 * shows locally held promotions, is replaced when the helper's network call returns a non-empty
 * list, and is resized to the full height of its rows. A counter of running operations drives the
 * progress bar: each load adds one before starting and removes one in every callback, and
 * visibility is recomputed after each change. Applying a code goes through the Retrofit service;
 * success shows a toast, closes the input and reloads the list, while any failure shows an error
 * dialog.
 */
package com.garnonex.android.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.adapters.PromotionsAdapter;
import com.garnonex.android.model.classes.users.Promotion;
import com.garnonex.android.model.enums.PromotionErrorType;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.requests.user.ApplyPromotionRequest;
import com.garnonex.android.ui.views.fontables.FontableEditText;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.UtilsEditText;
import com.garnonex.android.utils.helper.PromotionsHelper;

import java.util.List;

import retrofit.Response;
import retrofit.Retrofit;

import timber.log.Timber;

public class PromotionsActivity extends CustomActionBarActivity {

  @InjectView(R.id.progressBar) ProgressBar progressBar;
  @InjectView(R.id.lvPromotions) ListView lvPromotions;
  @InjectView(R.id.llToggleAddPromoCodeButton) ViewGroup llToggleAddPromoCodeButton;
  @InjectView(R.id.llAddPromoCodeControl) ViewGroup llAddpromoCodeControl;
  @InjectView(R.id.etPromoCode) FontableEditText etPromoCode;
  @InjectView(R.id.tvAvailablePoints) TextView tvAvailablePoints;

  private PromotionsHelper helper;

  /**
   * Count of unfinished loads; each addOngoingOperation must be matched by removeOngoingOperation
   * on every success and failure path, or the progress bar stays shown.
   */
  private int ongoingOperations;
  /**
   * True while the code input row is shown and the toggle button hidden.
   */
  private boolean mIsAddPromoWidgetShown = false;

  @Override public String getScreenName() {
    return "PROMOTIONS&POINTS";
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_promotions);
    ButterKnife.inject(this);
    // Created before configureViews, which reads the helper's local promotions.
    helper = new PromotionsHelper();
    configureViews();
    ongoingOperations = 0;
    getPromotions();
    getPoints();
  }

  private void configureViews() {
    // Added before any adapter is set; the list then wraps its adapter, so the count used when
    // sizing includes this header row.
    lvPromotions.addHeaderView(View.inflate(this, R.layout.row_promotions_titles, null));
    configureListView(helper.getLocalPromotions());
  }

  @OnClick(R.id.llToggleAddPromoCodeButton)
  public void onToggleAddPromoCodeClick() {
    toggleAddPromoCode();
  }

  /**
   * Swaps the input row and the toggle button; hiding the input also clears the typed code, so it
   * opens empty next time.
   */
  public void toggleAddPromoCode() {
    if (mIsAddPromoWidgetShown) {
      llAddpromoCodeControl.setVisibility(View.GONE);
      llToggleAddPromoCodeButton.setVisibility(View.VISIBLE);
      etPromoCode.setText("");
    } else {
      llAddpromoCodeControl.setVisibility(View.VISIBLE);
      llToggleAddPromoCodeButton.setVisibility(View.GONE);
    }
    mIsAddPromoWidgetShown = !mIsAddPromoWidgetShown;
  }

  /**
   * Back first closes an open code input and leaves the screen only when the input is already
   * closed.
   */
  @Override public void onBackPressed() {
    if (mIsAddPromoWidgetShown) {
      toggleAddPromoCode();
    } else {
      super.onBackPressed();
    }
  }

  @OnClick(R.id.ivAddPromoCode)
  public void onAddPromoCodoClick() {
    // Sends the typed key only when UtilsEditText.isError returns false for the field.
    if (!UtilsEditText.isError(etPromoCode)) {
      sendPromotion(etPromoCode.getText().toString());
    }
  }

  private void getPromotions() {
    addOngoingOperation();
    updateProgressBarVisibility();
    helper.getPromotions(new ApiListener<List<Promotion>>() {
      @Override public void onResponse(final List<Promotion> response) {
        removeOngoingOperation();
        updateProgressBarVisibility();
        // A null or empty reply keeps the promotions already shown.
        if (response != null && response.size() > 0) {
          configureListView(response);
        }
      }

      // On failure only the progress state changes; the list stays as it was.
      @Override public void onFailed(final String exceptionMessage, Throwable exception) {
        removeOngoingOperation();
        updateProgressBarVisibility();
      }
    });
  }

  private void configureListView(List<Promotion> promotions) {
    final PromotionsAdapter adapter = new PromotionsAdapter(this, promotions);
    lvPromotions.setAdapter(adapter);
    setListViewHeightBasedOnChildren(lvPromotions);
  }

  // Sizes the list to the summed height of its rows and dividers
  private void setListViewHeightBasedOnChildren(ListView listView) {
    final ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter != null) {
      int totalHeight = 0;
      // Rows wrap at the list's width; before the first layout that width is 0, so unwrapped
      final int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
          listView.getWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
      final int len = listAdapter.getCount();
      for (int i = 0; i < len; i++) {
        final View listItem = listAdapter.getView(i, null, listView);
        // A height spec of 0 is UNSPECIFIED with no size, so each row measures at its natural
        // height.
        listItem.measure(widthSpec, 0);
        totalHeight += listItem.getMeasuredHeight();
      }
      final ViewGroup.LayoutParams params = listView.getLayoutParams();
      // Adds one divider between each pair of rows. Example: a header and two rows of 50 px each
      // with 2 px dividers give 2 × (3 − 1) + 150 = 154 px.
      params.height = listView.getDividerHeight() * (listAdapter.getCount() - 1) + totalHeight;
      listView.setLayoutParams(params);
    }
  }

  private void getPoints() {
    addOngoingOperation();
    updateProgressBarVisibility();
    // Points come from the cached user profile with no network call, so the add and remove around
    // this block leave the counter unchanged.
    final int points = UserProfileManager.getInstance().getUserProfile().getPoints().getTotal();
    // Only a positive total is formatted into the points text; zero or negative shows the fixed
    // zero-points message.
    if (points > 0) {
      Utils.setSpanColor(tvAvailablePoints, String.format(
          getString(R.string.promotions_available_points), String.format("%d", points)));
    } else {
      tvAvailablePoints.setText(getString(R.string.promotions_points_text_cero));
    }
    removeOngoingOperation();
    updateProgressBarVisibility();
  }

  private void addOngoingOperation() {
    ongoingOperations++;
  }

  private void removeOngoingOperation() {
    ongoingOperations--;
  }

  private void updateProgressBarVisibility() {
    // setVisibility is called only when the state changes; a counter at or below 0 counts as idle.
    if (ongoingOperations <= 0 && progressBar.getVisibility() != View.GONE) {
      progressBar.setVisibility(View.GONE);
    } else if (ongoingOperations > 0 && progressBar.getVisibility() != View.VISIBLE) {
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  private void sendPromotion(final String promotionKey) {
    addOngoingOperation();
    updateProgressBarVisibility();
    ParkingKong.getService()
        .applyPromotion(ApplyPromotionRequest.createApplyPromotionRequest(promotionKey))
        .enqueue(new retrofit.Callback<Promotion>() {
          @Override public void onResponse(Response<Promotion> response, Retrofit retrofitInstance) {
            removeOngoingOperation();
            updateProgressBarVisibility();
            // A reply outside the success range here and a transport failure in onFailure both end
            // in the same UNKNOWN error dialog.
            if (response.isSuccess()) {
              Toast.makeText(PromotionsActivity.this, getPromotionResponseMessage(response.body()),
                  Toast.LENGTH_SHORT).show();
              if (mIsAddPromoWidgetShown) {
                toggleAddPromoCode();
              }
              getPromotions();
            } else {
              onPromotionError(PromotionErrorType.UNKNOWN);
            }
          }

          @Override public void onFailure(Throwable t) {
            removeOngoingOperation();
            updateProgressBarVisibility();
            onPromotionError(PromotionErrorType.UNKNOWN);
          }
        });
  }

  private String getPromotionResponseMessage(Promotion response) {
    String retVal = getString(R.string.promotion_ok);
    // A positive urban money discount is formatted into the amount message; if formatting throws,
    // the error is logged and the plain success message is kept.
    if (response.getMoneyDiscountUrban() != null && response.getMoneyDiscountUrban() > 0) {
      try {
        retVal = String.format(getString(R.string.promotion_ok_with_amount), response.getMoneyDiscountUrban());
      } catch (Exception e) {
        Timber.e("Error parseando a float respuesta de promocion", e);
      }
    }

    return retVal;
  }

  private void onPromotionError(PromotionErrorType errorType) {
    Utils.showAlertDialog(this, errorType.getStringRes());
  }
}
