/*
 * Binds the validation dialog's six views onto a ValidateUserDialogFragment. It also wires three
 * click handlers: tvSMS calls onSendSMSClick, tvPhone calls onChangePhoneClick and btnSend calls
 * onSendClick. reset nulls the six field references.
 */
package com.garnonex.android.ui.dialogfragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class ValidateUserDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ValidateUserDialogFragment target, Object source) {
    View view;
    // Each findRequiredView fails with its description string if the id is missing from source.
    view = finder.findRequiredView(source, R.id.editTextEmail, "field 'editTextEmail'");
    target.editTextEmail = (EditText) view;
    view = finder.findRequiredView(source, R.id.tvValidate, "field 'tvValidate'");
    target.tvValidate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_olvidado, "field 'tv_olvidado'");
    target.tv_olvidado = (TextView) view;
    // tvSMS is both stored as a field and given a click listener, as the description string
    // states.
    view = finder.findRequiredView(source, R.id.tvSMS, "field 'tvSMS' and method 'onSendSMSClick'");
    target.tvSMS = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSendSMSClick();
        }
      });
    // Like tvSMS, tvPhone is kept as a field and also forwards its clicks, here to
    // onChangePhoneClick.
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone' and method 'onChangePhoneClick'");
    target.tvPhone = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onChangePhoneClick();
        }
      });
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = (EditText) view;
    // btnSend is not stored on the target; only its click listener is installed, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnSend, "method 'onSendClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSendClick();
        }
      });
  }

  /**
   * Clears only field references; listeners set by inject stay on their views.
   */
  public static void reset(ValidateUserDialogFragment target) {
    target.editTextEmail = null;
    target.tvValidate = null;
    target.tv_olvidado = null;
    target.tvSMS = null;
    target.tvPhone = null;
    target.etPhoneNumber = null;
  }
}
