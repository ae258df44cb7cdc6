/*
 * Binds MatriculasView's annotated fields to views in its inflated layout, wires the list-item and
 * add-row clicks to the view's handlers, and clears those fields on reset. Every lookup is a
 * required one, so inject must run after the layout holding all four ids has been inflated.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class MatriculasView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MatriculasView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_datosVehiculo, "field 'tv_datosVehiculo'");
    target.tv_datosVehiculo = (TextView) view;
    // The list is stored and also given an item-click listener that passes all four arguments
    // unchanged to onListItemClick, where the position is used as an index into the plate list.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview' and method 'onListItemClick'");
    target.listview = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onListItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    // Tapping the add row calls showCustomDialog, which opens the plate entry dialog.
    view = finder.findRequiredView(source, R.id.ll_addMatricula, "field 'addMatricula' and method 'showCustomDialog'");
    target.addMatricula = (ViewGroup) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.showCustomDialog();
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners set in inject stay on the views.
   */
  public static void reset(MatriculasView target) {
    target.tv_datosVehiculo = null;
    target.listview = null;
    target.progressBar = null;
    target.addMatricula = null;
  }
}
