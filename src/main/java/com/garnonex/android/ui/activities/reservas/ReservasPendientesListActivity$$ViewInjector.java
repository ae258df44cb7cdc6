/*
 * Wires the two reservation buttons of a ReservasPendientesListActivity to its click handlers.
 * inject looks up each required view through the finder and attaches a listener that forwards the
 * click to the matching method on the target. reset has nothing to clear because no view fields
 * are kept.
 */
package com.garnonex.android.ui.activities.reservas;

import android.view.View;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class ReservasPendientesListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ReservasPendientesListActivity target, Object source) {
        View view;
        // The description string appears in the finder's error when R.id.btnReservation is missing
        // from the layout.
        view = finder.findRequiredView(source, R.id.btnReservation, "method 'onClickReservation'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClickReservation();
                    }
                });
        view = finder.findRequiredView(source, R.id.btnDeleteReservation, "method 'onClickDeleteReservation'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClickDeleteReservation();
                    }
                });
    }

    public static void reset(ReservasPendientesListActivity target) {
    }
}
