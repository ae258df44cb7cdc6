package com.garnonex.android.ui.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;

/**
 * Asks the user to rate the app. Rating opens the store page and stores -1 as the finished
 * reservations count, so the question is not asked again. The dismiss listener is told once, when
 * the dialog goes away, whether the store page was opened.
 */
public class RateAppDialogFragment extends DialogFragment {

    public interface RateDialogDismissListener {
        void onDismiss(boolean rateLaunched);
    }

    private RateDialogDismissListener listener;
    private boolean rateLaunched = false;
    private boolean listenerCalled = false;

    /**
     * May be called after show(): the dialog can only be dismissed once the transaction has run.
     */
    public void setDismissListener(RateDialogDismissListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
            .setTitle(R.string.rate_app_title)
            .setMessage(R.string.rate_app_message)
            .setPositiveButton(R.string.rate_app_rate, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    rateLaunched = true;
                    new AppPreferences(getActivity()).setNumReservesFinished(-1);
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://market.android.com/details?id=" + getActivity().getPackageName())));
                }
            })
            .setNegativeButton(R.string.rate_app_later, null);

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Buttons, back and a touch outside all end here; the flag keeps it to one call.
        if (listener != null && !listenerCalled) {
            listenerCalled = true;
            listener.onDismiss(rateLaunched);
        }
    }
}
