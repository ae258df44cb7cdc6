/*
 * Binds MiniAddCardView's card-entry fields to views from its inflated layout and attaches the
 * click handlers that move between the form's two steps and save the card. It also gathers the
 * three step-two containers into one list so they can be toggled together. Every lookup is
 * required, so the layout must contain each id. reset nulls all the field references, including
 * the grouped list, but leaves the listeners attached.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class MiniAddCardView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MiniAddCardView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_datos_tarjetas, "field 'mTvDatosTarjetas'");
    target.mTvDatosTarjetas = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.ed_numTarjeta, "field 'mEdNumTarjeta'");
    target.mEdNumTarjeta = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
    target.mTvInfo = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.cbSave, "field 'mCbSave'");
    target.mCbSave = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.spMes, "field 'mSpMes'");
    target.mSpMes = (Spinner) view;
    view = finder.findRequiredView(source, R.id.spAno, "field 'mSpAno'");
    target.mSpAno = (Spinner) view;
    view = finder.findRequiredView(source, R.id.ed_cvv, "field 'mEdCvv'");
    target.mEdCvv = (EditText) view;
    view = finder.findRequiredView(source, R.id.rb_tarjetaParticular, "field 'mRbTarjetaParticular'");
    target.mRbTarjetaParticular = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_tarjetaEmpresa, "field 'mRbTarjetaEmpresa'");
    target.mRbTarjetaEmpresa = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.llStep1, "field 'mLlStep1'");
    target.mLlStep1 = (ViewGroup) view;
    // The label that shows the last four digits on step two also acts as the back control and
    // calls onBackClick.
    view = finder.findRequiredView(source, R.id.tvNumCardStep2, "field 'tvNumCardStep2' and method 'onBackClick'");
    target.tvNumCardStep2 = (FontableTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onBackClick();
        }
      });
    // The continue and save buttons get a listener but no field, so the target keeps no reference
    // to either of them.
    view = finder.findRequiredView(source, R.id.btnContinue, "method 'onContinueClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onContinueClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnSave, "method 'onSaveClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onSaveClick();
        }
      });
    // llStep2, llSpinners and llRadios are collected in that order into viewsStep2; all three
    // lookups give 'viewsStep2' as their description if one is missing.
    target.viewsStep2 = ButterKnife.Finder.listOf(
      finder.findRequiredView(source, R.id.llStep2, "viewsStep2"), 
      finder.findRequiredView(source, R.id.llSpinners, "viewsStep2"), 
      finder.findRequiredView(source, R.id.llRadios, "viewsStep2"));
  }

  /**
   * After this, every bound field is null until inject runs again.
   */
  public static void reset(MiniAddCardView target) {
    target.mTvDatosTarjetas = null;
    target.mEdNumTarjeta = null;
    target.mTvInfo = null;
    target.mCbSave = null;
    target.mSpMes = null;
    target.mSpAno = null;
    target.mEdCvv = null;
    target.mRbTarjetaParticular = null;
    target.mRbTarjetaEmpresa = null;
    target.mRadioGroup = null;
    target.mLlStep1 = null;
    target.tvNumCardStep2 = null;
    target.viewsStep2 = null;
  }
}
