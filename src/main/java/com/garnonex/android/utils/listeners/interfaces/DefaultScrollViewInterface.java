package com.garnonex.android.utils.listeners.interfaces;

/**
 * The three steps a screen implements to fill a scroll view.
 */
public interface DefaultScrollViewInterface {
    void getScrollViewContainer();
    void setViewsItems();
    void addViewsToScrollView();
}
