/*
 * Runs one Places autocomplete query off the main thread and hands the predictions to a callback.
 * launchQuery builds a task, stores the client, bounds and callback through configure, then
 * executes it with the query text. doInBackground calls the static getAutocomplete, and
 * onPostExecute delivers its list on the main thread. getAutocomplete can also be called directly,
 * but it blocks while waiting for the response, so it must not run on the main thread.
 */
package com.garnonex.android.ui.search;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class PlacesAPI extends AsyncTask<String, Void, ArrayList<AutocompletePrediction>> {

    private static final String LOG_TAG = "Places Autocomplete";
    private GoogleApiClient mGoogleApiClient;
    private LatLngBounds mBounds;
    private Callback callback;

    public interface Callback<T> {
        public void onQueryPlacesSuccess(T result);
    }

    public static void launchQuery(String query, GoogleApiClient googleApiClient, LatLngBounds bounds, Callback<ArrayList<AutocompletePrediction>> callback) {
        PlacesAPI placesApi = new PlacesAPI();
        placesApi.configure(googleApiClient, bounds, callback);
        placesApi.execute(query);
    }

    /**
     * Must be called before execute, since doInBackground and onPostExecute read these fields.
     */
    public void configure(GoogleApiClient googleApiClient, LatLngBounds bounds, Callback<ArrayList<AutocompletePrediction>> callback) {
        this.callback = callback;
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
    }

    @Override
    protected ArrayList<AutocompletePrediction> doInBackground(String... strings) {
        // An execute call with no arguments falls back to an empty query string.
        String query = "";
        if(strings.length>0)
            query = strings[0];
        return getAutocomplete(query, mGoogleApiClient, mBounds);
    }

    @Override
    protected void onPostExecute(ArrayList<AutocompletePrediction> result) {
        // The result is null when the client was not connected or the request failed, so the
        // callback has to handle null.
        callback.onQueryPlacesSuccess(result);
    }

    public static ArrayList<AutocompletePrediction> getAutocomplete(String constraint, GoogleApiClient googleApiClient, LatLngBounds bounds) {
        // Stays null on every failure path; a successful query with no matches yields an empty
        // list instead.
        ArrayList<AutocompletePrediction> resultList = null;
        if (googleApiClient.isConnected()) {
            List<Integer> typeFilter = new ArrayList<Integer>();

            AutocompleteFilter autocompleteFilter = AutocompleteFilter.create(typeFilter);

            PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi.getAutocompletePredictions(googleApiClient, constraint, bounds, autocompleteFilter);

            // Blocks the calling thread for at most 60 seconds waiting for the response.
            AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);
            final com.google.android.gms.common.api.Status status = autocompletePredictions.getStatus();
            if (!status.isSuccess()) {
                Timber.d("Error getting autocomplete prediction API call: " + status.toString());
                // The buffer holds resources until released, so the failure path releases it too.
                autocompletePredictions.release();
            } else {
                Timber.i("Query completed. Received " + autocompletePredictions.getCount() + " predictions.");
                // Copies each prediction into a frozen object that outlives the buffer, then
                // closes the buffer.
                resultList = DataBufferUtils.freezeAndClose(autocompletePredictions);
            }
        }else{
            Timber.e("Google API client is not connected for autocomplete query.");
        }
        return resultList;
    }

}
