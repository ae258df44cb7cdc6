/*
 * Login form that checks the typed email and password, then runs the login through LoginHelper
 * under a progress dialog. Each response type leads to an alert, a validation dialog, a profile
 * dialog or a login-ok event on the bus. The host must call initView with a FragmentManager first,
 * because that call creates the helper and preferences, binds the views and attaches their
 * listeners. Dialogs pass through mDialogFragment and tryShowDialog, so a dialog built after the
 * state was saved is kept and shown on the next initView.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Optional;

import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.enums.LoginResponseType;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.ui.dialogfragments.PasswordDialogFragment;
import com.garnonex.android.ui.dialogfragments.ProfileDialogFragment;
import com.garnonex.android.ui.dialogfragments.ValidateUserDialogFragment;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.UtilsEditText;
import com.garnonex.android.utils.helper.LoginHelper;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.LoginOkEvent;

import org.holoeverywhere.Typefaces;

public class LoginView extends LinearLayout implements LoginHelper.LoginLoadingListener, ProfileDialogFragment.ProfileListener {

    @InjectView(R.id.editTextEmail)
    AutoCompleteTextView editTextEmail;

    @InjectView(R.id.editTextPass)
    EditText editTextPass;

    @InjectView(R.id.etForgotPassword)
    @Optional
    FontableTextView etForgotPassword;

    private AppPreferences preferences;
    private LoginHelper loginHelper;

    private FragmentManager fragmentManager;
    private DialogFragment mDialogFragment;
    /**
     * Starts null, so tryShowDialog relies on initView having set it first. It is false between
     * onSaveInstanceState and the next initView.
     */
    private Boolean canShowDialog;

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(FragmentManager fragmentManager, boolean isLaunchValidate) {
        this.fragmentManager = fragmentManager;
        // The flag is raised and any held dialog is shown before binding, since showing needs only
        // the fragment manager set on the line before.
        canShowDialog = true;
        tryShowDialog();
        initVars();
        // Binding comes before configureViews and autoLaunchValidate, because both use the bound
        // fields.
        ButterKnife.inject(this, this);
        configureViews();
        if (isLaunchValidate) {
            autoLaunchValidate();
        }
    }

    private void initVars() {
        preferences = new AppPreferences(getContext());
        loginHelper = new LoginHelper(getContext());
    }

    private void configureViews() {
        Typeface tf = Typefaces.getFontFromRes(Typefaces.FONT_REGULAR, getContext());
        editTextEmail.setTypeface(tf);
        editTextPass.setTypeface(tf);
        // The email field suggests addresses found on the device, listed with the spinner dropdown
        // item layout.
        editTextEmail.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_dropdown_item, Utils.tryGetDeviceEmails(getContext())));
    }

    @OnEditorAction(R.id.editTextPass)
    public boolean onTextPassEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action triggers login. Returning false leaves the event unconsumed, so the
        // default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            loginClick();
        }
        return false;
    }

    @OnClick(R.id.buttonEnter)
    public void loginClick() {
        // Both checks run before the test, so each field is evaluated even when the other is in
        // error. Login runs only when neither field is in error.
        boolean bPass = UtilsEditText.isError(editTextPass);
        boolean bMail = UtilsEditText.isError(editTextEmail);
        if (!bMail && !bPass) {
            login(editTextEmail.getText().toString(), editTextPass.getText().toString());
        }
    }

    private void login(String user, String pass) {
        Utils.showProgressDialog(getContext());
        // This view is passed as the loading listener, so progress messages from the helper reach
        // onUpdateLoadingMessage. Every path of the callback dismisses the progress dialog shown
        // above.
        loginHelper.login(user, pass, this, new ApiListener<LoginResponseType>() {
            @Override
            public void onResponse(LoginResponseType response) {
                onLoginResponse(response);
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                Utils.dismissProgressDialog();
                Utils.showAlertDialog(getContext(), R.string.default_error);
            }
        });
    }

    private void onLoginResponse(LoginResponseType response) {
        Utils.dismissProgressDialog();
        switch (response) {
            case ERROR: {
                Utils.showAlertDialog(getContext(), R.string.error_login);
                break;
            }
            // A wrong password and an unknown user share one message.
            case INCORRECT_PASSWORD:
            case USER_NOT_FOUND:
                Utils.showAlertDialog(getContext(), R.string.error_login_pass);
                break;
            case USER_NOT_VALIDATED: {
                // Validation reuses the credentials typed in the form.
                launchValidate(editTextEmail.getText().toString(), editTextPass.getText().toString());
                break;
            }
            case PENDING_REGISTRATION: {
                // This view is the profile listener, so the dialog's result comes back through
                // onProfileEdited.
                mDialogFragment = ProfileDialogFragment.newInstance(this);
                tryShowDialog();
                break;
            }
            default:
                // Every other response type counts as a successful login and is announced on the
                // bus rather than handled here.
                BusProvider.getInstance().post(new LoginOkEvent(true, false));
                break;
        }
    }

    @Override
    public void onUpdateLoadingMessage(String message) {
        Utils.updateProgressDialog(getContext(), message);
    }

    private void autoLaunchValidate() {
        // The email comes from the stored user profile, and the validation dialog gets empty
        // credentials.
        editTextEmail.setText(UserProfileManager.getInstance().getUserProfile().getEmail());
        launchValidate("", "");
    }

    private void launchValidate(String user, String pass) {
        mDialogFragment = ValidateUserDialogFragment.newInstance(user, pass, false);
        tryShowDialog();
    }

    @Override
    public void onProfileEdited(int result) {
        // RESULT_USER_NOT_VALIDATED leads to validation. Any other result retries login with the
        // current field values.
        if (result == Constants.RESULT_USER_NOT_VALIDATED) {
            launchValidate(editTextEmail.getText().toString(), editTextPass.getText().toString());
        } else {
            login(editTextEmail.getText().toString(), editTextPass.getText().toString());
        }
    }

    @Optional
    @OnClick(R.id.etForgotPassword)
    public void onForgotPasswordClick() {
        // Disabled while the password dialog is open, so a second tap cannot open another one; the
        // dismiss listener enables it again.
        etForgotPassword.setEnabled(Boolean.FALSE);
        PasswordDialogFragment.newInstance(new PasswordDialogFragment.DismissListener() {
            @Override
            public void onDismiss() {
                etForgotPassword.setEnabled(Boolean.TRUE);
            }
        }).show(fragmentManager, "");
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Once state is saved, showing a dialog throws IllegalStateException, so dialogs are held
        // back from here. Only initView sets this back to true, and it then shows a held dialog.
        canShowDialog = false;
        return super.onSaveInstanceState();
    }

    private void tryShowDialog() {
        if (canShowDialog && mDialogFragment != null) {
            try {
                mDialogFragment.show(fragmentManager, "");
                // Cleared only after a successful show; when show throws, the dialog stays held
                // for the next initView.
                mDialogFragment = null;
            } catch (IllegalStateException e) {
                // The dialog cannot be shown once the state has been saved
            }
        }
    }
}
