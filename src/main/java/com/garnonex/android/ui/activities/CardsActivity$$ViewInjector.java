/*
 * Binds CardsActivity's nine view fields from the layout by id and attaches click listeners for
 * four of them: the add row, the two card labels and the save button. reset clears the nine fields
 * again.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.MyButton;
import com.garnonex.android.ui.views.RegisterCardView;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class CardsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CardsActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, quoting the field name in
    // its message.
    view = finder.findRequiredView(source, R.id.tv_datos_tarjetas, "field 'tv_datos_tarjetas'");
    target.tv_datos_tarjetas = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_addTarjeta, "field 'll_addTarjeta' and method 'addNewCard'");
    target.ll_addTarjeta = (LinearLayout) view;
    // Tapping the add row runs addNewCard, which swaps the row for the registration form.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.addNewCard();
        }
      });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    // The first card label passes the tapped view on, so the activity can hide that exact view
    // after deleting the card.
    view = finder.findRequiredView(source, R.id.firstCard, "field 'firstCard' and method 'onClick'");
    target.firstCard = (FontableTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The second card label also passes its view through, for the same hiding step after a delete.
    view = finder.findRequiredView(source, R.id.secondCard, "field 'secondCard' and method 'onSecondCardClick'");
    target.secondCard = (FontableTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSecondCardClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvInfo, "field 'tvInfo'");
    target.tvInfo = (TextView) view;
    // The layout id btnSave is bound to the field named mBtnSave; the quoted text names the field,
    // not the id.
    view = finder.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onSaveClick'");
    target.mBtnSave = (MyButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSaveClick();
        }
      });
    // The registration form is bound without a listener; the activity wires its delete button
    // itself.
    view = finder.findRequiredView(source, R.id.registerCardView, "field 'registerCardView'");
    target.registerCardView = (RegisterCardView) view;
    view = finder.findRequiredView(source, R.id.tv_addTarjeta, "field 'tv_addTarjeta'");
    target.tv_addTarjeta = (FontableTextView) view;
  }

  /**
   * Releases every bound view reference set by inject.
   */
  public static void reset(CardsActivity target) {
    target.tv_datos_tarjetas = null;
    target.ll_addTarjeta = null;
    target.progressBar = null;
    target.firstCard = null;
    target.secondCard = null;
    target.tvInfo = null;
    target.mBtnSave = null;
    target.registerCardView = null;
    target.tv_addTarjeta = null;
  }
}
