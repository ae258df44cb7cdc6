/*
 * Compound view that shows an icon beside a message. The constructor inflates its layout into
 * itself and then binds the two child views, so either bindView overload can be called as soon as
 * construction returns.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class ParkingCityServiceView extends LinearLayout {
    private Context mContext;

    @InjectView(R.id.iv_icon)
    ImageView mIvIcon;
    @InjectView(R.id.tv_message)
    FontableTextView mTvMessage;

    public ParkingCityServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // Passing this as the root attaches the layout's children directly to this view, and that
        // must happen before injection searches for them by id.
        LayoutInflater.from(context).inflate(R.layout.view_parking_city_service, this);
        ButterKnife.inject(this, this);
    }


    /**
     * Takes the label as a string resource id; the overload below takes text that is already
     * resolved.
     */
    public void bindView(@DrawableRes int iconDrawableResId, @StringRes int labelStringResId) {
        mIvIcon.setImageResource(iconDrawableResId);
        mTvMessage.setText(labelStringResId);
    }

    /**
     * Takes literal text, so a null label goes straight to setText.
     */
    public void bindView(@DrawableRes int iconDrawableResId, String label) {
        mIvIcon.setImageResource(iconDrawableResId);
        mTvMessage.setText(label);
    }
}
