/*
 * Shows a message on a transparent dialog window: a title, the text passed to newInstance, a
 * frame-animated lamp and a continue button that slides in from the right edge. The text travels
 * in the arguments bundle, while the optional PreScannDialogListener is held only in a field.
 * Tapping the button or the background notifies the listener, if one is set, and then closes the
 * dialog.
 */
package com.garnonex.android.ui.dialogfragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.MyButton;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.listeners.PreScannDialogListener;
import com.nineoldandroids.animation.ObjectAnimator;

public class PreScannDialogFragment extends DialogFragment {

    /**
     * Key for the message in the arguments bundle, which survives recreation of the fragment,
     * unlike the listener.
     */
    private static String EXTRA_MSN = "extra_msn";

    @InjectView(R.id.tvTitle) TextView tvTitle;
    @InjectView(R.id.tvMsn) TextView tvMsn;
    @InjectView(R.id.tvContinue) MyButton tvContinue;
    @InjectView(R.id.lamp) ImageView lamp;

    private PreScannDialogListener listener;

    public static PreScannDialogFragment newInstance(String message) {
        PreScannDialogFragment f = new PreScannDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_MSN, message);
        f.setArguments(args);
        return f;
    }

    /**
     * Reuses the one-argument factory for the arguments and only adds the listener.
     */
    public static PreScannDialogFragment newInstance(String message, PreScannDialogListener listener) {
        PreScannDialogFragment f = PreScannDialogFragment.newInstance(message);
        f.setListener(listener);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background set the dialog's look,
        // without the default dialog frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_prescann, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this,view);
        configureView();
    }

    /**
     * Configure the views
     */
    private void configureView(){
        Utils.setSpanColor(tvTitle,getResources().getColor(android.R.color.white),getResources().getColor(R.color.default_blue_text_color));
        // A null message from newInstance reaches setText unchanged.
        tvMsn.setText(getArguments().getString(EXTRA_MSN));

        //animationLamp
        lamp.setBackgroundResource(R.drawable.alert_pre_scann);
        // The cast expects the alert_pre_scann drawable to be an animation list. It has to be
        // started explicitly, because setting it alone shows only its first frame.
        AnimationDrawable frameAnimation = (AnimationDrawable) lamp.getBackground();
        frameAnimation.start();

        //continueAnimation
        ObjectAnimator.ofFloat(tvContinue, "translationX", Utils.getWindowWidth(getActivity()), 0).setDuration(600).start();

    }

    @OnClick({R.id.tvContinue,R.id.llBackground})
    public void onDismissClick(View view){
        // The listener runs before dismiss, while the dialog is still showing. A dialog made by
        // the one-argument factory, or recreated by the system, has no listener.
        if (listener!=null){
            listener.onDismiss();
        }
        this.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields so the fragment keeps no references to the old layout
        // after its view is destroyed.
        ButterKnife.reset(this);
    }

    /**
     * setters
     */

    public void setListener(PreScannDialogListener listener) {
        this.listener = listener;
    }
}
