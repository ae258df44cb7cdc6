/*
 * Registration form that inflates its layout, styles the terms text, and on the register button
 * sends the user built by ProfileView to the register endpoint. An OK or not-yet-validated answer
 * stores the session token when there is a body. It then either adds the entered license plate or
 * finishes directly, and both paths end in onRegisterEnd, which opens the validation dialog, after
 * an alert if the plate request failed. Other response types dismiss the progress dialog and show
 * a matching alert. The host must call initView before a registration completes, because
 * goToValidate uses the fragment manager and flag it stores.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.model.classes.users.User;
import com.garnonex.android.model.enums.RegisterResponseType;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.errors.APIError;
import com.garnonex.android.net.api.errors.ErrorHelper;
import com.garnonex.android.net.requests.user.AddLicensePlateRequest;
import com.garnonex.android.net.requests.user.RegisterRequest;
import com.garnonex.android.net.response.BaseResponse;
import com.garnonex.android.ui.dialogfragments.ValidateUserDialogFragment;
import com.garnonex.android.utils.NonUnderlinedClickableSpan;
import com.garnonex.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class RegisterView extends LinearLayout {
    @InjectView(R.id.tv_acepto) TextView tv_acepto;
    @InjectView(R.id.profileView) ProfileView profileView;
    @InjectView(R.id.etMatricula) EditText etMatricula;
    @InjectView(R.id.etCodigo) EditText etCodigo;

    /**
     * Replaced on every click from ProfileView; registerUser and goToValidate read it later from
     * the network callbacks.
     */
    private User user;
    private boolean isFromMenu;
    /**
     * Set when the plate request is rejected or fails; onRegisterEnd then shows an alert before
     * the validation dialog.
     */
    private boolean errorMatriculas;
    private FragmentManager fragmentManager;

    public RegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fragment_register, this);
        setOrientation(VERTICAL);
        // Injection has to follow inflation so the ids exist, and precede configureViews, which
        // uses tv_acepto.
        ButterKnife.inject(this, this);
        configureViews();
    }

    public void initView(FragmentManager fragmentManager, boolean isFromMenu, String email) {
        this.fragmentManager = fragmentManager;
        this.isFromMenu = isFromMenu;
        profileView.setEmail(email);
    }

    private void configureViews() {
        setSpanColor(getContext(), tv_acepto, getContext().getString(R.string.acepto_terminos),
                getResources().getColor(R.color.registrer_aceptar_terminos_black),
                getResources().getColor(R.color.registrer_aceptar_terminos_blue));
        makeLinksFocusable(tv_acepto);
    }

    @OnClick(R.id.btRegistrate)
    public void onRegisterClick() {
        // A null user ends the click here, with no progress dialog and no request.
        user = profileView.getUserForRegistre();
        if (user != null) {
            user.setInvitationCode(etCodigo.getText().toString());
            registerUser();
        }
    }

    private void registerUser() {
        Utils.showProgressDialog(getContext());

        RegisterRequest registerRequest = RegisterRequest.createRegisterRequest(user.getEmail(), user.getPassword(),
            user.getPhoneNumber(), user.getFirstName(), user.getLastName(), user.getPostalCode(), user.getInvitationCode());

        ParkingKong.getService().register(registerRequest).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Response<User> response, Retrofit retrofit) {
                // Starts as ERROR so an unsuccessful response whose error body cannot be parsed
                // falls to the generic error alert.
                RegisterResponseType registerResponeType = RegisterResponseType.ERROR;
                if (response.isSuccess() && response.body() != null) {
                    registerResponeType = response.body().registerResponseType();
                } else {
                    APIError error = ErrorHelper.parseError(response, retrofit);
                    if (error != null) {
                        registerResponeType = RegisterResponseType.fromValue(error.getError());
                    }
                }

                // Only OK and USER_NOT_VALIDATED keep the progress dialog open and continue the
                // flow; each other listed case dismisses it and shows its own alert.
                switch (registerResponeType) {
                    case OK:
                    case USER_NOT_VALIDATED:
                        // The session token, when the answer has a body, is set before
                        // addMatricula sends the next request through the same service.
                        if (response.body() != null) {
                            ParkingKong.setSessionToken(response.body().getToken());
                        }
                        // An empty plate field skips the second request.
                        if (etMatricula.getText().length() > 0) {
                            addMatricula();
                        } else {
                            onRegisterEnd();
                        }
                        break;
                    case ERROR:
                        Utils.dismissProgressDialog();
                        Utils.showAlertDialog(getContext(), R.string.error_registro);
                        break;
                    case USER_ALREADY_EXISTS_PHONE:
                        Utils.dismissProgressDialog();
                        Utils.showAlertDialog(getContext(), R.string.error_registro_user_phone);
                        break;
                    case USER_ALREADY_EXISTS_EMAIL_EXISTS_IN_PI:
                        Utils.dismissProgressDialog();
                        Utils.showAlertDialog(getContext(), R.string.error_registro_user_email);
                        break;
                    case USER_ALREADY_EXISTS_EMAIL_EXISTS_IN_AG:
                        Utils.dismissProgressDialog();
                        Utils.showAlertDialog(getContext(), R.string.error_registro_user_email_ag);
                        break;
                    case USER_ALREADY_EXISTS:
                        Utils.dismissProgressDialog();
                        Utils.showAlertDialog(getContext(), R.string.error_registro_user);
                        break;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network or conversion failure gets the same generic alert as the ERROR case.
                Utils.dismissProgressDialog();
                Utils.showAlertDialog(getContext(), R.string.error_registro);
            }
        });
    }

    /**
     * Both outcomes end the registration; a rejected or failed plate request only sets
     * errorMatriculas, so the account stays registered.
     */
    private void addMatricula() {
        AddLicensePlateRequest addLicensePlateRequest = AddLicensePlateRequest.createAddLicensePlateRequest(etMatricula.getText().toString());
        ParkingKong.getService().addLicensePlate(addLicensePlateRequest).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    onRegisterEnd();
                } else {
                    errorMatriculas = true;
                    onRegisterEnd();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                errorMatriculas = true;
                onRegisterEnd();
            }
        });
    }

    /**
     * Removes the '@' markers from the text and colors the parts between them alternately;
     * the parts in the second color open the conditions page when clicked.
     */
    private void setSpanColor(Context ctx, TextView text, String result,
                                    final int bracket_color, final int not_bracket_color) {

        // Each recorded index is where a removed '@' stood in the shortened text, which is also
        // where the next part starts.
        final List<Integer> listIndexs = new ArrayList<>();
        int startIndex = -1;
        do {

            // Searching from startIndex + 1 after a deletion skips the character that moved into
            // the marker's place, so of two adjacent '@' markers the second stays in the text.
            startIndex = result.indexOf("@", startIndex + 1);

            if (startIndex != -1) {

                StringBuilder buffer = new StringBuilder(result);
                result = buffer.deleteCharAt(startIndex).toString();
                listIndexs.add(startIndex);
            }
        } while (startIndex != -1);

        // The text length closes the last part; for "ab@cd@e" the list becomes [2, 4, 5] over
        // "abcde", giving parts "ab", "cd" and "e".
        listIndexs.add(result.length());

        Spannable spanSelecciona = new SpannableString(result);

        for (int i = 0; i < listIndexs.size(); i++) {

            int previous = 0;
            if(i != 0)
                previous = listIndexs.get(i - 1);

            int current = listIndexs.get(i);

            // Even parts get bracket_color and odd parts not_bracket_color, so in the example only
            // "cd" is clickable. The test below compares colors rather than parity, so if the two
            // colors are equal every part becomes clickable.
            int color = (i % 2 == 0) ? bracket_color : not_bracket_color;

            if (color == not_bracket_color) {
                spanSelecciona.setSpan(new NonUnderlinedClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Utils.openUrl(getContext(), "http://www.terms-site.example/about/conditions");
                    }
                }, previous, current, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            spanSelecciona.setSpan(new ForegroundColorSpan(color), previous, current,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        text.setText(spanSelecciona, TextView.BufferType.SPANNABLE);
    }

    // makes the clickable spans respond to touches
    private void makeLinksFocusable(TextView tv) {
        MovementMethod m = tv.getMovementMethod();
        // Sets LinkMovementMethod only when the view lacks it and links are clickable; without it
        // the click spans never receive taps.
        if ((m == null || !(m instanceof LinkMovementMethod))) {
            if (tv.getLinksClickable()) {
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * The success toast shows even when the plate failed; in that case the alert's button, not
     * this method, leads to goToValidate.
     */
    private void onRegisterEnd() {
        Utils.dismissProgressDialog();
        Toast.makeText(getContext(), R.string.registro_correcto, Toast.LENGTH_SHORT).show();
        if (errorMatriculas) {
            showAlertDialog(R.string.error_matriculas);
        } else {
            goToValidate();
        }
    }

    private void goToValidate() {
        // An IllegalStateException from show, as when the fragment manager has already saved its
        // state, is swallowed and the dialog simply does not appear.
        try {
            ValidateUserDialogFragment.newInstance(user.getEmail(), user.getPassword(), user.getPhoneNumber(), isFromMenu).show(fragmentManager, "");
        } catch (IllegalStateException e) {
            //DO NOTHING
        }
    }

    private void showAlertDialog(int messageID) {
        Utils.showAlertDialog(getContext(), messageID, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                goToValidate();
            }
        });
    }
}
