package com.garnonex.android.utils.listeners;

/**
 * Callbacks for slide-down, after-slide-down and slide-up moments.
 */
public interface SlideUpListener {
    void onSlideDown();
    void onAfterSlideDown();
    void onSlideUp();
}
