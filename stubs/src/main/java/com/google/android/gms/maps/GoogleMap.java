/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.maps.GoogleMap
 * (Google Play services, Maps, a map renderer). It keeps the markers and the camera of the map view
 * that SupportMapFragment gives it (nothing is drawn). The map-loaded callback is posted on the main
 * looper once the view is laid out; programmatic camera moves are applied at once and reported to the
 * camera listener by one post on the main looper; the my-location layer passes LocationManager fixes
 * to the my-location listener.
 * Test hooks: getMarkers(), clickMarker(title), clickMap(latLng), moveCameraByUser(cameraPosition).
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private View view;
    private Context context;
    private boolean myLocationEnabled;
    private boolean locationUpdatesOn;
    private boolean cameraChangePosted;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;

    private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (mapLoadedCallback != null && isLaidOut()) {
                mainHandler.post(deliverMapLoaded);
            }
        }
    };

    private final Runnable deliverMapLoaded = new Runnable() {
        @Override
        public void run() {
            OnMapLoadedCallback callback = mapLoadedCallback;
            mapLoadedCallback = null;
            if (callback != null) {
                callback.onMapLoaded();
            }
        }
    };

    private final Runnable deliverCameraChange = new Runnable() {
        @Override
        public void run() {
            cameraChangePosted = false;
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(camera);
            }
        }
    };

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationEnabled && myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GoogleMap() {
    }

    void attach(View mapView) {
        view = mapView;
        context = mapView.getContext().getApplicationContext();
        view.addOnLayoutChangeListener(layoutListener);
        updateLocationUpdates();
    }

    void detach() {
        if (view != null) {
            view.removeOnLayoutChangeListener(layoutListener);
        }
        view = null;
        updateLocationUpdates();
    }

    private boolean isLaidOut() {
        return view != null && view.getWidth() > 0 && view.getHeight() > 0;
    }

    private float density() {
        return view != null ? view.getResources().getDisplayMetrics().density : 1f;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        camera = resolve(update);
        if (!cameraChangePosted) {
            cameraChangePosted = true;
            mainHandler.post(deliverCameraChange);
        }
    }

    /** Jumps like moveCamera: there is no animation to watch. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view != null ? view.getWidth() : 0, view != null ? view.getHeight() : 0, density());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationUpdates();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (callback != null && isLaidOut()) {
            mainHandler.post(deliverMapLoaded);
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Test hook: the markers now on the map, oldest first. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Test hook: taps the newest marker with this title. Without a listener, or when the listener
     * returns false, the map shows its info window and centres on it. False when no marker has the title.
     */
    public boolean clickMarker(String title) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (title.equals(marker.getTitle())) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                    animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                }
                return true;
            }
        }
        return false;
    }

    /** Test hook: taps the map (not a marker) at this point. */
    public void clickMap(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /**
     * Test hook: a pan/zoom gesture ending at this position. Scroll and zoom gestures that are
     * switched off in UiSettings leave target or zoom as they are. The camera listener is called
     * at once when the camera moved.
     */
    public void moveCameraByUser(CameraPosition position) {
        LatLng target = uiSettings.scrollGesturesEnabled ? position.target : camera.target;
        float zoom = uiSettings.zoomGesturesEnabled ? clampZoom(position.zoom) : camera.zoom;
        if (target.equals(camera.target) && zoom == camera.zoom) {
            return;
        }
        camera = CameraPosition.fromLatLngZoom(target, zoom);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    private CameraPosition resolve(CameraUpdate update) {
        if (update.bounds != null) {
            if (!isLaidOut()) {
                throw new IllegalStateException("Map size can't be 0: the map view is not laid out yet");
            }
            double width = Math.max(1, view.getWidth() - 2 * update.padding);
            double height = Math.max(1, view.getHeight() - 2 * update.padding);
            double lngSpan = update.bounds.northeast.longitude - update.bounds.southwest.longitude;
            double latSpan = update.bounds.northeast.latitude - update.bounds.southwest.latitude;
            double fit = Math.min(lngSpan > 0 ? width / lngSpan : Double.MAX_VALUE, latSpan > 0 ? height / latSpan : Double.MAX_VALUE);
            float zoom = (float) (Math.log(fit / Projection.pixelsPerDegree(0, density())) / Math.log(2));
            return CameraPosition.fromLatLngZoom(update.bounds.getCenter(), clampZoom(zoom));
        }
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : clampZoom(update.zoom);
        return CameraPosition.fromLatLngZoom(target, zoom);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Listens to every enabled location provider while the layer is on and the view is attached. */
    private void updateLocationUpdates() {
        boolean wanted = myLocationEnabled && view != null;
        if (wanted == locationUpdatesOn) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationUpdatesOn = wanted;
        try {
            if (!wanted) {
                manager.removeUpdates(locationListener);
                return;
            }
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 1000, 0, locationListener, Looper.getMainLooper());
                final Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            locationListener.onLocationChanged(last);
                        }
                    });
                }
            }
        } catch (SecurityException e) {
            locationUpdatesOn = false;
        }
    }
}
