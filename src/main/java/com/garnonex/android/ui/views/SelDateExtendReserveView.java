/*
 * A selectable option row that holds one Date and a label. bindView stores the date and listener
 * and shows the text. A click reports the date to the listener and marks this row selected, and
 * setSelected lets a caller highlight whichever row matches a chosen date. The constructor
 * inflates the layout before injecting because injection looks up the option subviews inside it.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;

import java.util.Date;

public class SelDateExtendReserveView extends LinearLayout {

    public interface SelectionListener { void onSelect(Date date); }

    @InjectView(R.id.layout_option)   FrameLayout mLayoutOption1;

    @InjectView(R.id.tv_option)       TextView mTvOption1;

    private Context mContext;

    private Date mDate;
    private SelectionListener mListener;

    public SelDateExtendReserveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_sel_date_extend_reserve, this);
        ButterKnife.inject(this, this);
    }

    public void bindView(Date date, String text, SelectionListener listener) {
        this.mListener = listener;
        this.mDate = date;
        mTvOption1.setText(text);
    }

    public void setSelected(Date dateSelected) {
        // Equal instants count as a match even for distinct Date objects, so two Dates that both
        // have getTime() 1000 select the frame. A null on either side leaves the selected state
        // unchanged.
        if (mDate != null && dateSelected != null)
            mLayoutOption1.setSelected( mDate == dateSelected || mDate.getTime() == dateSelected.getTime() );
    }

    public Date getDate() {
        return mDate;
    }
    @OnClick(R.id.layout_option)
    public void onClick() {
        // Without a listener a click neither reports nor highlights. With one, setSelected(mDate)
        // always matches itself when mDate is non-null, so the frame becomes selected.
        if (mListener != null) {
            mListener.onSelect(mDate);
            setSelected(mDate);
        }

    }



}
