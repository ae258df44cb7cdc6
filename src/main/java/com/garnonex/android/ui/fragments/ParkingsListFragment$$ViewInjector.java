/*
 * Binds the parkings list screen to a ParkingsListFragment. inject stores the list view, the
 * search bar and the tabs in its fields. It forwards list item clicks, with all four arguments, to
 * onListItemClick and sends menu icon clicks to onMenuIconClick. reset clears the three stored
 * fields but leaves the listeners on the views.
 */
package com.garnonex.android.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.MyTabs;
import com.garnonex.android.ui.views.SearchBarView;

public class ParkingsListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ParkingsListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view_parkings, "field 'list_view_parkings' and method 'onListItemClick'");
    target.list_view_parkings = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
                AdapterView<?> p0,
                View p1,
                int p2,
                long p3
        ) {
          target.onListItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.search_view, "field 'search_view'");
    target.search_view = (SearchBarView) view;
    view = finder.findRequiredView(source, R.id.myTabs, "field 'myTabs'");
    target.myTabs = (MyTabs) view;
    view = finder.findRequiredView(source, R.id.iv_menu_icon, "method 'onMenuIconClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onMenuIconClick();
        }
      });
  }

  public static void reset(ParkingsListFragment target) {
    target.list_view_parkings = null;
    target.search_view = null;
    target.myTabs = null;
  }
}
