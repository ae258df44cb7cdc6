/*
 * Binds WeeklyScheduleActivity's list view to mListView on inject and clears that field on reset;
 * the lookup fails with the given description if the layout lacks the id.
 */
package com.garnonex.android.ui.activities.viajeros;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class WeeklyScheduleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WeeklyScheduleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(WeeklyScheduleActivity target) {
    target.mListView = null;
  }
}
