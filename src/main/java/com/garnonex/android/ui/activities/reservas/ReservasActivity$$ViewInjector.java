/*
 * Binds the four views of a ReservasActivity by id, casting each to its field's type, and reset
 * clears those same four fields. inject must run before the activity touches its list, progress
 * bar, swipe container or empty-state text.
 */
package com.garnonex.android.ui.activities.reservas;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class ReservasActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReservasActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smooth_progress_bar, "field 'mSmoothProgressBar'");
    target.mSmoothProgressBar = (SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
    target.mSwipeContainer = (SwipeRefreshLayout) view;
    // The empty-state text is a required view like the others, so the layout must contain it even
    // when the list has items.
    view = finder.findRequiredView(source, R.id.tvEmpty, "field 'mTvEmpty'");
    target.mTvEmpty = (TextView) view;
  }

  public static void reset(ReservasActivity target) {
    target.mSmoothProgressBar = null;
    target.mListView = null;
    target.mSwipeContainer = null;
    target.mTvEmpty = null;
  }
}
