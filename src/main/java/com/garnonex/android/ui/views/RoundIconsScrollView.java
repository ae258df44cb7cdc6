/*
 * Horizontal scroller that inflates a container layout and appends one DefaultScrollItemView per
 * wash description.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.garnonex.android.R;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;

import java.util.List;

public class RoundIconsScrollView extends HorizontalScrollView {
    private ViewGroup ll_default_scroll_view;

    public RoundIconsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.default_scroll_view, this);
        getScrollViewContainer();
    }

    public void getScrollViewContainer() {
        ll_default_scroll_view = (ViewGroup)findViewById(R.id.ll_default_scroll_view);
    }

    public void configure(List<ParkingLongStayResponse.Wash> washes) {
        // Starts at index 1, so the first wash is never shown: with three washes only the second
        // and third get items. Items are appended, so a second call adds them again; washes must
        // not be null.
        for (int i = 1; i < washes.size() ; i++){
            DefaultScrollItemView view = new DefaultScrollItemView(getContext(),washes.get(i).getDescription());
            ll_default_scroll_view.addView(view);
        }
    }
}
