/*
 * Binds the three views that ProfileOptionsActivity uses to its fields and clears them again.
 * inject looks up the list, face image and message views by id through the finder, which fails
 * when any is missing, and casts each to its field's type; reset sets the same three fields back
 * to null.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class ProfileOptionsActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final ProfileOptionsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView  = (ListView) view;

    view = finder.findRequiredView(source, R.id.ivFace, "field 'mIvFace'");
    target.mIvFace  = (ImageView) view;

    view = finder.findRequiredView(source, R.id.tvMessage, "field 'mTvMessage'");
    target.mTvMessage  = (FontableTextView) view;
  }

  public static void reset(ProfileOptionsActivity target) {
    target.mListView = null;
    target.mIvFace = null;
    target.mTvMessage = null;
  }

}
