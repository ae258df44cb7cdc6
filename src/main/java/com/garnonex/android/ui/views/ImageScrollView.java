/*
 * Horizontal strip of images, built once in the constructor. The three interface steps must run in
 * this order: find the container inside the inflated layout, fill the list of drawable ids, then
 * add one ImageView per id to that container.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.garnonex.android.R;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.listeners.interfaces.DefaultScrollViewInterface;

import java.util.ArrayList;

public class ImageScrollView extends HorizontalScrollView implements DefaultScrollViewInterface {

    private ViewGroup ll_default_scroll_view;

    private ArrayList<Integer> parkingImagesList = new ArrayList<>();

    public ImageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.default_scroll_view, this);

        getScrollViewContainer();
        setViewsItems();
        addViewsToScrollView();
    }

    @Override
    public void getScrollViewContainer() {
        ll_default_scroll_view = (ViewGroup) findViewById(R.id.ll_default_scroll_view);
    }

    @Override
    public void setViewsItems() {
        // Adds the same drawable three times, so a freshly built view shows three identical
        // images.
        for (int i = 0; i < 3; i++) {
            parkingImagesList.add(R.drawable.dummy_parking_image);
        }
    }

    @Override
    public void addViewsToScrollView() {
        for (int imageID : parkingImagesList) {
            ImageView imageView = new ImageView(getContext());

            imageView.setImageResource(imageID);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A right padding of 30 dp, converted to pixels for the device density, spaces each
            // image from the next.
            imageView.setPadding(0, 0, Utils.dpToPixels(getContext(), 30), 0);
            ll_default_scroll_view.addView(imageView);
        }
    }
}
