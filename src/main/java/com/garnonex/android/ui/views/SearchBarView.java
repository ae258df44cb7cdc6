/*
 * Search bar that turns typed text into place predictions limited to a fixed bounding box and
 * reports the chosen place to a SearchListener. Typing two or more characters schedules a query
 * 500 ms later through a Handler, and each new keystroke cancels the pending one, while a submit
 * runs the query at once. Results fill the drop-down adapter. A click on a suggestion, or a submit
 * whose text matches the finished query, fetches place details that arrive in onResult. init must
 * run before any input, and the listener must be set before queries start because loading calls
 * use it without a null check.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnonex.android.R;
import com.garnonex.android.model.enums.SearchBarType;
import com.garnonex.android.ui.search.PlacesAPI;
import com.garnonex.android.ui.search.PlacesAdapter;
import com.garnonex.android.utils.listeners.MapOrListFragmentListener;
import com.garnonex.android.utils.listeners.SearchListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SearchBarView extends RelativeLayout implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener, ResultCallback<PlaceBuffer> {
    /**
     * Quiet time after the last keystroke before a query fires.
     */
    private static final long SEARCH_TRIGGER_DELAY_IN_MS = 500;
    /**
     * Minimum text length for a query; a single character schedules nothing.
     */
    private static final int TRIGGER_QUERY_LENGHT = 2;
    private static final int TRIGGER_SEARCH = 1;
    /**
     * Left shift of the suggestion drop-down in dp, turned into pixels in configureViews.
     */
    private static final int MARGIN_LEFT_DP = 9;

    private SearchBarType searchBarType;
    private MapOrListFragmentListener fragmentListener;

    private SearchListener mListener;
    private QueryHandler queryHandler;

    private ImageView searchButton;
    private SearchView mSearchView;
    private AutoCompleteTextView searchAutoCompleteTextView;
    private int horizontalOffset;
    private List<AutocompletePrediction> mPredictions;
    /**
     * Text of the last submit, cleared by every text change; a finished query for this same text
     * selects its first prediction automatically.
     */
    private String querySubmit;

    //places
    private GoogleApiClient mGoogleApiClientPlaces;

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_view, this);
        setBackgroundResource(R.drawable.search_background);
    }

    /**
     * Must be called once after inflation; it looks up the views and connects the Places client
     * used by every query and detail lookup.
     */
    public void init(SearchBarType searchBarType, MapOrListFragmentListener fragmentListener) {
        this.searchBarType = searchBarType;
        this.fragmentListener = fragmentListener;
        getViews();
        configureViews();
        setListenersToViews();
        initVariables();
        //places
        mGoogleApiClientPlaces = new GoogleApiClient.Builder(getContext())
                .addApi(Places.GEO_DATA_API)
                .build();
        mGoogleApiClientPlaces.connect();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a view detached before init ran.
        if (mGoogleApiClientPlaces != null) {
            mGoogleApiClientPlaces.disconnect();
        }
    }

    public void setListener(SearchListener listener) {
        mListener = listener;
    }

    private void getViews() {
            mSearchView = (SearchView) findViewById(R.id.search_view_map);

            // The SearchView's inner text field and search icon are resolved by resource name
            // within the app's package.
            int autoCompleteTextViewID = getResources().getIdentifier("search_src_text", "id", getContext().getPackageName());
            searchAutoCompleteTextView = (AutoCompleteTextView) mSearchView.findViewById(autoCompleteTextViewID);

            int searchButtonID = getResources().getIdentifier("search_button", "id", getContext().getPackageName());
            searchButton = (ImageView) mSearchView.findViewById(searchButtonID);
    }

    private void configureViews() {
        // Uses the physical horizontal dpi rather than the density bucket: at an xdpi of 320, 9 *
        // 320 / 160 = 18 px, stored as -18.
        int px = Math.round(MARGIN_LEFT_DP * (getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
        horizontalOffset = -px;
    }

    private void setWidthLayoutSuggestions() {
        searchAutoCompleteTextView.setDropDownHorizontalOffset(horizontalOffset);
        // Taken from the SearchView's current width on each result, after layout has given it a
        // size.
        searchAutoCompleteTextView.setDropDownWidth(mSearchView.getWidth());
    }

    private void setListenersToViews() {
        // Without the inner text field no listener is attached, so the bar never queries.
        if (searchAutoCompleteTextView != null) {
            mSearchView.setOnSuggestionListener(this);
            mSearchView.setOnQueryTextListener(this);
            mSearchView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchButton != null) {
                        // A click anywhere on the bar acts as a tap on the search icon.
                        searchButton.performClick();
                    }
                }
            });
        }
    }

    private void initVariables() {
        mPredictions = new ArrayList<>();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        querySubmit = query;
        // Cancels any pending delayed query so the submitted text is queried once, right away;
        // returning false leaves the SearchView's default submit handling in place.
        queryHandler.removeMessages(TRIGGER_SEARCH);
        launchQuery(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Any edit cancels auto-selection from an earlier submit.
        querySubmit = null;

        if (queryHandler == null) {
            queryHandler = new QueryHandler(this);
        }
        // Cancelling first turns the delay into a debounce: if "ro", "rom" and "roma" are typed
        // quickly, only "roma" is queried.
        queryHandler.removeMessages(TRIGGER_SEARCH);
        if (newText.length() >= TRIGGER_QUERY_LENGHT) {
            Message msg = new Message();
            msg.obj = newText;
            msg.what = TRIGGER_SEARCH;
            queryHandler.sendMessageDelayed(msg, SEARCH_TRIGGER_DELAY_IN_MS);
        }

        return false;
    }

    private void launchQuery(final String filter) {
        mListener.onLoadingSearch(true);

        PlacesAPI.launchQuery(filter, mGoogleApiClientPlaces, getBoundsSearch(), new PlacesAPI.Callback<ArrayList<AutocompletePrediction>>() {
            @Override
            public void onQueryPlacesSuccess(ArrayList<AutocompletePrediction> result) {
                if (result != null) {
                    // A null result empties the current list instead of replacing it, so the
                    // adapter always gets a list.
                    mPredictions = result;
                } else {
                    mPredictions.clear();
                }
                mListener.onLoadingSearch(false);

                PlacesAdapter adapter = new PlacesAdapter(getContext(), R.layout.dropdown_searchview,
                        mPredictions);
                setWidthLayoutSuggestions();
                searchAutoCompleteTextView.setAdapter(adapter);
                // Auto-selects only when the user submitted exactly this text and has not typed
                // since; otherwise it opens the drop-down if it is not already showing.
                if (querySubmit != null && querySubmit.equals(filter) && mPredictions.size() > 0) {
                    //selecciono el primero
                    onSuggestionClick(0);

                } else if (!searchAutoCompleteTextView.isPopupShowing()) {
                    searchAutoCompleteTextView.showDropDown();
                }
            }
        });
    }

    private LatLngBounds getBoundsSearch(){
        // Bounding box: SW corner (35.9424357526, -9.7009277344), NE corner (43.8345267822, 4.6032714844)
        return new LatLngBounds(new LatLng(35.9424357526, -9.7009277344),
                new LatLng(43.8345267822, 4.6032714844));
    }

    @Override
    public void onResult(PlaceBuffer places) {
        // Loading ends on every result, successful or not.
        mListener.onLoadingSearch(false);

        // A failed status only logs and releases the buffer; the listener hears nothing.
        if (!places.getStatus().isSuccess()) {
            Timber.e("Place query did not complete. Error: " + places.getStatus().toString());
            places.release();
        } else {
            // Only the first place is passed on, and an empty buffer reports null to the listener.
            if (places != null && places.getCount() >= 1) {
                final Place place = places.get(0);
                if (mListener!=null){
                    ArrayList<Place> listPlaces = new ArrayList<Place>();
                    listPlaces.add(places.get(0));
                    mListener.onSearchComplete(listPlaces);
                    mSearchView.clearFocus();
                    Timber.i("Place details received: " + place.getName());
                }
            }else{
                if (mListener!=null){
                    mListener.onSearchComplete(null);
                }
            }
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            places.release();
        }

    }

    /*-----SUGGESTIONS-----*/
    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning true marks a highlighted suggestion as handled, so the SearchView takes no
        // action of its own.
        return true;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        mListener.onLoadingSearch(true);

        // position indexes mPredictions, the list the current adapter was built from; the detail
        // lookup completes in onResult.
        AutocompletePrediction selectedPrediction = mPredictions.get(position);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClientPlaces, selectedPrediction.getPlaceId());
            placeResult.setResultCallback(this);

        return true;
    }

    /**
     * Created in onQueryTextChange, so it runs on that thread's looper; it launches the query for
     * the text carried in msg.obj.
     */
    private class QueryHandler extends Handler {
        WeakReference<SearchBarView> mSearchBarView;

        QueryHandler(SearchBarView searchBarView) {
            mSearchBarView = new WeakReference<>(searchBarView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRIGGER_SEARCH) {
                SearchBarView searchBarView = mSearchBarView.get();
                // A cleared reference skips the query.
                if (searchBarView != null) {
                    searchBarView.launchQuery((String) msg.obj);
                }
            }
        }
    }
}
