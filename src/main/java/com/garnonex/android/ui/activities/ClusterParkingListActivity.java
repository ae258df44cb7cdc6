/*
 * Lists the parkings of one map cluster for a date range and opens a parking's detail screen when
 * one is selected. onCreate reads the cluster from the intent, then sets the title and the default
 * dates and runs the first fetch; a date change or the search icon fetches again. The result is
 * shown through ClusterParkingsListAdapter, which calls back onParkingSelected. Two date pairs are
 * kept: the pending search range, and the range of the last successful response, which is the one
 * passed to the detail screen.
 */
package com.garnonex.android.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.managers.PlacesManager;
import com.garnonex.android.model.adapters.ClusterParkingsListAdapter;
import com.garnonex.android.model.classes.clusters.ClusterMarker;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.ui.dialogfragments.NewLoginDialogFragment;
import com.garnonex.android.ui.views.DatesSelectionView;
import com.garnonex.android.utils.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ClusterParkingListActivity extends CustomActionBarActivity
        implements ClusterParkingsListAdapter.ParkingListener, DatesSelectionView.DateSelectionListener{

    public static final String ARG_CLUSTER_MARKER = "cluster_carker";

    /**
     * Request code that onActivityResult matches to recognise the return from the parking detail
     * screen.
     */
    public static final int REQUEST_PARKING_DETAIL = 1001;

    private ClusterMarker mClusterMarker;

    @InjectView(R.id.smooth_progress_bar)
    SmoothProgressBar mSmoothProgressBar;
    @InjectView(R.id.listview_parkings)
    ListView mListviewParkings;
    @InjectView(R.id.iv_btn_search)
    ImageView mIvBtnSearch;
    @InjectView(R.id.view_date_selection)
    DatesSelectionView mViewDateSelection;

    /**
     * Range of the last successful fetch, so the detail screen gets dates that match the listed
     * results.
     */
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Range for the next fetch, set by the date picker and copied into mStartDate and mEndDate
     * only on success.
     */
    private Date startDateToSearch;
    private Date endDateToSearch;

    public static Intent buildIntent(ClusterMarker clusterMarker, Activity activity) {
        Intent intent = new Intent(activity, ClusterParkingListActivity.class);
        intent.putExtra(ARG_CLUSTER_MARKER, clusterMarker);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cluster_list);
        // Must follow setContentView, because the injector looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);

        mClusterMarker = (ClusterMarker) getIntent().getSerializableExtra(ARG_CLUSTER_MARKER);
        // Every later step reads mClusterMarker, so without the extra the screen closes before
        // touching it.
        if (mClusterMarker == null) {
            finish();
            return;
        }

        configureActionBar();
        initDateSelection();
        getParkingList();
    }

    private void configureActionBar() {
        hideBackButton();

        setCustomTitle(mClusterMarker.getName());
    }

    private void initDateSelection() {
        Calendar calendar = Calendar.getInstance();
        // The default range starts 48 hours from now and lasts 24 hours. At 10:00 on day 1, the
        // start is 10:00 on day 3 and the end is 10:00 on day 4.
        calendar.add(Calendar.HOUR_OF_DAY, 48);
        mStartDate = calendar.getTime();
        calendar.add(Calendar.HOUR_OF_DAY, 24);
        mEndDate = calendar.getTime();
        startDateToSearch = mStartDate;
        endDateToSearch = mEndDate;
        mViewDateSelection.setDates(mStartDate, mEndDate);
        mViewDateSelection.setListener(this);
        mViewDateSelection.setButtonsBackground(R.drawable.bkg_white_corners);
    }

    private void getParkingList() {
        mSmoothProgressBar.setVisibility(View.VISIBLE);
        // Fetches with the pending range, and the progress bar stays visible until either callback
        // hides it.
        PlacesManager.getInstance().getClusterParkingList(mClusterMarker.getId(), startDateToSearch, endDateToSearch, new ApiListener<List<Place>>() {
            @Override
            public void onResponse(List<Place> response) {
                mSmoothProgressBar.setVisibility(View.INVISIBLE);
                mStartDate = startDateToSearch;
                mEndDate = endDateToSearch;
                onParkingsResponse(response);
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                // On failure, the previous list and confirmed dates stay as they were.
                mSmoothProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void onParkingsResponse(List<Place> parkings) {
        // A null response becomes an empty list, so the adapter always receives a list.
        List<Place> parkingList = (parkings == null ? new ArrayList<Place>() : parkings);
        mListviewParkings.setAdapter(new ClusterParkingsListAdapter(this, parkingList, this));
    }

    @Override
    public String getScreenName() {
        return "LIST";
    }

    @Override
    public void onParkingSelected(Place parking) {
        // Logged-out users get the login dialog instead of the detail screen.
        if (Utils.isLogout(this)) {
            NewLoginDialogFragment.newInstance(false).show(getSupportFragmentManager(), "");
        } else {
            startActivityForResult(ParkingDetailTravelerActivity.buildIntent(parking, mStartDate, mEndDate, this), REQUEST_PARKING_DETAIL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PARKING_DETAIL:
                // A successful result from the detail screen also closes this list, while other
                // results keep it open.
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @OnClick(R.id.btn_back)
    public void onClickBack(){
        onBackPressed();
    }

    @OnClick(R.id.iv_btn_search)
    public void onClickSearch() {
        getParkingList();
    }

    @Override
    public void onDateSelected(Date start, Date end) {
        startDateToSearch = start;
        endDateToSearch = end;
        getParkingList();
    }
}
