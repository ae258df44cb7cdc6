/*
 * Binds the profile dialog's three views onto a ProfileDialogFragment and makes the save button
 * call onSaveClick; reset nulls the same three fields.
 */
package com.garnonex.android.ui.dialogfragments;

import android.view.View;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.MatriculasView;
import com.garnonex.android.ui.views.MyButton;
import com.garnonex.android.ui.views.ProfileView;

public class ProfileDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfileDialogFragment target, Object source) {
    View view;
    // The description string is the text ButterKnife puts in the error it raises when the id is
    // not found in source.
    view = finder.findRequiredView(source, R.id.profileView, "field 'profileView'");
    target.profileView = (ProfileView) view;
    view = finder.findRequiredView(source, R.id.matriculasView, "field 'matriculasView'");
    target.matriculasView = (MatriculasView) view;
    view = finder.findRequiredView(source, R.id.btnSave, "field 'button' and method 'onSaveClick'");
    target.button = (MyButton) view;
    // The anonymous listener captures the final target, so each click calls onSaveClick on the
    // fragment that was injected.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSaveClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener stays on the button.
   */
  public static void reset(ProfileDialogFragment target) {
    target.profileView = null;
    target.matriculasView = null;
    target.button = null;
  }
}
