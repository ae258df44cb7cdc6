/*
 * Binds SettingsActivity's six views to its fields and wires its save button. inject finds each
 * view by id through the finder, which fails when one is missing, and casts it to the field's
 * type; reset nulls those six fields again.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class SettingsActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final SettingsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_push, "field 'tv_push'");
    target.tv_push  = (TextView) view;

    view = finder.findRequiredView(source, R.id.tv_al_entrar, "field 'tv_al_entrar'");
    target.tv_al_entrar  = (TextView) view;

    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup  = (RadioGroup) view;

    view = finder.findRequiredView(source, R.id.radioMapa, "field 'radioMapa'");
    target.radioMapa  = (RadioButton) view;

    view = finder.findRequiredView(source, R.id.radioLista, "field 'radioLista'");
    target.radioLista  = (RadioButton) view;

    view = finder.findRequiredView(source, R.id.cvPushNotification, "field 'cvPushNotification'");
    target.cvPushNotification  = (CheckBox) view;

    // The save button is not kept in a field; its listener passes the clicked view on to
    // onBtnSaveClick.
    view = finder.findRequiredView(source, R.id.btnSave, "method 'onBtnSaveClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            android.view.View p0
          ) {
            target.onBtnSaveClick(p0);
          }
        });
  }

  /**
   * Only the fields are cleared; the save button's listener stays set.
   */
  public static void reset(SettingsActivity target) {
    target.tv_push = null;
    target.tv_al_entrar = null;
    target.radioGroup = null;
    target.radioMapa = null;
    target.radioLista = null;
    target.cvPushNotification = null;
  }

}
