/*
 * Binds the views of ClusterParkingListActivity's layout to its fields and wires its two click
 * handlers. ButterKnife.inject calls inject once the content view is set, and reset clears the
 * bound fields again.
 */
package com.garnonex.android.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.DatesSelectionView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class ClusterParkingListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ClusterParkingListActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted text names the
        // field or method in that error.
        view = finder.findRequiredView(source, R.id.smooth_progress_bar, "field 'mSmoothProgressBar'");
        target.mSmoothProgressBar = (SmoothProgressBar) view;
        view = finder.findRequiredView(source, R.id.listview_parkings, "field 'mListviewParkings'");
        target.mListviewParkings = (ListView) view;
        // The search icon is both stored and clicked, so one lookup serves the field and the
        // listener that calls onClickSearch.
        view = finder.findRequiredView(source, R.id.iv_btn_search, "field 'mIvBtnSearch' and method 'onClickSearch'");
        target.mIvBtnSearch = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View p0) {
                target.onClickSearch();
            }
        });
        target.mViewDateSelection = (DatesSelectionView) finder.findRequiredView(source, R.id.view_date_selection, "field 'mViewDateSelection'");
        // The back button is only wired, not stored, which is why reset has no field for it.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View p0) {
                target.onClickBack();
            }
        });
    }

    public static void reset(ClusterParkingListActivity target) {
        target.mSmoothProgressBar = null;
        target.mListviewParkings = null;
        target.mIvBtnSearch = null;
        target.mViewDateSelection = null;
    }
}
