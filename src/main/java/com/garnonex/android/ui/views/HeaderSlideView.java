/*
 * Slide header that shows a place's name, full address and horario text, and starts navigation to
 * the place when the map icon is tapped. It follows the same flow as HeaderParkingView, with one
 * more text line and its own background. The view is constructed, then init is called with a
 * place, and only after that are taps on the icon acted on.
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
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;

public class HeaderSlideView extends RelativeLayout {

    @InjectView(R.id.tv_parking_name)
    TextView tv_parking_name;

    @InjectView(R.id.tv_parking_street)
    TextView tv_parking_street;

    @InjectView(R.id.tv_horario)
    FontableTextView tv_horario;

    private Place parking;

    public HeaderSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.header_slide_view, this);
        setBackgroundResource(R.drawable.search_background);

        // Binding is skipped in the layout editor preview, which leaves the fields null there.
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
        tv_horario.setText(parking.getHorary(getContext()));
    }

    @OnClick(R.id.iv_mapa_icon)
    public void onMapIconClick() {
        // Taps before init are ignored. After init, the place's latitude and longitude go to
        // navigation and the "RUTA_GPS" event is sent.
        if (parking != null) {
            Utils.launchNavigation(getContext(),
                    parking.getLocation().getLatitude(),
                    parking.getLocation().getLongitude());
            Utils.sendEvent(getContext(), "RUTA_GPS");
        }
    }
}
