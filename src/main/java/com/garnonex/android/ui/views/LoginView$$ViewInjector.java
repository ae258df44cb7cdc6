/*
 * Wires LoginView's email, password and optional forgot-password fields and their callbacks by id.
 * The password field gets an editor action listener that passes on the return value of
 * onTextPassEditorAction unchanged. The forgot-password text gets a click listener only when it is
 * present. The enter button gets a click listener that calls loginClick.
 */
package com.garnonex.android.ui.views;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class LoginView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editTextEmail, "field 'editTextEmail'");
    target.editTextEmail = (AutoCompleteTextView) view;
    view = finder.findRequiredView(source, R.id.editTextPass, "field 'editTextPass' and method 'onTextPassEditorAction'");
    target.editTextPass = (EditText) view;
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          return target.onTextPassEditorAction(p0, p1, p2);
        }
      });
    // An optional lookup returns null when the id is missing from the layout, so the field may be
    // null and no listener is attached.
    view = finder.findOptionalView(source, R.id.etForgotPassword);
    target.etForgotPassword = (FontableTextView) view;
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            android.view.View p0
          ) {
            target.onForgotPasswordClick();
          }
        });
    }
    // The enter button has no field; it is looked up only to route its clicks.
    view = finder.findRequiredView(source, R.id.buttonEnter, "method 'loginClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.loginClick();
        }
      });
  }

  public static void reset(LoginView target) {
    target.editTextEmail = null;
    target.editTextPass = null;
    target.etForgotPassword = null;
  }
}
