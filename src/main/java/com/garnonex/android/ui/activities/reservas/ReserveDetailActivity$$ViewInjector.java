/*
 * Binds the single reservation detail view from the layout into ReserveDetailActivity's field
 * through the finder, and nulls it again in reset. The layout must be set before inject runs.
 */
package com.garnonex.android.ui.activities.reservas;

import android.view.View;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class ReserveDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.activities.reservas.ReserveDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.reservaDetailView, "field 'reserveDetailView'");
        target.reserveDetailView = (com.garnonex.android.ui.views.ReserveDetailView) view;
    }

    public static void reset(com.garnonex.android.ui.activities.reservas.ReserveDetailActivity target) {
        target.reserveDetailView = null;
    }
}
