/*
 * Binds the single list view of HelpOptionsActivity by resource id and nulls it again in reset. It
 * must run after the layout is set.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class HelpOptionsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HelpOptionsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(HelpOptionsActivity target) {
    target.mListView = null;
  }
}
