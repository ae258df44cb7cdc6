/*
 * Shows the user's point total and accepts promotion codes. onCreate binds the views and fills
 * them straight from the cached user profile, choosing texts by whether the total is zero. The
 * coupon button opens a text dialog whose entry is sent to the server, with the progress bar
 * visible while the request runs. Any non-success answer or network failure is reported as one
 * unknown error.
 */
package com.garnonex.android.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.Promotion;
import com.garnonex.android.model.enums.PromotionErrorType;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.requests.user.ApplyPromotionRequest;
import com.garnonex.android.ui.dialogfragments.EditTextDialogFragment;
import com.garnonex.android.utils.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PointsActivity extends CustomActionBarActivity{

    @InjectView(R.id.tvNumPoints)
    TextView tvNumPoints;
    @InjectView(R.id.tvPtsInfo2)
    TextView tvPtsInfo2;
    @InjectView(R.id.tvPtsInfo3)
    TextView tvPtsInfo3;
    @InjectView(R.id.tvNumEuros)
    TextView tvNumEuros;
    @InjectView(R.id.tvFelicidades)
    TextView tvFelicidades;
    @InjectView(R.id.llPoints)
    LinearLayout llPoints;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_points);

        ButterKnife.inject(this);

        getNumPoints();
    }

    private void getNumPoints() {
        // Reads the total from the profile held by UserProfileManager, with no network call, so
        // the progress bar is hidden right after.
        int points = UserProfileManager.getInstance().getUserProfile().getPoints().getTotal();
        configureCeroPoints(String.format("%d", points));
        progressBar.setVisibility(View.GONE);
        llPoints.setVisibility(View.VISIBLE);
    }

    /**
     * points is the formatted total: 0 gives "0", " = 0" and the zero texts, leaving the
     * congratulations view as the layout sets it, while 25 gives "25", " = 25", the other texts
     * and a visible congratulations view.
     */
    private void configureCeroPoints(String points) {
        tvNumPoints.setText(points);
        tvNumEuros.setText(" = " + points);
        if (points.equals("0")) {
            tvPtsInfo2.setText(R.string.points_text_cero);
            tvPtsInfo3.setText(R.string.points_text2_cero);
        } else {
            tvPtsInfo2.setText(R.string.points_text2);
            tvPtsInfo3.setText(R.string.points_text3);
            tvFelicidades.setVisibility(View.VISIBLE);
        }
        llPoints.setVisibility(View.VISIBLE);
    }

    //BUTTONS
    @OnClick (R.id.btnApplyCouponCode)
    public void onApplyCouponCodeClick() {
        EditTextDialogFragment.newInstance(new EditTextDialogFragment.EditTextDialogListener() {
            @Override
            public void onTextEnter(String text) {
                sendPromotion(text);
            }
        }).show(getSupportFragmentManager(),"");
        // The event is sent when the dialog opens, whether or not a code is then applied.
        Utils.sendEvent(this, "ANADIR_PROMO");
    }

    //OPERATIONS WITH PARKING_KONG
    private void sendPromotion(String promotionKey){
        progressBar.setVisibility(View.VISIBLE);
        ParkingKong.getService().applyPromotion(ApplyPromotionRequest.createApplyPromotionRequest(promotionKey)).enqueue(new Callback<Promotion>() {
            @Override
            public void onResponse(Response<Promotion> response, Retrofit retrofit) {
                // Only a success response hides the progress and shows the confirmation; a failed
                // response's body is not read, so every failure maps to
                // PromotionErrorType.UNKNOWN.
                if (response.isSuccess()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PointsActivity.this, R.string.promotion_ok,
                            Toast.LENGTH_SHORT).show();
                } else {
                    onPromotionError(PromotionErrorType.UNKNOWN);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                onPromotionError(PromotionErrorType.UNKNOWN);
            }
        });
    }

    /**
     * Both failure paths end here, hiding the progress bar and showing an alert with the message
     * from the error type.
     */
    private void onPromotionError(PromotionErrorType errorType) {
        progressBar.setVisibility(View.GONE);
        Utils.showAlertDialog(this, errorType.getStringRes());
    }

    @Override
    public String getScreenName() {
        return "PROMOTIONS&POINTS";
    }
}
