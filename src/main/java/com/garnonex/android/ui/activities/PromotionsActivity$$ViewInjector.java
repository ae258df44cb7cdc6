/*
 * Wires PromotionsActivity's views and click handlers. inject finds each view by id through the
 * finder, which fails when one is missing, casts it into its field, and gives the two clickable
 * views a listener that calls the activity's handler with no arguments. reset nulls the six
 * fields; the click listeners stay on the views.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableEditText;

public class PromotionsActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final PromotionsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar  = (ProgressBar) view;

    view = finder.findRequiredView(source, R.id.lvPromotions, "field 'lvPromotions'");
    target.lvPromotions  = (ListView) view;

    // The toggle view is both stored in a field and given the listener calling
    // onToggleAddPromoCodeClick.
    view = finder.findRequiredView(source, R.id.llToggleAddPromoCodeButton, "field 'llToggleAddPromoCodeButton' and method 'onToggleAddPromoCodeClick'");
    target.llToggleAddPromoCodeButton  = (ViewGroup) view;
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            android.view.View p0
          ) {
            target.onToggleAddPromoCodeClick();
          }
        });

    view = finder.findRequiredView(source, R.id.llAddPromoCodeControl, "field 'llAddpromoCodeControl'");
    target.llAddpromoCodeControl  = (ViewGroup) view;

    view = finder.findRequiredView(source, R.id.etPromoCode, "field 'etPromoCode'");
    target.etPromoCode  = (FontableEditText) view;

    view = finder.findRequiredView(source, R.id.tvAvailablePoints, "field 'tvAvailablePoints'");
    target.tvAvailablePoints  = (TextView) view;

    // The add-code image is only wired to onAddPromoCodoClick and is not kept in any field.
    view = finder.findRequiredView(source, R.id.ivAddPromoCode, "method 'onAddPromoCodoClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            android.view.View p0
          ) {
            target.onAddPromoCodoClick();
          }
        });
  }

  public static void reset(PromotionsActivity target) {
    target.progressBar = null;
    target.lvPromotions = null;
    target.llToggleAddPromoCodeButton = null;
    target.llAddpromoCodeControl = null;
    target.etPromoCode = null;
    target.tvAvailablePoints = null;
  }

}
