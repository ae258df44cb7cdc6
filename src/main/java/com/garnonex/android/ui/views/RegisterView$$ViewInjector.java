/*
 * Binds RegisterView's four widget fields and its register button from a layout source through
 * ButterKnife's Finder. inject looks up each id with findRequiredView, casts the result to the
 * field's type and stores it, and forwards button clicks to target.onRegisterClick. reset nulls
 * the four fields but leaves the click listener on the button.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class RegisterView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_acepto, "field 'tv_acepto'");
    target.tv_acepto = (TextView) view;
    view = finder.findRequiredView(source, R.id.profileView, "field 'profileView'");
    target.profileView = (ProfileView) view;
    view = finder.findRequiredView(source, R.id.etMatricula, "field 'etMatricula'");
    target.etMatricula = (EditText) view;
    view = finder.findRequiredView(source, R.id.etCodigo, "field 'etCodigo'");
    target.etCodigo = (EditText) view;
    // The description names the method rather than a field, so a missing button is reported
    // against onRegisterClick.
    view = finder.findRequiredView(source, R.id.btRegistrate, "method 'onRegisterClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onRegisterClick();
        }
      });
  }

  public static void reset(RegisterView target) {
    target.tv_acepto = null;
    target.profileView = null;
    target.etMatricula = null;
    target.etCodigo = null;
  }
}
