/*
 * Binds the five widgets of PaymentStep2View from a view hierarchy and wires the two card labels
 * to its onCardClick handler. inject looks up each required id and casts it into the target's
 * package-visible fields, and reset nulls the same fields so the target drops its widget
 * references.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class PaymentStep2View$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PaymentStep2View target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every id bound
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tvSoloTienesXPuntos, "field 'tvSoloTienesXPuntos'");
    target.tvSoloTienesXPuntos = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    // Both card labels share one handler and pass the clicked view through, so onCardClick tells
    // the two cards apart by comparing identity against these same fields.
    view = finder.findRequiredView(source, R.id.tvTarjetaEmpresa, "field 'tvTarjetaEmpresa' and method 'onCardClick'");
    target.tvTarjetaEmpresa = (FontableTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onCardClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvTarjetaParticular, "field 'tvTarjetaParticular' and method 'onCardClick'");
    target.tvTarjetaParticular = (FontableTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onCardClick(p0);
        }
      });
  }

  /**
   * Clears only the field references; the click listeners set during inject stay attached to the
   * views.
   */
  public static void reset(PaymentStep2View target) {
    target.tvSoloTienesXPuntos = null;
    target.tvTitle = null;
    target.progressBar = null;
    target.tvTarjetaEmpresa = null;
    target.tvTarjetaParticular = null;
  }
}
