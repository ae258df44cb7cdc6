/*
 * Binds BillingActivity's four view fields from the layout by id and routes btnSave clicks to
 * onSaveClick; reset clears the same four fields.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.MyButton;

public class BillingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BillingActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.llCards, "field 'llCards'");
    target.llCards = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onSaveClick'");
    target.btnSave = (MyButton) view;
    // Each tap on the save button calls onSaveClick on the bound activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSaveClick();
        }
      });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tvMessage, "field 'tvMessage'");
    target.tvMessage = (TextView) view;
  }

  /**
   * Drops the references to the views so the activity no longer holds them.
   */
  public static void reset(BillingActivity target) {
    target.llCards = null;
    target.btnSave = null;
    target.progressBar = null;
    target.tvMessage = null;
  }
}
