/*
 * Stores the pending-reservation card's header view and its summary text view in
 * ReservasPendientesAdapterView, looked up by id in the inflated layout. A missing id throws an
 * exception naming the field, and reset clears both fields to null.
 */
package com.garnonex.android.ui.views.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.HeaderDefaultView;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class ReservasPendientesAdapterView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReservasPendientesAdapterView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reservas_pendientes_header_view, "field 'mReservasPendientesHeaderView'");
    target.mReservasPendientesHeaderView = (HeaderDefaultView) view;
    view = finder.findRequiredView(source, R.id.tv_aeropuerto_barcelona_del_al, "field 'mTvAeropuertoBarcelonaDelAl'");
    target.mTvAeropuertoBarcelonaDelAl = (FontableTextView) view;
  }

  public static void reset(ReservasPendientesAdapterView target) {
    target.mReservasPendientesHeaderView = null;
    target.mTvAeropuertoBarcelonaDelAl = null;
  }
}
