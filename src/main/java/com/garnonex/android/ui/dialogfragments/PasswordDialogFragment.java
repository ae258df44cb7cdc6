/*
 * Asks for an email address and sends a password-reminder request for it through ParkingKong's
 * service, showing a progress dialog while the call is pending. A send starts from the button or
 * from the keyboard's send action, and only when UtilsEditText reports no error in the field. On
 * success a toast is shown and the dialog closes. On an unsuccessful response or a failure an
 * alert is shown and the dialog stays open. The DismissListener given to newInstance is told of
 * each dismissal.
 */
package com.garnonex.android.ui.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.response.BaseResponse;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.UtilsEditText;

import org.holoeverywhere.Typefaces;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PasswordDialogFragment extends DialogFragment {

    @InjectView(R.id.editTextEmail) EditText editTextEmail;
    @InjectView(R.id.tv_olvidado) TextView tv_olvidado;

    /**
     * Set through newInstance or setListener, and called by onDismiss only when it is non-null.
     */
    private DismissListener listener;


    public void setListener(DismissListener listener){
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called before super.onDismiss, for any dismissal: after a successful send, on back, or
        // on an outside touch. A dialog the system recreates has no listener.
        if (listener != null) {
            listener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    /**
     * Unlike the other dialogs, this factory sets no arguments, so all input comes from the email
     * field.
     */
    public static PasswordDialogFragment newInstance(DismissListener listener) {
        PasswordDialogFragment f = new PasswordDialogFragment();
        f.setListener(listener);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.activity_password, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this,view);
        configureViews();
    }

    /**
     * Set fonts
     */
    private void configureViews(){
        Utils.setSpanColor(tv_olvidado, R.string.pass_olvidado);
        Typeface tf = Typefaces.getFontFromRes(Typefaces.FONT_REGULAR, getActivity());
        editTextEmail.setTypeface(tf);

        editTextEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action starts a request; any other action id is ignored.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSendClick();
                }

                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs after the request starts.
                return false;
            }
        });

    }

    @OnClick(R.id.btnSend)
    public void onSendClick(){
        // When isError reports a problem, nothing is sent and no progress dialog appears.
        if (!UtilsEditText.isError(editTextEmail)){

            Utils.showProgressDialog(getActivity());
            UtilsEditText.dismissKeyboard(editTextEmail);
            // The answer may arrive after a rotation has detached this fragment from its activity
            final Context context = getActivity().getApplicationContext();

            // enqueue runs the call asynchronously and delivers exactly one of onResponse or
            // onFailure later, possibly after the view is gone.
            ParkingKong.getService().rememberPassword(editTextEmail.getText().toString()).enqueue(new Callback<BaseResponse>(){

                @Override
                public void onResponse(Response<BaseResponse> response, Retrofit retrofit) {
                    // isSuccess covers HTTP status codes 200 to 299. Other codes take the else
                    // branch, while network errors go to onFailure.
                    if (response.isSuccess()){
                        Utils.dismissProgressDialog();
                        Toast.makeText(context, R.string.pass_ok, Toast.LENGTH_SHORT).show();
                        // isAdded skips a fragment that is already detached, and
                        // dismissAllowingStateLoss avoids the exception dismiss throws once state
                        // has been saved.
                        if (isAdded()) {
                            dismissAllowingStateLoss();
                        }
                    }else{
                        Utils.dismissProgressDialog();
                        // The dialog stays open, so the address can be corrected and sent again.
                        Utils.showAlertDialog(getActivity(), R.string.error_recordar_pass);
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                    Utils.dismissProgressDialog();
                    Utils.showAlertDialog(getActivity(), R.string.error_recordar_pass);
                }

            });
        }
    }

    /**
     * Implemented by callers of newInstance. Its single method receives no information about why
     * the dialog closed.
     */
    public interface DismissListener {
        public void onDismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

}
