/*
 * Dialog with one text field, whose OK button closes it only when UtilsEditText finds no error in
 * the text. onCreateDialog builds an AlertDialog around the inflated layout with empty button
 * listeners. setDialogListener then replaces the buttons' click handlers once the dialog is shown,
 * so AlertDialog's automatic dismiss never runs. OK hides the keyboard, passes the text to the
 * listener and dismisses; Cancel hides the keyboard and dismisses.
 */
package com.garnonex.android.ui.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnonex.android.R;
import com.garnonex.android.utils.UtilsEditText;

public class EditTextDialogFragment extends DialogFragment {

    public interface EditTextDialogListener {
        void onTextEnter(final String text);
    }

    private EditText mEditText;
    private EditTextDialogListener listener;

    /**
     * Takes no arguments, and the listener is kept only in a field, so a dialog the system recreates
     * has none and onAcceptClick skips it.
     */
    public static EditTextDialogFragment newInstance(EditTextDialogListener listener) {
        final EditTextDialogFragment f = new EditTextDialogFragment();
        f.setListener(listener);

        return f;
    }

    public void setListener(EditTextDialogListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflated with a null parent because setView places it in the AlertDialog's own
        // container.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_matricula, null);

        mEditText = (EditText) view.findViewById(R.id.etNewMatricula);

        // The null listeners only make the buttons exist. The real handlers are attached in
        // onShow, since getButton returns null before the dialog is shown.
        builder.setView(view)
            .setInverseBackgroundForced(true)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null);

        final AlertDialog d = builder.create();

        setDialogListener(d);

        return d;

    }

    private void setDialogListener(final AlertDialog d) {

        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                final Button positiveButton = d.getButton(DialogInterface.BUTTON_POSITIVE);
                assert (positiveButton != null);

                // Replacing the button's listener bypasses AlertDialog's dismiss-on-click, which
                // is what keeps the dialog open on invalid input.
                positiveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onAcceptClick();
                    }

                });

                final Button negativeButton = d.getButton(DialogInterface.BUTTON_NEGATIVE);
                assert (negativeButton != null);

                negativeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The keyboard is hidden before dismissing so it does not stay up over the
                        // screen underneath.
                        UtilsEditText.dismissKeyboard(mEditText);
                        EditTextDialogFragment.this.dismiss();
                    }

                });

            }

        });

    }

    private void onAcceptClick() {
        // When isError reports an error, the click does nothing and the dialog stays open for
        // another try.
        if (!UtilsEditText.isError(mEditText)) {
            UtilsEditText.dismissKeyboard(mEditText);
            if (listener != null) {
                listener.onTextEnter(mEditText.getText().toString());
            }
            dismiss();
        }
    }

}
