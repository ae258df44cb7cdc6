/*
 * Validates the user's account with a typed code, then either logs in again or refreshes the
 * stored profile, posts a LoginOkEvent and closes. If the stored profile has a non-zero validation
 * method but no phone number, the dialog first asks for a phone. It sends that phone through
 * updateUser and then redraws itself in code-entry mode. getPhoneFirst decides which of the two
 * actions btnSend performs. The user can also ask for the validation SMS to be resent or change
 * the phone from a small prompt. Credentials, an optional phone and a from-menu flag come from the
 * arguments set by newInstance.
 */
package com.garnonex.android.ui.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.User;
import com.garnonex.android.model.enums.LoginResponseType;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.requests.user.UpdateUserRequest;
import com.garnonex.android.net.requests.user.ValidateUserRequest;
import com.garnonex.android.net.response.BaseResponse;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.UtilsEditText;
import com.garnonex.android.utils.helper.LoginHelper;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.LoginOkEvent;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ValidateUserDialogFragment extends DialogFragment implements
        LoginHelper.LoginLoadingListener {

    @InjectView(R.id.editTextEmail)
    EditText editTextEmail;
    @InjectView(R.id.tvValidate)
    TextView tvValidate;
    @InjectView(R.id.tv_olvidado)
    TextView tv_olvidado;
    @InjectView(R.id.tvSMS)
    TextView tvSMS;
    @InjectView(R.id.tvPhone)
    TextView tvPhone;
    @InjectView(R.id.et_phone_number)
    EditText etPhoneNumber;

    /**
     * Arguments key for the flag that onValidateAndLogin copies into the LoginOkEvent.
     */
    private static final String EXTRA_FROM_MENU = "from_menu";
    /**
     * Set to true by configureViews when the profile has no phone number, and set back to false
     * only after registerPhone succeeds.
     */
    private boolean getPhoneFirst = false;

    /**
     * extra_phone is the fallback number shown when the profile's validation method is 2 and its
     * phone number is empty.
     */
    public static ValidateUserDialogFragment newInstance(String user, String pass,
            String phone, boolean isFromMenu) {
        ValidateUserDialogFragment fragment = new ValidateUserDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_user", user);
        bundle.putString("extra_pass", pass);
        bundle.putString("extra_phone", phone);
        bundle.putBoolean(EXTRA_FROM_MENU, isFromMenu);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without extra_phone the containsKey check in configureViews fails, so no fallback number is
     * used.
     */
    public static ValidateUserDialogFragment newInstance(String user, String pass, boolean isFromMenu) {
        ValidateUserDialogFragment fragment = new ValidateUserDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_user", user);
        bundle.putString("extra_pass", pass);
        bundle.putBoolean(EXTRA_FROM_MENU, isFromMenu);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.activity_validate_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        configureViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views so the fragment holds no references to the destroyed view
        // hierarchy.
        ButterKnife.reset(this);
    }

    /**
     * Starts by restoring the default code-entry layout, so a repeat call after registerPhone or a
     * failed login begins from a known state before the profile overrides it.
     */
    private void configureViews() {
        Utils.setSpanColor(tv_olvidado, R.string.validate_pagina);
        tvValidate.setText("");
        editTextEmail.setVisibility(View.VISIBLE);
        etPhoneNumber.setVisibility(View.GONE);
        tvPhone.setVisibility(View.VISIBLE);
        tvSMS.setVisibility(View.VISIBLE);
        User user = UserProfileManager.getInstance().getUserProfile();
        // With no profile or a validation method of 0, the default layout stays and the message
        // text stays empty.
        if (user != null && user.getValidationMethod() != 0) {
            if (TextUtils.isEmpty(user.getPhone().getNumber())) {
                Utils.setSpanColor(tv_olvidado, R.string.validate_phone_title);
                tvValidate.setText(R.string.validate_phone_msg);
                editTextEmail.setVisibility(View.GONE);
                etPhoneNumber.setVisibility(View.VISIBLE);
                tvPhone.setVisibility(View.GONE);
                tvSMS.setVisibility(View.GONE);
                getPhoneFirst = true;
            } else {
                // Case 2 shows the validate_sms text with a phone number and case 1 shows
                // validate_call; any other value leaves the message empty.
                switch (user.getValidationMethod()) {
                    case 2:
                        String phone = user.getPhoneNumber();
                        // Example: a profile phone of "" with extra_phone "600" puts "600" into
                        // the validate_sms text.
                        if (TextUtils.isEmpty(phone) && getArguments().containsKey("extra_phone")) {
                            phone = getArguments().getString("extra_phone");
                        }
                        tvValidate.setText(getString(R.string.validate_sms,
                                phone));
                        break;
                    case 1:
                        tvValidate.setText(R.string.validate_call);
                        break;
                }
            }
        }
    }


    @OnClick(R.id.btnSend)
    public void onSendClick() {
        // In phone-first mode, the button registers the typed phone instead of sending a
        // validation code.
        if (getPhoneFirst) {
            if (!UtilsEditText.isErrorPhone(etPhoneNumber)) {
                registerPhone(etPhoneNumber.getText().toString());
            }
        } else {
            // The code is sent only when isErrorLength, called with 4, reports no error for the
            // email field.
            if (!UtilsEditText.isErrorLength(editTextEmail, 4)) {
                Utils.showProgressDialog(getActivity());
                Call<BaseResponse> call = ParkingKong.getService().validateUser(
                    ValidateUserRequest.createValidateUserRequest(editTextEmail.getText().toString()));
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            // The progress dialog stays visible on this path; the login or
                            // profile-refresh callbacks in onCorrectValidate hide it.
                            onCorrectValidate();
                        } else {
                            Utils.dismissProgressDialog();
                            Utils.showAlertDialog(getActivity(), R.string.validate_error);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Utils.dismissProgressDialog();
                        Utils.showAlertDialog(getActivity(), R.string.validate_error);
                    }
                });
            }
        }
    }

    private void onCorrectValidate() {

        Bundle bundle = getArguments();
        String user = bundle.getString("extra_user");
        String pass = bundle.getString("extra_pass");
        // Logs in when both credentials are present or when there is no session token; otherwise
        // it only refreshes the profile. Example: user "a", pass "b" logs in; null credentials
        // with a token refresh the profile.
        if ((!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pass)) || TextUtils.isEmpty(ParkingKong.getSessionToken())) {
            LoginHelper helper = new LoginHelper(getActivity());
            // Passing this as the loading listener routes login progress text to
            // onUpdateLoadingMessage.
            helper.login(user, pass, this, new ApiListener<LoginResponseType>() {
                @Override
                public void onResponse(@NonNull LoginResponseType response) {
                    Utils.dismissProgressDialog();
                    if (response.equals(LoginResponseType.OK)) {
                        onValidateAndLogin();
                    } else {
                        // A login answer other than OK redraws the views from the stored profile
                        // and leaves the dialog open.
                        configureViews();
                    }
                }

                @Override
                public void onFailed(String exceptionMessage, Throwable reason) {
                    Utils.dismissProgressDialog();
                    Toast.makeText(getActivity(), R.string.default_error,
                            Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            // With a session already active, only the cached profile is refreshed before
            // finishing.
            UserProfileManager.getInstance().refreshUserProfile(new ApiListener<User>() {
                @Override
                public void onResponse(@NonNull User response) {
                    Utils.dismissProgressDialog();
                    onValidateAndLogin();
                }

                @Override
                public void onFailed(String exceptionMessage, Throwable reason) {
                    Utils.dismissProgressDialog();
                    Toast.makeText(getActivity(), R.string.default_error,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void onValidateAndLogin() {

        // false is passed as the event's first argument; the second is the from-menu flag stored
        // by newInstance.
        BusProvider.getInstance().post(new LoginOkEvent(false, getArguments().getBoolean(EXTRA_FROM_MENU)));
        // The keyboard is hidden through the email field before the dialog is dismissed.
        UtilsEditText.dismissKeyboard(editTextEmail);
        dismissAllowingStateLoss();
    }

    @Override
    public void onUpdateLoadingMessage(String message) {
        Utils.updateProgressDialog(getActivity(), message);
    }

    @OnClick(R.id.tvSMS)
    public void onSendSMSClick() {
        Utils.showProgressDialog(getActivity());
        ParkingKong.getService().requestSendValidationCode().enqueue(
            new Callback<BaseResponse>() {
                @Override
                public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                    Utils.dismissProgressDialog();
                    if (response.isSuccess() && response.body().successResponse()) {
                        Utils.showAlertDialog(getActivity(), R.string.resend_sms_done);
                    } else {
                        Utils.showAlertDialog(getActivity(), R.string.default_error);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Utils.dismissProgressDialog();
                    Utils.showAlertDialog(getActivity(), R.string.default_error);
                }
            });

    }

    @OnClick(R.id.tvPhone)
    public void onChangePhoneClick() {
        // The prompt is a bare phone-input EditText; its OK and Cancel buttons start with null
        // listeners.
        final EditText editText = new EditText(getActivity());
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setHint(R.string.cambiar_telefono);
        final AlertDialog d = new AlertDialog.Builder(getActivity())
                .setView(editText)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // getButton returns the button only after the dialog is shown, so the OK handler is
        // replaced in onShow.
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
                // This replacement stops the automatic dismissal, so an invalid phone keeps the
                // prompt open and only a successful updatePhone closes it.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UtilsEditText.isErrorPhone(editText)) {
                            updatePhone(d, editText.getText().toString());
                        }
                    }
                });
            }
        });
        d.show();
    }

    /**
     * Sends only the phone, keyed by the extra_user argument, with every other field null; unlike
     * registerPhone it does not change the cached profile.
     */
    private void updatePhone(final AlertDialog d, String phone) {
        Utils.showProgressDialog(getActivity());
        Call<User> call = ParkingKong.getService().updateUser(
            UpdateUserRequest.createUpdateUserRequest(getArguments().getString("extra_user"),
                null, null, phone, null, null, null));
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Response<User> response, Retrofit retrofit) {
                Utils.dismissProgressDialog();
                if (response.isSuccess()) {
                    Toast.makeText(getActivity(), R.string.cambiar_telefono_ok, Toast.LENGTH_SHORT).show();
                    d.dismiss();
                } else {
                    Utils.dismissProgressDialog();
                    Utils.showAlertDialog(getActivity(), R.string.default_error);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Utils.dismissProgressDialog();
                Utils.showAlertDialog(getActivity(), R.string.default_error);
            }
        });
    }

    /**
     * On success, stores the returned profile and clears getPhoneFirst before configureViews. The
     * redraw then picks its layout from the new profile, which normally means code-entry mode now
     * that a phone is set.
     */
    private void registerPhone(String phone) {
        Utils.showProgressDialog(getActivity());
        Call<User> call = ParkingKong.getService().updateUser(
            UpdateUserRequest.createUpdateUserRequest(getArguments().getString("extra_user"),
                null, null, phone, null, null, null));
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Response<User> response, Retrofit retrofit) {
                Utils.dismissProgressDialog();
                if (response.isSuccess()) {
                    Toast.makeText(getActivity(), R.string.cambiar_telefono_ok, Toast.LENGTH_SHORT).show();
                    UserProfileManager.getInstance().setUserProfile(response.body());
                    getPhoneFirst = false;
                    configureViews();
                } else {
                    // Failure keeps phone-first mode, so the next btnSend click tries to register
                    // the phone again.
                    Utils.dismissProgressDialog();
                    Utils.showAlertDialog(getActivity(), R.string.default_error);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Utils.dismissProgressDialog();
                Utils.showAlertDialog(getActivity(), R.string.default_error);
            }
        });
    }
}
