/*
 * Binds the pre-scan dialog's title, message, continue button and lamp image to a
 * PreScannDialogFragment. Clicks on both the continue button and the background layout go to
 * onDismissClick. reset clears the four stored view fields.
 */
package com.garnonex.android.ui.dialogfragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.MyButton;

public class PreScannDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PreScannDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvMsn, "field 'tvMsn'");
    target.tvMsn = (TextView) view;
    // tvContinue is both stored as a MyButton and given a click listener, so one lookup serves
    // both uses.
    view = finder.findRequiredView(source, R.id.tvContinue, "field 'tvContinue' and method 'onDismissClick'");
    target.tvContinue = (MyButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onDismissClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lamp, "field 'lamp'");
    target.lamp = (ImageView) view;
    // llBackground only gets a listener, so a tap on the background closes the dialog the same way
    // the button does.
    view = finder.findRequiredView(source, R.id.llBackground, "method 'onDismissClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onDismissClick(p0);
        }
      });
  }

  /**
   * llBackground was never stored, so only the four fields are cleared.
   */
  public static void reset(PreScannDialogFragment target) {
    target.tvTitle = null;
    target.tvMsn = null;
    target.tvContinue = null;
    target.lamp = null;
  }
}
