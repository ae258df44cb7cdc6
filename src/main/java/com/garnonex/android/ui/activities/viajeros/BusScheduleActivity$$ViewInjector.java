/*
 * Copies the schedule list and progress bar out of a view source into the activity's fields, and
 * reset nulls both fields again.
 */
package com.garnonex.android.ui.activities.viajeros;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class BusScheduleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BusScheduleActivity target, Object source) {
    View view;
    // Each lookup is required, and the description string names the field it fills; the cast
    // assumes the layout puts a ListView under this id.
    view = finder.findRequiredView(source, R.id.recent_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.smooth_progress_bar, "field 'mSmoothProgressBar'");
    target.mSmoothProgressBar = (SmoothProgressBar) view;
  }

  public static void reset(BusScheduleActivity target) {
    target.mListView = null;
    target.mSmoothProgressBar = null;
  }
}
