/*
 * Shows the user's profile and vehicle plates in a dialog with no title, saves edits through the
 * updateUser API call, and reports the result to a ProfileListener. Editing is turned off while a
 * reservation is selected or while the local database holds a long-stay reservation with car_in
 * equal to 1. Saving with a new password first asks for the current one. The server's
 * registerResponseType then leads either to an alert or to onProfileEdited, which closes the
 * dialog, shows a toast and passes a result code to the listener.
 */
package com.garnonex.android.ui.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.User;
import com.garnonex.android.model.ddbb.DatabaseHelper;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.net.requests.user.UpdateUserRequest;
import com.garnonex.android.ui.views.MatriculasView;
import com.garnonex.android.ui.views.MyButton;
import com.garnonex.android.ui.views.ProfileView;
import com.garnonex.android.ui.views.fontables.FontableEditText;
import com.garnonex.android.utils.Utils;

import java.sql.SQLException;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ProfileDialogFragment extends DialogFragment {

    @InjectView(R.id.profileView)
    ProfileView profileView;
    @InjectView(R.id.matriculasView)
    MatriculasView matriculasView;
    @InjectView(R.id.btnSave)
    MyButton button;

    /**
     * May be null; onProfileEdited then skips the callback.
     */
    private ProfileListener listener;
    private AppPreferences preferences;
    /**
     * Set only by a USER_NOT_VALIDATED reply and never reset, so later successful saves from the
     * same instance also report RESULT_USER_NOT_VALIDATED.
     */
    private boolean isNeedUpdate;

    public interface ProfileListener {

        /**
         * resultCode is Constants.RESULT_USER_NOT_VALIDATED when the server flagged the user as
         * not validated, otherwise 1010.
         */
        void onProfileEdited(int resultCode);
    }

    public void setListener(ProfileListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is stored in a field rather than in the arguments bundle.
     */
    public static ProfileDialogFragment newInstance(ProfileListener listener) {
        ProfileDialogFragment dialogFragment = new ProfileDialogFragment();
        dialogFragment.setListener(listener);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog's content is set, so it is called on the
        // dialog from super before it is returned and shown.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // attachToRoot is false because the DialogFragment adds the returned view to its window
        // itself.
        return inflater.inflate(R.layout.dialog_fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection has to come before configureViews, which reads the injected views.
        ButterKnife.inject(this, view);
        preferences = new AppPreferences(getActivity());
        configureViews();
    }

    private void configureViews() {
        // One editable flag drives the plates view, the profile fields and the save button, so the
        // three are always enabled or disabled together.
        boolean isEnable = isEditableMode();
        matriculasView.init(R.string.datos_vehiculo, true, getFragmentManager());
        matriculasView.setEnabled(isEnable);
        profileView.initEditType(UserProfileManager.getInstance().getUserProfile(), isEnable);
        button.setEnabled(isEnable);
    }

    /**
     * Si el usuario ha rellenado la contraseña se pide la actual antes de guardar;
     * si no, se guarda enviando '' como contraseña actual
     */
    @OnClick(R.id.btnSave)
    public void onSaveClick() {
        // Saving proceeds only when the plates pass checkData and the profile view returns a user;
        // otherwise the click does nothing.
        final User user = profileView.getUserForEditProfile();
        if (matriculasView.checkData() && user != null) {
            if (TextUtils.isEmpty(user.getPassword())) {
                // The empty current password is then ignored, because updateUser sends null when
                // no new password is set.
                updateUser(user, "");
            } else {
                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                final View view = getActivity().getLayoutInflater().inflate(R.layout.password_dialog, null);
                final FontableEditText etPass = (FontableEditText) view.findViewById(R.id.etCurrentPass);
                dialog.setView(view);
                // The cancel listener is empty because AlertDialog already dismisses itself when
                // any of its buttons is clicked.
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_accept), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The current password is read when Accept is clicked, not when the prompt
                        // is built.
                        updateUser(user, etPass.getText().toString());
                    }
                });
                dialog.show();

            }
        }
    }

    private void updateUser(final User user, final String password) {
        // Each handled branch of the callback hides this progress dialog, either directly or
        // through onProfileEdited.
        Utils.showProgressDialog(getActivity());
        // la contraseña actual solo se envía si hay una contraseña nueva
        String pass = null;
        // Example: new password "abc" with typed current "old" sends "old"; an empty or null new
        // password sends null, whatever was passed in.
        if (user.getPassword() != null && user.getPassword().length() > 0) {
            pass = password;
        }
        // The request carries the email, new password, current password, phone, first name, last
        // name and postal code in that order.
        Call<User> call = ParkingKong.getService().updateUser(
                UpdateUserRequest.createUpdateUserRequest(user.getEmail(),
                        user.getPassword(), pass, user.getPhoneNumber(),
                        user.getFirstName(), user.getLastName(), user.getPostalCode()));
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Response<User> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    switch (response.body().registerResponseType()) {
                        case USER_NOT_VALIDATED:
                            isNeedUpdate = true;
                            // continúa igual que OK
                        case OK:
                            // The returned user replaces the cached profile before listeners are
                            // told, so they read the updated data.
                            UserProfileManager.getInstance().setUserProfile(response.body());
                            onProfileEdited();
                            break;
                        case ERROR:
                            Utils.dismissProgressDialog();
                            // Each rejection case below hides the progress dialog and shows its
                            // own message, leaving the dialog open for another try.
                            Utils.showAlertDialog(getActivity(), R.string.profile_error);
                            break;
                        case USER_ALREADY_EXISTS_PHONE:
                            Utils.dismissProgressDialog();
                            Utils.showAlertDialog(getActivity(), R.string.error_registro_user_phone);
                            break;
                        case USER_ALREADY_EXISTS:
                            Utils.dismissProgressDialog();
                            Utils.showAlertDialog(getActivity(), R.string.error_registro_user);
                            break;
                        case USER_ALREADY_EXISTS_EMAIL_EXISTS_IN_PI:
                            Utils.dismissProgressDialog();
                            Utils.showAlertDialog(getActivity(), R.string.error_registro_user_email);
                            break;
                        case USER_ALREADY_EXISTS_EMAIL_EXISTS_IN_AG:
                            Utils.dismissProgressDialog();
                            Utils.showAlertDialog(getActivity(), R.string.error_registro_user_email_ag);
                            break;
                        // Closes the dialog as on success, but leaves the cached profile
                        // unchanged.
                        case USER_NOT_UPDATED:
                            onProfileEdited();
                            break;
                    }
                } else {
                    // A non-success HTTP response and a network failure both end with the same
                    // generic profile error.
                    Utils.dismissProgressDialog();
                    Utils.showAlertDialog(getActivity(), R.string.profile_error);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Utils.dismissProgressDialog();
                Utils.showAlertDialog(getActivity(), R.string.profile_error);
            }
        });
    }

    private void onProfileEdited() {
        // only dismiss if is a dialog fragment
        if (getDialog() != null) {
            // The state-loss variant is used because this runs from a network callback, which may
            // arrive after the activity has saved its state.
            dismissAllowingStateLoss();
        }
        int resultCode;
        if (isNeedUpdate) {
            resultCode = Constants.RESULT_USER_NOT_VALIDATED;
        } else {
            resultCode = 1010;
        }
        Utils.dismissProgressDialog();
        Toast.makeText(getActivity(), R.string.profile_ok, Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onProfileEdited(resultCode);
        }
    }

    /**
     * El usuario puede editar el perfil excepto si tiene una reserva seleccionada
     * o también si tiene una reserva de larga duración con el coche dentro
     */
    private boolean isEditableMode() {
        // Starts as editable. A selected reservation turns it off, and the database check can only
        // keep or clear the flag through &=.
        boolean result = true;

        if (ReservationsManager.getInstance().getSelectedReservation() != null) {
            result = false;
        }
        try {
            List<ReservationsResponse> listResult = DatabaseHelper.getHelper()
                    .getLongReservationsDao()
                    .queryForEq("car_in", 1);
            // Example: no selected reservation and an empty list give true; one matching row gives
            // false.
            result &= listResult.isEmpty();
        } catch (SQLException e) {
        }
        return result;
    }
}
