/*
 * Payment-method picker. The constructor inflates the layout, finds the four text views, colours
 * the title, and sets click handlers so the card option and the points option each report a
 * PaymentType to the listener given by setListener. setPoints fills in the points texts and
 * disables the points option when the balance is zero. The constructor's call order matters,
 * because initViews and setListeners use the fields that getViews assigns.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.model.enums.PaymentType;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.listeners.PaymentStep1ClickListener;

public class PaymentStep1View extends LinearLayout {
    /**
     * Stays null until setListener is called, and clicks before that are dropped.
     */
    private PaymentStep1ClickListener listener;

    public void setListener(PaymentStep1ClickListener listener) {
        this.listener = listener;
    }

    public PaymentStep1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.payment_step1_view, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        getViews();
        initViews();
        setListeners();
    }

    /**
     * Must run before any other setup step, since the fields it assigns stay null until then.
     */
    private void getViews() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTienesXPuntos = (TextView) findViewById(R.id.tvTienesXPuntos);
        tvXPuntos =  (TextView) findViewById(R.id.tvXPuntos);
        tvTarjeta = (TextView) findViewById(R.id.tvTarjeta);
    }


    private void initViews() {
        Utils.setSpanColor(tvTitle, R.string.pagarygo1_pregunta);
    }

    /**
     * points must be an integer string, because Integer.valueOf throws NumberFormatException for
     * anything else, null included; the texts are already set by the time it throws.
     */
    public void setPoints(String points) {
        tvTienesXPuntos.setText(getContext().getString(R.string.pagarygo1_tienes_puntos,points));
        tvXPuntos.setText(getContext().getString(R.string.pagarygo1_num_puntos,points));
        int pts = Integer.valueOf(points);
        // A zero balance disables the points option and swaps its top drawable for the disabled
        // icon; a disabled view does not deliver clicks, so POINTS is not reported. A later
        // nonzero call does not enable it again.
        if (pts == 0) {
            tvXPuntos.setEnabled(false);
            tvXPuntos.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_payment_cerdito_disable, 0, 0);
        }
    }

    /**
     * Card clicks report PaymentType.CARD and points clicks report PaymentType.POINTS, each only
     * when a listener is set.
     */
    private void setListeners() {
        tvTarjeta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(PaymentType.CARD);
            }
        });

        tvXPuntos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(PaymentType.POINTS);
            }
        });
    }

    private TextView tvTitle;
    private TextView tvTienesXPuntos;
    private TextView tvXPuntos;
    private TextView tvTarjeta;

    /**
     * Sends the SELECT_PAYMENT_METHOD screen name to the tracker each time the view is made
     * VISIBLE.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            ParkingKongApplication.getApplication().setTrackerScreenName("SELECT_PAYMENT_METHOD");
        }
    }
}
