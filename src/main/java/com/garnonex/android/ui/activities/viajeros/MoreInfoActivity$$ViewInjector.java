/*
 * Fills the more-info activity's content container and description text from a view source,
 * treating both ids as required and casting each view to its field type; reset sets both fields
 * back to null.
 */
package com.garnonex.android.ui.activities.viajeros;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnonex.android.R;

public class MoreInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MoreInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.llContent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvDescription, "field 'tvDescription'");
    target.tvDescription = (TextView) view;
  }

  public static void reset(MoreInfoActivity target) {
    target.llContent = null;
    target.tvDescription = null;
  }
}
