/*
 * Binds the three views FavoritesActivity needs by resource id and casts each to its field's type,
 * then clears them again in reset. inject must run after the layout is set, because
 * findRequiredView fails when an id is absent, and the description string names the field in that
 * error.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class FavoritesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FavoritesActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smooth_progress_bar, "field 'mSmoothProgressBar'");
    target.mSmoothProgressBar = (SmoothProgressBar) view;
    view = finder.findRequiredView(source, R.id.list_view_favoritos, "field 'mListViewFavoritos'");
    target.mListViewFavoritos = (ListView) view;
    view = finder.findRequiredView(source, R.id.tvEmpty, "field 'mTvEmpty'");
    target.mTvEmpty = (TextView) view;
  }

  /**
   * Nulls every bound field so the activity stops holding references to its views.
   */
  public static void reset(FavoritesActivity target) {
    target.mSmoothProgressBar = null;
    target.mListViewFavoritos = null;
    target.mTvEmpty = null;
  }
}
