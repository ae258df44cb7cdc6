/*
 * A row showing an icon, a title and an optional message, inflated and injected in the
 * constructor. Three bindView overloads fill it: one takes plain text and toggles the message's
 * visibility, one adds a title colour on top of that, and one takes a SpannableString.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class TravellerInfoView extends LinearLayout {

    @InjectView(R.id.iv_icon)            ImageView  mIvIcon;
    @InjectView(R.id.tv_title)           FontableTextView mTvTitle;
    @InjectView(R.id.tv_message)          FontableTextView mTvMessage;

    private Context mContext;

    public TravellerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflation comes first so that injection can find the three ids under this view.
        LayoutInflater.from(context).inflate(R.layout.view_traveller_service_info, this);
        ButterKnife.inject(this, this);

    }

    /**
     * A null or empty message hides the message view, and a non-empty one shows it again.
     */
    public void bindView(@DrawableRes int iconDrawableResId, String title, String message ) {
        mIvIcon.setImageResource(iconDrawableResId);
        mTvTitle.setText(title);
        if (!TextUtils.isEmpty( message ) ) {
            mTvMessage.setText( message );
            mTvMessage.setVisibility(VISIBLE);
        }
        else mTvMessage.setVisibility(GONE);

    }

    /**
     * Calls the plain-text overload first and then overrides the title colour, resolving
     * colorTitleResId through the context's resources.
     */
    public void bindView(@DrawableRes int iconDrawableResId, String title, String message, @ColorRes int colorTitleResId ) {
        bindView(iconDrawableResId, title, message);
        mTvTitle.setTextColor(mContext.getResources().getColor(colorTitleResId));


    }

    public void bindView(@DrawableRes int iconDrawableResId, String title, SpannableString message ) {
        mIvIcon.setImageResource(iconDrawableResId);
        mTvTitle.setText(title);
        // A non-empty message is set with a SPANNABLE buffer so that its spans are kept.
        // Visibility is only ever set to GONE in this overload, so otherwise the view keeps
        // whatever visibility it had before.
        if (!TextUtils.isEmpty( message) )
            mTvMessage.setText(message, TextView.BufferType.SPANNABLE);
        else mTvMessage.setVisibility(GONE);

    }
   

}
