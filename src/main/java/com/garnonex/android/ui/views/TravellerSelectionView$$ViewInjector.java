/*
 * Looks up the icon, label and selection text views of a TravellerSelectionView and stores them in
 * its fields, then finds the selection layout and forwards its clicks to the target's onClick. The
 * layout itself is kept in no field, so reset clears only the three view references and leaves the
 * click listener attached.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class TravellerSelectionView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.views.TravellerSelectionView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'");
    target.mTvLabel = (FontableTextView) view;
    view = finder.findRequiredView(source, R.id.tv_selection, "field 'mTvSelection'");
    target.mTvSelection = (FontableTextView) view;
    // The layout is found only to attach the listener, and the description names the method so
    // that a missing id reports what needed it.
    view = finder.findRequiredView(source, R.id.layout_selection, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(com.garnonex.android.ui.views.TravellerSelectionView target) {
    target.mIvIcon = null;
    target.mTvLabel = null;
    target.mTvSelection = null;
  }
}
