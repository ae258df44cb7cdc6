/*
 * Start view of the payment flow. The constructor inflates a vertical layout and binds its views;
 * setParkingType then sets the barrier text and schedule for a parking type, and clicks on the
 * view are routed to its image.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.model.enums.ParkingType;

public class PaymentStartView extends LinearLayout {

    @InjectView(R.id.tvBarrera)
    TextView tvBarrera;

    @InjectView(R.id.tvHorary)
    TextView tvHorary;

    @InjectView(R.id.imageView1)
    ImageView imageView1;

    @InjectView(R.id.tvInfo)
    TextView tvInfo;

    public PaymentStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.start_payment_view, this);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.inject(this, this);
    }

    /**
     * Each known type sets its own barrier text, and any other value hides that text; no case
     * makes it visible again once hidden. A null parkingType makes the switch throw
     * NullPointerException.
     */
    public void setParkingType(ParkingType parkingType, String horary) {
        switch (parkingType) {
            case CON_BARRERA:
                tvBarrera.setText(R.string.pagarygo_barrera);
                break;
            case SIN_BARRERA:
                tvBarrera.setText(R.string.pagarygo_no_barrera);
                break;
            case PREMIUM:
                tvBarrera.setText(R.string.pagarygo_premium);
                break;
            default:
                tvBarrera.setVisibility(GONE);
                break;
        }
        // TextUtils.isEmpty treats null and "" alike, so both hide the schedule row.
        if (!TextUtils.isEmpty(horary)) {
            tvHorary.setText(horary);
            tvHorary.setVisibility(VISIBLE);
        } else
            tvHorary.setVisibility(GONE);
        // Only beta sessions replace the info text; otherwise the text from the layout is kept.
        if (ParkingKongApplication.getSession().isBeta()) {
            tvInfo.setText(R.string.beta_payment);
        }
    }

    /**
     * Listeners set on this view go to imageView1 instead, so only a tap on the image triggers
     * them and the container itself gets none.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        imageView1.setOnClickListener(l);
    }

    /**
     * Sends the PAY screen name to the tracker each time the view is made VISIBLE.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            ParkingKongApplication.getApplication().setTrackerScreenName("PAY");
        }
    }
}
