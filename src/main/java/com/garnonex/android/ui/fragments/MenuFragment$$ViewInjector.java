/*
 * Binds MenuFragment's drawer list and close-session row. inject stores both views on the target,
 * sends a list tap's position to onListItemClick and sends a tap on the row to
 * onCloseSessionClick. reset nulls both fields once the fragment's view is gone, and each lookup
 * fails if its id is missing.
 */
package com.garnonex.android.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class MenuFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.fragments.MenuFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_drawer, "field 'drawerList' and method 'onListItemClick'");
    target.drawerList = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the item position is passed on; the parent view, the clicked view and the row id
          // are dropped.
          target.onListItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.llCloseSession, "field 'llCloseSession' and method 'onCloseSessionClick'");
    target.llCloseSession = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCloseSessionClick();
        }
      });
  }

  public static void reset(com.garnonex.android.ui.fragments.MenuFragment target) {
    target.drawerList = null;
    target.llCloseSession = null;
  }
}
