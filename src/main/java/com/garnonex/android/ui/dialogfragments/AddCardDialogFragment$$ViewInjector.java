/*
 * Binds AddCardDialogFragment's card form, info text and info layout to its fields, and forwards
 * clicks on tvHelp and btRegistrate to onHelpClick and onRegisterClick. Those two views get
 * listeners but no fields. reset nulls the three fields, and the fragment calls it from
 * onDestroyView.
 */
package com.garnonex.android.ui.dialogfragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.RegisterCardView;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class AddCardDialogFragment$$ViewInjector {
  /**
   * source is the layout the fragment inflated, so every lookup searches that view tree.
   */
  public static void inject(ButterKnife.Finder finder, final AddCardDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = (RegisterCardView) view;
    view = finder.findRequiredView(source, R.id.tv_datos_tarjetas, "field 'mTvDatosTarjetas'");
    target.mTvDatosTarjetas = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.layout_info, "field 'mLayoutInfo'");
    target.mLayoutInfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvHelp, "method 'onHelpClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onHelpClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btRegistrate, "method 'onRegisterClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onRegisterClick();
        }
      });
  }

  public static void reset(AddCardDialogFragment target) {
    target.cardView = null;
    target.mTvDatosTarjetas = null;
    target.mLayoutInfo = null;
  }
}
