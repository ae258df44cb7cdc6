/*
 * A base fragment that acts as a sliding panel whose height switches between a collapsed header
 * strip and an expanded share of the display height. slideUp sets the height and plays an
 * animation, slideDown shrinks it at once, and slideDownAnimated plays an animation before
 * shrinking; each notifies an optional SlideUpListener. isDetailsOpen, kept by these paths,
 * decides what collapsePane and the header touch listener do. The fragment registers on the bus
 * once its activity exists and unregisters when its view is destroyed. onCameraEvent routes each
 * CameraEvent by request code to abstract door-opening or timeout handlers.
 */
package com.garnonex.android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.utils.helper.parkingTime.ParkingScanTimeoutTask;
import com.garnonex.android.utils.listeners.OnSwipeTouchListener;
import com.garnonex.android.utils.listeners.SlideUpListener;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.CameraEvent;
import com.garnonex.android.utils.zbar_qr.CameraQRActivity;
import com.google.android.gms.maps.model.LatLng;

import timber.log.Timber;

public abstract class BasePanelFragment extends Fragment {

    /**
     * Fraction of the display height used when expanded; 0.8 on a 1920px display gives 1536px.
     */
    private double panelExpandedHeight = 0.8;

    protected boolean onCamera;

    protected boolean isOnCamera() {
        return onCamera;
    }

    protected void setOnCamera(boolean onCamera) {
        this.onCamera = onCamera;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change collapses the panel without animation, so the listener gets
        // onSlideDown and then onAfterSlideDown.
        slideDownFast();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener must be set before the view is created for the panel to open here;
        // otherwise the fraction becomes 1 and later slideUp calls fill the whole display height.
        if (slideUpListener == null) {
            panelExpandedHeight = 1d;
        } else {
            slideUp();
        }
    }

    public SlideUpListener slideUpListener;

    public void setSlideListener(SlideUpListener slideUpListenerToSave) {
        slideUpListener = slideUpListenerToSave;
    }

    public void slideUp() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The cast truncates, so 1000 * 0.8 gives 800.
        int height = (int) (display.getHeight() * panelExpandedHeight);
        setCustomHeightView(height);
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        getView().startAnimation(slideUpAnimation);

        if (slideUpListener != null) {
            slideUpListener.onSlideUp();
        }
        isDetailsOpen = true;
    }

    public void slideDownFast() {
        if (slideUpListener != null) {
            slideUpListener.onSlideDown();
        }
        slideDown();
    }

    private void slideDownAnimated() {
        // Blocks a second collapse while an animation is already running.
        if (!isSlidingDown) {
            if (slideUpListener != null) {
                slideUpListener.onSlideDown();
            }

            // Subclasses choose between the two collapse animation resources.
            int animationRes =
                    isTotalSlideDown() ? R.anim.slide_down_total : R.anim.slide_down;

            Animation slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), animationRes);
            getView().startAnimation(slideDownAnimation);
            slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isSlidingDown = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The height shrinks only after the animation ends, so the view keeps its
                    // expanded size while it plays.
                    slideDown();
                    isSlidingDown = false;
                }
            });
        }
    }

    public void slideDown() {
        // Collapsed height is the subclass header height plus the default margin in pixels; for
        // example, 120 + 16 gives 136.
        setCustomHeightView(getHeaderHeight() + getActivity().getResources().getDimensionPixelOffset(R.dimen.default_fragment_margin));
        if (slideUpListener != null) {
            slideUpListener.onAfterSlideDown();
        }
        isDetailsOpen = false;
    }

    private void setCustomHeightView(int height) {
        View view = getView();
        // With no view yet, or after it is destroyed, the height is left alone, but callers still
        // update isDetailsOpen.
        if (view != null) {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            view.setLayoutParams(layoutParams);
        }
    }

    public abstract int getHeaderHeight();

    public abstract boolean isTotalSlideDown();

    private boolean isSlidingDown;

    /**
     * Returns whether the panel was open, so a caller can tell whether a collapse was requested.
     */
    public boolean collapsePane() {
        if (isDetailsOpen) {
            slideDownAnimated();
            return true;
        }
        return false;
    }

    private boolean isDetailsOpen;

    public boolean isOpen() {
        return isDetailsOpen;
    }

    public OnSwipeTouchListener getHeaderTouchListener() {
        // A new listener is built on each call. Swiping up only opens a closed panel, swiping down
        // only closes an open one, and a tap toggles between them.
        return new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeTop() {
                if (!isDetailsOpen) {
                    slideUp();
                }
            }

            @Override
            public void onSwipeBottom() {
                if (isDetailsOpen) {
                    slideDownAnimated();
                }
            }

            @Override
            public void onTap() {
                if (!isDetailsOpen) {
                    slideUp();
                } else {
                    slideDownAnimated();
                }
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView, so the fragment is only on the bus between
        // these two callbacks.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
        // Releases the views bound by ButterKnife together with the destroyed view.
        ButterKnife.reset(this);
    }

    public abstract void stopPooling();

    // CAMERA STUFF
    public abstract void onOpenDoorIn(final String qrText);

    public abstract void onOpenDoorOut(final String qrText);

    public abstract void asyncOpenDoorIn();

    public abstract void asyncOpenDoorOut();

    public abstract LatLng getLatLng();

    public void launchCameraQRActivity(int codeEvent) {
        // onCamera stays true until onCameraEvent clears it.
        setOnCamera(true);
        Intent intent = new Intent(getActivity(), CameraQRActivity.class);
        // The same code goes both into the intent extra and into the request code.
        intent.putExtra("result", codeEvent);
        startActivityForResult(intent, codeEvent);
    }

    protected abstract void onScanTimeout();

    public void onCameraEvent(CameraEvent event) {
        setOnCamera(false);
        // Codes other than these four constants do nothing beyond clearing onCamera.
        if (event.getRequestCode() == Constants.RESULT_CAMERA_IN) {
            onOpenDoorIn(event.getQrText());
        } else if (event.getRequestCode() == Constants.RESULT_CAMERA_OUT) {
            onOpenDoorOut(event.getQrText());
        }else if(event.getRequestCode() == Constants.RESULT_CAMERA_IN_TIMEOUT || event.getRequestCode() == Constants.RESULT_CAMERA_OUT_TIMEOUT){
            Timber.d("Lanzar procedimiento timeout escaneo");
            onScanTimeout();
        }
    }


    // CANCELAR EL TIMER DE ESPERA EN BUSQUEDA
    protected void cancelTimeout(){
        // Cancels the shared ParkingScanTimeoutTask instance through the application's timing
        // helper.
        ParkingKongApplication.getApplication()
                .getTimingHelper()
                .cancelTimer(ParkingScanTimeoutTask.getInstance());
    }

}
