/*
 * Binds the password dialog's label and email field to a PasswordDialogFragment and forwards
 * clicks on the send button to onSendClick. reset clears only the two stored fields.
 */
package com.garnonex.android.ui.dialogfragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class PasswordDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PasswordDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_olvidado, "field 'tv_olvidado'");
    target.tv_olvidado = (TextView) view;
    view = finder.findRequiredView(source, R.id.editTextEmail, "field 'editTextEmail'");
    target.editTextEmail = (EditText) view;
    // btnSend is looked up only to attach the listener and is not kept in a field.
    view = finder.findRequiredView(source, R.id.btnSend, "method 'onSendClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSendClick();
        }
      });
  }

  public static void reset(PasswordDialogFragment target) {
    target.tv_olvidado = null;
    target.editTextEmail = null;
  }
}
