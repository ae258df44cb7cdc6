/*
 * Binds the invoice screen's list, progress bar and empty-state text to CustomerInvoicesActivity's
 * fields, and routes list item clicks to its onListItemClick. reset sets the three fields back to
 * null.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class CustomerInvoicesActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CustomerInvoicesActivity target, Object source) {
        View view;
        // findRequiredView fails if the id is missing, and the error names the field and method
        // given in this text.
        view = finder.findRequiredView(source, R.id.list_view_history, "field 'list_view_history' and method 'onListItemClick'");
        target.list_view_history = (ListView) view;
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(
                            AdapterView<?> p0,
                            View p1,
                            int p2,
                            long p3
                    ) {
                        // All four click arguments are forwarded unchanged, so the activity can
                        // read the clicked item from the parent by position.
                        target.onListItemClick(
                                p0,
                                p1,
                                p2,
                                p3
                        );
                    }
                });
        // This id is the same one the cluster list screen uses for its progress bar, but here it
        // is bound to progress_bar.
        view = finder.findRequiredView(source, R.id.smooth_progress_bar, "field 'progress_bar'");
        target.progress_bar = (SmoothProgressBar) view;
        view = finder.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'");
        target.tvEmpty = (FontableTextView) view;
    }

    public static void reset(CustomerInvoicesActivity target) {
        target.list_view_history = null;
        target.progress_bar = null;
        target.tvEmpty = null;
    }
}
