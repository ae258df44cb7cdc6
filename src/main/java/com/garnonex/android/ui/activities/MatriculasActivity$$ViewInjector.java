/*
 * Binds MatriculasActivity's single MatriculasView by id on inject and sets it back to null on
 * reset; the view is required, so a layout without it fails.
 */
package com.garnonex.android.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.MatriculasView;

public class MatriculasActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MatriculasActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.matriculasView, "field 'matriculasView'");
    target.matriculasView = (MatriculasView) view;
  }

  public static void reset(MatriculasActivity target) {
    target.matriculasView = null;
  }
}
