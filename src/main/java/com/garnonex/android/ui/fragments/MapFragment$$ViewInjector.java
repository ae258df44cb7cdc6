/*
 * Binds MapFragment's views from a layout source. inject looks up each required view by id, casts
 * it to its field's type and assigns it. For buttonMyLocation, iv_menu_icon and ll_promocion_mapa
 * it also sets a click listener that calls the matching fragment method. reset nulls the same
 * eight fields and detaches no listeners.
 */
package com.garnonex.android.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.MyTabs;
import com.garnonex.android.ui.views.SearchBarView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

@SuppressWarnings("ALL")
public class MapFragment$$ViewInjector {
  /**
   * finder decides how ids are resolved in source. Each description string names the field and
   * method, and findRequiredView uses it in the error it raises when the id is missing. Every view
   * listed here must therefore exist in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final MapFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buttonMyLocation, "field 'buttonMyLocation' and method 'onMyLocationClick'");
    // A view of any other type fails here with ClassCastException.
    target.buttonMyLocation = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view
        ) {
          target.onMyLocationClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_menu_icon, "field 'iv_menu_icon' and method 'onMenuIconClick'");
    target.iv_menu_icon = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view
        ) {
          target.onMenuIconClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_view, "field 'search_view'");
    target.search_view = (SearchBarView) view;
    view = finder.findRequiredView(source, R.id.detail_frame, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tabsPrice, "field 'myTabs'");
    target.myTabs = (MyTabs) view;
    view = finder.findRequiredView(source, R.id.smooth_progress_bar, "field 'progressBar'");
    target.progressBar = (SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_importe_promocion_mapa, "field 'tv_importe_promocion_mapa'");
    target.tv_importe_promocion_mapa = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_promocion_mapa, "field 'll_promocion_mapa' and method 'onPromotionsBadgeClick'");
    target.ll_promocion_mapa = (ViewGroup) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view
        ) {
          target.onPromotionsBadgeClick();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners stay on the views and still hold the target.
   */
  public static void reset(MapFragment target) {
    target.buttonMyLocation = null;
    target.iv_menu_icon = null;
    target.search_view = null;
    target.frameLayout = null;
    target.myTabs = null;
    target.progressBar = null;
    target.tv_importe_promocion_mapa = null;
    target.ll_promocion_mapa = null;
  }
}
