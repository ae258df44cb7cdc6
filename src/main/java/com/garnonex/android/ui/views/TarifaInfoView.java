/*
 * A horizontal, centred row that shows a tariff's amount and days in two text views, which are
 * looked up once after inflation and filled by configure.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonex.android.R;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;

public class TarifaInfoView extends LinearLayout {
    private TextView tvAmount;
    private TextView tvDays;

    public TarifaInfoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tarifa_info_view, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        getViews();
    }

    /**
     * Must run after the inflate call, since both ids live in the inflated layout.
     */
    private void getViews() {
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvDays = (TextView) findViewById(R.id.tvDays);
    }

    /**
     * tarifa must be non-null, because its getters are passed straight to setText.
     */
    public void configure(ParkingLongStayResponse.Tarifa tarifa) {
        tvAmount.setText(tarifa.getAmount());
        tvDays.setText(tarifa.getDays());
    }
}
