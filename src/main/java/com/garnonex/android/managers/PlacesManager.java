/*
 * Keeps a process-wide, in-memory cache of parking places and fills it from the remote service as
 * the map viewport changes. updatePlaces decides from the last successful location and zoom
 * whether to query again, cancels any request still running, and merges the results into the cache
 * by id. Single places are answered from the cache when possible, or fetched and optionally merged
 * through getPlaceAndUpdate. Cluster markers, cluster parking lists and time-bounded place lookups
 * go straight to the service and are never cached. All results arrive asynchronously through
 * listener or callback objects.
 */
package com.garnonex.android.managers;

import android.location.Location;

import com.garnonex.android.configuration.Constants;
import com.garnonex.android.model.classes.clusters.ClusterMarker;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.utils.Utils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

import timber.log.Timber;

public class PlacesManager {

    public static PlacesManager getInstance() {
        return mPlacesManager;
    }

    /**
     * Created eagerly when the class loads and returned by getInstance, so every caller shares the
     * same cache, last-update state and pending call.
     */
    private static final PlacesManager mPlacesManager = new PlacesManager();

    /**
     * Grows only through addPlaces, which never removes or replaces an entry. setPlaces swaps in
     * the caller's list object itself, so later merges modify that list.
     */
    private List<Place> mPlaces = new ArrayList<>();
    /**
     * Null until the first successful updatePlaces response. It is written together with
     * mLastUpdateZoom, and the two form the reference point for shouldRefreshPlaces.
     */
    private LatLng mLastUpdateLocation = null;
    private int mLastUpdateZoom;
    /**
     * The places request currently in flight, if any. updatePlaces cancels it before starting
     * another, so only one list request is tracked at a time.
     */
    private Call<List<Place>> mPlacesRequestCall = null;

    //region Getters and setters

    public List<Place> getPlaces() { return mPlaces; }

    public void setPlaces(List<Place> places) { mPlaces = places; }

    /**
     * Merges by id with a nested scan, preserving arrival order. An incoming place whose id is
     * already cached is skipped, so stale data is never overwritten. A repeated id within the same
     * batch is also dropped, because the first copy is already in mPlaces when the second is
     * checked.
     */
    public void addPlaces(List<Place> places) {
        // Check for new places
        for (Place newPlace : places) {
            boolean exists = false;
            for (Place savedPlace : mPlaces) {
                if (newPlace.getId() == savedPlace.getId()) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                mPlaces.add(newPlace);
            }
        }
    }

    /**
     * Linear scan that returns the first place with a matching id, or null when nothing matches,
     * including when the cache is empty.
     */
    public Place getPlace(int placeId) {
        for (Place place : mPlaces) {
            if (place.getId() == placeId) {
                return place;
            }
        }
        return null;
    }

    /**
     * On a cache hit the callback runs synchronously before this method returns. On a miss, the
     * place is fetched but not stored. An HTTP error or a transport failure both yield null.
     */
    public void getPlace(int placeId, final Callback callback) {
        Place placeFromList = getPlace(placeId);
        if (placeFromList != null) {
            callback.onPlaceAvailable(placeFromList);
            return;
        }

        final Call<Place> call = ParkingKong.getService().getPlace(placeId);
        call.enqueue(new retrofit.Callback<Place>() {
            @Override
            public void onResponse(Response<Place> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    callback.onPlaceAvailable(response.body());
                } else {
                    callback.onPlaceAvailable(null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onPlaceAvailable(null);
            }
        });
    }

    //endregion

    private Boolean shouldRefreshPlaces(double latitude, double longitude, int zoom) {
        // Refreshes on the first use or on any zoom change. Otherwise it refreshes only when the
        // straight-line distance strictly exceeds the threshold. A move of exactly that many
        // meters at the same zoom therefore does not refresh. If the distance calculation throws,
        // the error is logged and no refresh happens.
        Boolean refresh;
        if (mLastUpdateLocation == null) {
            // Never updated, refresh
            refresh = true;

        } else if (zoom != mLastUpdateZoom) {
            // Zoom changed, refresh
            refresh = true;

        } else {
            // Check distance
            try {
                float[] results = new float[3];
                Location.distanceBetween(mLastUpdateLocation.latitude, mLastUpdateLocation.longitude, latitude, longitude, results);
                // Android's distanceBetween puts the distance in meters into index 0. Only that
                // value is read here.
                float meters = results[0];
                refresh = meters > Constants.DISTANCE_TO_REFRESH_PLACES;
            } catch (IllegalArgumentException ex) {
                Timber.e(ex, ex.getMessage());
                refresh = false;
            }
        }

        return refresh;
    }

    /**
     * When no refresh is needed, the call ends right away through onFailed with an empty message
     * and a null throwable, and no request is sent.
     */
    public void updatePlaces(final double latitude, final double longitude, final int zoom, final ApiListener<List<Place>> listener) {
        if (!shouldRefreshPlaces(latitude, longitude, zoom)) {
            listener.onFailed("", null);
            return;
        }

        // Cancel pending call
        if (mPlacesRequestCall != null) {
            mPlacesRequestCall.cancel();
            mPlacesRequestCall = null;
        }

        // Start new call
        mPlacesRequestCall = ParkingKong.getService().getPlaces(latitude, longitude, Constants.SEARH_PARKINGS_DELTA);
        // Captured so the failure handler can compare it with the field and avoid clearing a newer
        // request started after this one.
        final Call<List<Place>> call = mPlacesRequestCall;
        mPlacesRequestCall.enqueue(new retrofit.Callback<List<Place>>() {
            @Override
            public void onResponse(Response<List<Place>> response, Retrofit retrofit) {
                // Always reset
                mPlacesRequestCall = null;

                if (response.isSuccess()) {
                    // The reference point moves only on success, so a failed request leaves the
                    // next call free to retry from the same spot.
                    mLastUpdateLocation = new LatLng(latitude, longitude);
                    mLastUpdateZoom = zoom;
                    addPlaces(response.body());
                    // The listener receives the whole merged cache, not just this response's
                    // places.
                    listener.onResponse(getPlaces());

                } else if (listener != null) {
                    listener.onFailed("Error getting places", null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Reset, unless a newer call has taken the field
                if (call == mPlacesRequestCall) mPlacesRequestCall = null;

                if (listener != null) {
                    listener.onFailed(t.getMessage(), t);
                }
            }
        });
    }

    /**
     * A place found in the cache passes through addPlaces as a no-op, because its id is already
     * present. A fetched place is added, so later lookups hit the cache.
     */
    public void getPlaceAndUpdate(int placeId, final Callback callback) {
        getPlace(placeId, new Callback() {
            @Override
            public void onPlaceAvailable(Place place) {
                if (place != null) {
                    List<Place> places = new ArrayList<>();
                    places.add(place);
                    addPlaces(places);
                    callback.onPlaceAvailable(place);
                } else {
                    callback.onPlaceAvailable(null);
                }
            }
        });
    }

    /**
     * The result goes to the listener without being cached. A null listener silently drops both
     * success and failure.
     */
    public void getClusterMarkers(final ApiListener<List<ClusterMarker>> listener) {
        final retrofit.Callback<List<ClusterMarker>> callback = new retrofit.Callback<List<ClusterMarker>>() {
            @Override
            public void onResponse(Response<List<ClusterMarker>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onResponse(response.body());
                    }
                } else if (listener != null) {
                    listener.onFailed("Error getting cluster markers", null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (listener != null) {
                    listener.onFailed(t.getMessage(), t);
                }
            }
        };

        ParkingKong.getService().getClusterMarkers().enqueue(callback);
    }

    public void getClusterParkingList(String clusterId, Date arrival, Date departure, final ApiListener<List<Place>> listener) {
        final retrofit.Callback<List<Place>> callback = new retrofit.Callback<List<Place>>() {
            @Override
            public void onResponse(Response<List<Place>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onResponse(response.body());
                    }
                } else if (listener != null) {
                    listener.onFailed("Error getting cluster parking list", null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (listener != null) {
                    listener.onFailed(t.getMessage(), t);
                }
            }
        };

        // Both bounds are sent as fourteen-digit year-to-second strings in this pattern.
        String startTime = Utils.getStringFromDate(arrival, "yyyyMMddHHmmss");
        String endTime = Utils.getStringFromDate(departure, "yyyyMMddHHmmss");

        ParkingKong.getService().getClusterParkings(clusterId, startTime, endTime).enqueue(callback);
    }

    public void getPlace(int parkingId, Date arrival, Date departure, final ApiListener<Place> listener) {
        retrofit.Callback<Place> callback = new retrofit.Callback<Place>() {
            @Override
            public void onResponse(Response<Place> response, Retrofit retrofit) {
                // This lookup is stricter than the cluster calls: a successful response with a
                // null body is reported through onFailed.
                if (response.isSuccess() && response.body() != null) {
                    if (listener != null) {
                        listener.onResponse(response.body());
                    }
                } else if (listener != null) {
                    listener.onFailed("Error getting parking", null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (listener != null) {
                    listener.onFailed(t.getMessage(), t);
                }
            }
        };

        String startTime = Utils.getStringFromDate(arrival, "yyyyMMddHHmmss");
        String endTime = Utils.getStringFromDate(departure, "yyyyMMddHHmmss");
        ParkingKong.getService().getPlace(parkingId, startTime, endTime).enqueue(callback);
    }

    //region PlaceCallback
    public interface Callback {
        /**
         * Receives either the place or null. Null covers both a missing place and a failed
         * request.
         */
        void onPlaceAvailable(Place place);
    }
    //endregion
}
