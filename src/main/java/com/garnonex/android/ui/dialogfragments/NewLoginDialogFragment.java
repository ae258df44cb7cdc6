/*
 * Shows a dialog with two expandable sections, one holding a LoginView and one a RegisterView, and
 * a header for each that opens its section. Arguments written by the newInstance factories decide
 * which section starts open and what the register view receives. onViewCreated reads them, injects
 * the views and configures them, and onStart then initialises the login view. Tapping a closed
 * section's header toggles both sections and rotates both arrows. The fragment listens on the Otto
 * bus only between onResume and onPause and, when a LoginOkEvent arrives, hides the keyboard and
 * closes itself.
 */
package com.garnonex.android.ui.dialogfragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.ui.views.LoginView;
import com.garnonex.android.ui.views.RegisterView;
import com.garnonex.android.ui.views.expandable.ExpandableView;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.LoginOkEvent;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.otto.Subscribe;

public class NewLoginDialogFragment extends DialogFragment  {

    private static final String EXTRA_LAUNCH_VALIDATE = "launch_validate";
    private static final String EXTRA_FROM_MENU = "from_menu";
    private static final String EXTRA_EMAIL = "extra_email";

    /**
     * Copied from the arguments in initVars and cleared after its first use in onStart, so only
     * the first start passes the requested validate flag to the login view.
     */
    private boolean islaunchValidate;

    @InjectView(R.id.tvTitle) TextView tvTitle;
    @InjectView(R.id.ivRegisterArrow) ImageView ivRegisterArrow;
    @InjectView(R.id.ivLoginArrow) ImageView ivLoginArrow;
    @InjectView(R.id.login_frame) LoginView login_frame;
    @InjectView(R.id.register_frame) RegisterView register_frame;
    @InjectView(R.id.evLogin) ExpandableView evLogin;
    @InjectView(R.id.evRegister) ExpandableView evRegister;

    /**
     * Opens the register section, because launch_validate is false, and hands the given email to
     * the register view.
     */
    public static NewLoginDialogFragment newInstance(String email) {
        NewLoginDialogFragment f = new NewLoginDialogFragment();

        Bundle args = new Bundle();
        args.putBoolean(EXTRA_LAUNCH_VALIDATE, false);
        args.putBoolean(EXTRA_FROM_MENU, false);
        args.putString(EXTRA_EMAIL, email);
        f.setArguments(args);

        return f;
    }

    /**
     * No email key is stored, so configureViews passes an empty string to the register view.
     */
    public static NewLoginDialogFragment newInstance(boolean launchValidate) {
        NewLoginDialogFragment f = new NewLoginDialogFragment();

        Bundle args = new Bundle();
        args.putBoolean(EXTRA_LAUNCH_VALIDATE, launchValidate);
        args.putBoolean(EXTRA_FROM_MENU, false);
        f.setArguments(args);

        return f;
    }

    public static NewLoginDialogFragment newInstance(boolean launchValidate, boolean isFromMenu) {
        NewLoginDialogFragment f = new NewLoginDialogFragment();

        Bundle args = new Bundle();
        args.putBoolean(EXTRA_LAUNCH_VALIDATE, launchValidate);
        args.putBoolean(EXTRA_FROM_MENU, isFromMenu);
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before the window gets content, so it is set on
        // the fresh dialog before it is returned.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.dialog_fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initVars touches no views and runs first; configureViews needs both the flag and the
        // injected fields, so it runs last.
        initVars();
        ButterKnife.inject(this, view);
        configureViews();
    }

    /**
     * init component
     */
    private void initVars() {
        this.islaunchValidate = getArguments().getBoolean(EXTRA_LAUNCH_VALIDATE);
    }

    private void configureViews() {

        Utils.setSpanColor(tvTitle, R.string.newlogin_ups);

        String email = "";
        // With the email factory the key holds the value passed in, which may itself be null. With
        // the other factories the key is absent and the empty default is kept.
        if (getArguments().containsKey(EXTRA_EMAIL)){
            email = getArguments().getString(EXTRA_EMAIL);
        }
        register_frame.initView(getChildFragmentManager(),getArguments().getBoolean(EXTRA_FROM_MENU),email);
        if ( islaunchValidate ){
            evLogin.setIsExpanded(true);
            // A zero-length animation sets the open section's arrow to 90 degrees at once, which
            // matches the start angles the toggle animations assume later.
            ObjectAnimator.ofFloat(ivLoginArrow, "rotation", 0, 90).setDuration(0).start();
        }else{
            evRegister.setIsExpanded(true);
            ObjectAnimator.ofFloat(ivRegisterArrow, "rotation", 0, 90).setDuration(0).start();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, not once per view, so a dialog brought back from the
        // background calls initView again, this time with false.
        login_frame.initView(getChildFragmentManager(),islaunchValidate);
        // Boolean.FALSE is unboxed into the primitive field.
        islaunchValidate = Boolean.FALSE;
    }

    @OnClick(R.id.llLogin)
    public void onLoginClick(View view) {
        // Clicking the header of the section that is already open does nothing. Otherwise toggle
        // flips both sections, so the pair stays one open and one closed only if that was true
        // before.
        if (!evLogin.isExpanded()) {
            openLoginAndCloseRegistre(Constants.ANIMATE_DURATION);
        }
    }

    @OnClick(R.id.llRegister)
    public void onRegisterClick(View view) {
        if (!evRegister.isExpanded()) {
            closeLoginAndOpenRegistre(Constants.ANIMATE_DURATION);
        }
    }

    /**
     * Bus events
     * @param event
     */
    @Subscribe
    public void onDismiss(LoginOkEvent event){
        //dismissKeyboard
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // The title's window token identifies the dialog window whose input method is hidden. This
        // happens before dismiss, while the view still exists.
        imm.hideSoftInputFromWindow(tvTitle.getWindowToken(), 0);
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscriber stays registered only while the fragment is resumed, so a LoginOkEvent
        // posted while it is paused is not delivered here.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }


    /**
     * Animations
     */

    private void closeLoginAndOpenRegistre(long duration) {
        // The hard-coded angles turn the login arrow from 90 to 0 degrees and the register arrow
        // from 0 to 90. They match the views only when login was the open section, which holds
        // because onRegisterClick calls this method only when register is closed.
        evLogin.toggle();
        evRegister.toggle();
        ObjectAnimator.ofFloat(ivLoginArrow, "rotation", 90, 0).setDuration(duration).start();
        ObjectAnimator.ofFloat(ivRegisterArrow, "rotation", 0, 90).setDuration(duration).start();
    }

    private void openLoginAndCloseRegistre(long duration) {
        evLogin.toggle();
        evRegister.toggle();
        ObjectAnimator.ofFloat(ivLoginArrow, "rotation", 0, 90).setDuration(duration).start();
        ObjectAnimator.ofFloat(ivRegisterArrow, "rotation", 90, 0).setDuration(duration).start();
    }

    /**
     * Listeners click
     */

    @OnClick(R.id.tvHelp)
    public void onHelpClick() {
        // The help text follows the open section: login expanded gives the login help, and any
        // other state, including both sections closed, gives the register help.
        int idString = evLogin.isExpanded() ? R.string.newlogin_help_login :  R.string.newlogin_help_register;
        Utils.sendEmail(getActivity(),idString);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields so the fragment, which can outlive its view, keeps no
        // references to the old layout.
        ButterKnife.reset(this);
    }

}
