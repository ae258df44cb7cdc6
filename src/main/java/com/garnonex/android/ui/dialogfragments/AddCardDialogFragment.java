/*
 * Dialog that collects card details in a RegisterCardView and registers the card through
 * UserProfileManager. newInstance keeps the listener in a field and puts a travel-reservation flag
 * in the arguments; onViewCreated hides the info layout when the flag is set. Pressing register
 * validates the form and shows a progress dialog. On success it shows the returned message in an
 * alert whose dismissal shows a toast, notifies the listener and closes this fragment. On failure
 * it shows an error alert and leaves the fragment open.
 */
package com.garnonex.android.ui.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.wrappers.cards.CardWrapper;
import com.garnonex.android.ui.views.RegisterCardView;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;

public class AddCardDialogFragment extends DialogFragment {

    /**
     * The flag is stored with putSerializable but read with getBoolean. The autoboxed Boolean lets
     * the two agree.
     */
    private static final String ARG_TRAVEL_RESERVATION = "traveller_reservation";

    @InjectView(R.id.cardView)
    RegisterCardView cardView;
    @InjectView(R.id.tv_datos_tarjetas)
    FontableTextView mTvDatosTarjetas;

    @InjectView(R.id.layout_info)
    LinearLayout mLayoutInfo;

    private AddCardDialogListener listener;

    public interface AddCardDialogListener {

        void onDismiss();

    }

    /**
     * Same as the two-argument form with the flag false, so the info layout stays visible.
     */
    public static AddCardDialogFragment newInstance(AddCardDialogListener listener) {

        AddCardDialogFragment f = new AddCardDialogFragment();
        f.setListener(listener);

        Bundle args = new Bundle();
        args.putSerializable(ARG_TRAVEL_RESERVATION, false);

        f.setArguments(args);

        return f;

    }

    public static AddCardDialogFragment newInstance(AddCardDialogListener listener, boolean travelReservation) {

        AddCardDialogFragment f = new AddCardDialogFragment();
        f.setListener(listener);

        Bundle args = new Bundle();
        args.putSerializable(ARG_TRAVEL_RESERVATION, travelReservation);

        f.setArguments(args);

        return f;

    }

    /**
     * The listener lives only in a field, not in the arguments. A fragment the system recreates
     * therefore has none, and the dismissal callback is skipped.
     */
    public void setListener(AddCardDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // requestFeature must come before the dialog's content is set, so it is called here, right
        // after the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        View layout = inflater.inflate(R.layout.dialog_fragment_add_card, container, false);
        // Fields are bound here so onViewCreated can use them, and onDestroyView clears them
        // again.
        ButterKnife.inject(this, layout);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Utils.setSpanColor(mTvDatosTarjetas);

        // Without arguments the info layout stays visible, the same as a false flag.
        if (getArguments() != null) {
            boolean isTravelReservation = getArguments().getBoolean(ARG_TRAVEL_RESERVATION, false);

            if (isTravelReservation) {
                mLayoutInfo.setVisibility(View.GONE);
            }
        }

    }

    @OnClick(R.id.tvHelp)
    public void onHelpClick() {
        Utils.sendEmail(getActivity(), R.string.newlogin_help_register);
    }

    @OnClick(R.id.btRegistrate)
    public void onRegisterClick() {
        // When checkCard returns false, nothing is sent and the dialog stays open.
        if (cardView.checkCard()) {
            addCard();
        }
    }

    private void addCard() {
        Utils.showProgressDialog(getActivity());

        // The progress dialog shown just above is dismissed in both callbacks.
        UserProfileManager.getInstance().addCreditCard(cardView.getCard(), new ApiListener<CardWrapper.CardStoredResult>() {
            @Override
            public void onResponse(final CardWrapper.CardStoredResult cardInformation) {
                Utils.dismissProgressDialog();

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setMessage(cardInformation.getMessage())
                    .setPositiveButton(R.string.btn_accept, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                final AlertDialog dialog = builder.create();

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                        Utils.dismissProgressDialog();

                        // getActivity returns null once the fragment is detached, and then the
                        // toast is skipped.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.profile_ok, Toast.LENGTH_SHORT).show();
                        }

                        if (listener != null) {
                            listener.onDismiss();
                        }

                        // dismissAllowingStateLoss lets the fragment close even if the host's
                        // state was saved while the alert was up; plain dismiss would throw in
                        // that case.
                        dismissAllowingStateLoss();

                    }
                });

                dialog.show();
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable ex) {
                Utils.dismissProgressDialog();
                Utils.showAlertDialog(getActivity(), R.string.error_tarjetas);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // reset nulls the bound fields, so the fragment holds no views after its view is
        // destroyed.
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
