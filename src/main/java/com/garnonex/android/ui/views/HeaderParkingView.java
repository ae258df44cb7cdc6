/*
 * Header that shows a place's name and full address. When the map icon is tapped, it starts
 * navigation to that place and records an event. The texts are filled only when init is called;
 * until then the stored place is null and an icon tap does nothing.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.utils.Utils;

public class HeaderParkingView extends RelativeLayout {

    @InjectView(R.id.tv_parking_name)
    TextView tv_parking_name;

    @InjectView(R.id.tv_parking_street)
    TextView tv_parking_street;

    private Place parking;

    public HeaderParkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_header_parking, this);

        // In the layout editor preview, binding is skipped, so the text fields stay null there.
        if (!isInEditMode()) {
            ButterKnife.inject(this, this);
        }
    }

    public void init(Place place) {
        parking = place;
        configureViews();
    }

    private void configureViews() {
        tv_parking_name.setText(parking.getName());
        tv_parking_street.setText(parking.getCompleteAddress());
    }

    @OnClick(R.id.iv_mapa_icon)
    public void onMapIconClick() {
        if (parking != null) {
            Utils.launchNavigation(getContext(),
                    parking.getLocation().getLatitude(),
                    parking.getLocation().getLongitude());
            Utils.sendEvent(getContext(), "RUTA_GPS");
        }
    }
}
