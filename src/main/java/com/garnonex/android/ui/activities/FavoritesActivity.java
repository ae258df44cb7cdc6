/*
 * Shows the user's favourite parkings and returns the one picked to the activity that started this
 * screen. onCreate binds the views and starts the request through ReservationsManager. The
 * callback hides the progress bar and passes the response to onFavoritesResponse, which shows
 * either the empty text or a FavoritesListAdapter in the list. The adapter reports a tap through
 * onFavoriteSelected, which puts the parking id into a RESULT_OK intent and finishes the activity.
 */
package com.garnonex.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.model.adapters.FavoritesListAdapter;
import com.garnonex.android.model.classes.favorites.Favorite;
import com.garnonex.android.model.classes.favorites.FavoritesResponse;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.utils.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class FavoritesActivity extends CustomActionBarActivity implements
        FavoritesListAdapter.FavoritesListener{

    /**
     * Extra key under which the chosen parking id travels back to the caller in the result intent.
     */
    public static final String ARG_PARKING_ID = "parking_id";

    @InjectView(R.id.smooth_progress_bar)
    SmoothProgressBar mSmoothProgressBar;
    @InjectView(R.id.list_view_favoritos)
    ListView mListViewFavoritos;
    @InjectView(R.id.tvEmpty)
    TextView mTvEmpty;

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    /* Activity life */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Injected views
        setContentView(R.layout.activity_favoritos);
        // Must follow setContentView, since injection looks the views up in the layout just set.
        ButterKnife.inject(this);

        //Call service to launch petition
        getFavorites();
    }

    @Override
    public String getScreenName() {
        return "FAVORITES";
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    /* Request data from the service */

    private void getFavorites() {
        // Both callbacks hide the progress bar. On failure an error is shown, and neither the list
        // nor the empty text becomes visible.
        ReservationsManager.getInstance().getFavorites(new ApiListener<FavoritesResponse>() {
            @Override
            public void onResponse(FavoritesResponse response) {
                mSmoothProgressBar.setVisibility(View.GONE);
                onFavoritesResponse(response);
            }

            @Override
            public void onFailed(String exceptionMessage, Throwable reason) {
                mSmoothProgressBar.setVisibility(View.GONE);
                Utils.showAlertDialog(FavoritesActivity.this, R.string.default_error);
            }
        });
    }

    /**
     * The empty text appears only when both lists are null or empty. For example, zero last
     * parkings but two most used still reach the adapter. This method never changes the list's
     * visibility.
     */
    private void onFavoritesResponse(FavoritesResponse response){

        if(response.getLastParkings() == null || response.getLastParkings().size() == 0){

            if(response.getMostUsed() == null || response.getMostUsed().size() == 0){
                //show empty message
                mTvEmpty.setVisibility(View.VISIBLE);
                return;
            }
        }

        // The activity is passed as the adapter's listener, so a tap on a row ends up in
        // onFavoriteSelected.
        final FavoritesListAdapter favoritesAdapter = new FavoritesListAdapter(this,
                response, this);

        mListViewFavoritos.setAdapter(favoritesAdapter);
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    /* Go to map */
    private void onGoToMap(Favorite parking){
        // The intent has no target because it only carries the result. The caller reads the id
        // under ARG_PARKING_ID when it gets RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra(ARG_PARKING_ID, parking.getCfParking());
        setResult(RESULT_OK, intent);
        finish();
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    /* Listener */
    @Override
    public void onFavoriteSelected(Favorite favorite) {
        onGoToMap(favorite);
    }
}
