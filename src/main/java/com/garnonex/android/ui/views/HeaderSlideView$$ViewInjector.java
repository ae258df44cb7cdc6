/*
 * Binds HeaderSlideView's name, street and horario text fields by id, and forwards map icon clicks
 * to target.onMapIconClick. The horario view is cast to FontableTextView, so the layout must hold
 * that type at that id. reset clears the three fields and leaves the icon's listener in place.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class HeaderSlideView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HeaderSlideView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_parking_name, "field 'tv_parking_name'");
    target.tv_parking_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_parking_street, "field 'tv_parking_street'");
    target.tv_parking_street = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_horario, "field 'tv_horario'");
    target.tv_horario = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.iv_mapa_icon, "method 'onMapIconClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onMapIconClick();
        }
      });
  }

  public static void reset(HeaderSlideView target) {
    target.tv_parking_name = null;
    target.tv_parking_street = null;
    target.tv_horario = null;
  }
}
