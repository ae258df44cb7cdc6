/*
 * Binds the login dialog's views to the fields of a NewLoginDialogFragment and wires three click
 * targets to its handlers. inject looks up each view by id through the given ButterKnife finder,
 * casts it to the field's type and stores it. It then attaches anonymous click listeners that
 * forward to onLoginClick, onRegisterClick and onHelpClick. reset clears the seven view fields so
 * the fragment keeps no views after its layout is gone, while the click listeners stay on the
 * views themselves.
 */
package com.garnonex.android.ui.dialogfragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.LoginView;
import com.garnonex.android.ui.views.RegisterView;
import com.garnonex.android.ui.views.expandable.ExpandableView;

public class NewLoginDialogFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, whose description string names the field or method that
   * needed the id, so a missing id fails here instead of leaving a null field. The cast follows
   * the field type, so a layout element of another class ends in a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final NewLoginDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivRegisterArrow, "field 'ivRegisterArrow'");
    target.ivRegisterArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivLoginArrow, "field 'ivLoginArrow'");
    target.ivLoginArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.login_frame, "field 'login_frame'");
    target.login_frame = (LoginView) view;
    view = finder.findRequiredView(source, R.id.register_frame, "field 'register_frame'");
    target.register_frame = (RegisterView) view;
    view = finder.findRequiredView(source, R.id.evLogin, "field 'evLogin'");
    target.evLogin = (ExpandableView) view;
    view = finder.findRequiredView(source, R.id.evRegister, "field 'evRegister'");
    target.evRegister = (ExpandableView) view;
    // llLogin, llRegister and tvHelp are looked up only to attach listeners and are never stored
    // in fields.
    view = finder.findRequiredView(source, R.id.llLogin, "method 'onLoginClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onLoginClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llRegister, "method 'onRegisterClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onRegisterClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvHelp, "method 'onHelpClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // onHelpClick takes no argument, so the clicked view is dropped here, unlike the two
          // handlers above.
          target.onHelpClick();
        }
      });
  }

  /**
   * Only stored fields are nulled; the three click-only views were never kept, so there is nothing
   * to clear for them.
   */
  public static void reset(NewLoginDialogFragment target) {
    target.tvTitle = null;
    target.ivRegisterArrow = null;
    target.ivLoginArrow = null;
    target.login_frame = null;
    target.register_frame = null;
    target.evLogin = null;
    target.evRegister = null;
  }
}
