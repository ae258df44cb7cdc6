/*
 * Shows parkings on a Google map, drawing one priced marker per parking, and opens a sliding panel
 * in detail_frame for a tapped parking or for the selected reservation. onViewCreated binds the
 * views and takes the map from the nested map fragment. Only when a map exists does it configure
 * the map, choose the initial camera and draw the first markers with hourly prices. Once the map
 * has loaded, every camera change refetches places and draws the parkings not yet in
 * markedParkingIds. Marker titles carry either the parking id or a "cluster_id" prefix, which is
 * how onMarkerClick maps a tap back to a Place or ClusterMarker. The panel calls back through
 * SlideUpListener: sliding up hides the tabs, search bar and buttons and locks the map, and
 * sliding down reverses this and restores the saved camera.
 */
package com.garnonex.android.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.managers.PlacesManager;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.managers.SessionManager;
import com.garnonex.android.model.classes.clusters.ClusterMarker;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.classes.users.Promotion;
import com.garnonex.android.model.enums.SearchBarType;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayType;
import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.ui.activities.ClusterParkingListActivity;
import com.garnonex.android.ui.activities.viajeros.ParkingsViajerosStep1Activity;
import com.garnonex.android.ui.views.MyTabs;
import com.garnonex.android.ui.views.SearchBarView;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.helper.PromotionsHelper;
import com.garnonex.android.utils.listeners.MapOrListFragmentListener;
import com.garnonex.android.utils.listeners.SearchListener;
import com.garnonex.android.utils.listeners.SlideUpListener;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.LoginOkEvent;
import com.garnonex.android.utils.otto.events.LogoutEvent;
import com.garnonex.android.utils.otto.events.PromotionsUpdatedEvent;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.squareup.otto.Subscribe;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import timber.log.Timber;

public class MapFragment extends Fragment implements SlideUpListener, GoogleMap.OnMarkerClickListener {


    //region ATTRIBUTES
    public static int DEFAULT_ZOOM = 16;

    @InjectView(R.id.buttonMyLocation)
    Button buttonMyLocation;

    @InjectView(R.id.ll_promocion_mapa)
    ViewGroup ll_promocion_mapa;

    @InjectView(R.id.iv_menu_icon)
    ImageView iv_menu_icon;

    @InjectView(R.id.search_view)
    SearchBarView search_view;

    @InjectView(R.id.detail_frame)
    FrameLayout frameLayout;

    @InjectView(R.id.tv_importe_promocion_mapa)
    TextView tv_importe_promocion_mapa;

    @InjectView(R.id.tabsPrice)
    MyTabs myTabs;

    @InjectView(R.id.smooth_progress_bar)
    SmoothProgressBar progressBar;

    // Ids de los parkings que ya tienen marker en el mapa
    private HashSet<Integer> markedParkingIds;

    // The google maps map
    private GoogleMap mMap;

    /**
     * The host activity, cast in onAttach and set back to null in onDetach, which is why
     * onMenuIconClick checks it.
     */
    private MapOrListFragmentListener mListener;

    private SessionManager session;

    /**
     * Saved by centerMarkerOnTopOfScreen when a panel slides up, and restored by
     * comeBackToPreviousPosition on slide down.
     */
    private CameraPosition previousCameraPosition;

    /**
     * The panel currently in detail_frame, either ParkingDetailsPanelFragment or
     * ReserveLongStayPanelFragment. It is a plain field, so it is null again after the fragment is
     * recreated.
     */
    private BasePanelFragment basePanelFragment;

    /**
     * markerSelected is the green marker drawn for placeSelected. onTabClick and
     * tryOpenDetailsFragmentAndUpdateMarker keep the two in step.
     */
    private Marker markerSelected;
    private Marker searchMarker;
    private Place placeSelected;

    /**
     * Holds the result of the last successful cluster fetch. It stays null until then, and while
     * it is null the camera listener retries the fetch.
     */
    private List<ClusterMarker> mClusterMarkers;
    private AppPreferences preferences;
    /**
     * Static, so the inflated layout is shared by every instance of this fragment. onCreateView
     * detaches it from its old parent before inflating again.
     */
    private static View view;
    //endregion

    protected AppPreferences getPreferences() {
        // Created lazily on the first call made while attached. Returns null when there is no
        // activity and no earlier instance.
        if (preferences == null && getActivity() != null) {
            preferences = new AppPreferences(getActivity());
        }
        return preferences;
    }

    //region LIFE_CYCLE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session holds the user's last known latitude and longitude. The my-location listener
        // writes them, and the my-location button and the initial fit read them.
        session = ParkingKongApplication.getSession();

    }

    /**
     * Quita el fragment restaurado del panel de detalle si no hay un panel asociado.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // basePanelFragment is not saved in state. After recreation it is null while a restored
        // child panel may still sit in detail_frame, so that panel would otherwise go untracked.
        if (getChildFragmentManager().findFragmentById(R.id.detail_frame) != null && basePanelFragment == null) {
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.detail_frame)).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Detaches the shared view from any earlier parent, so it can still be returned if
        // inflation fails below.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            // An InflateException is swallowed, and the previous static view is returned instead.
            // On the very first call that view is null.
            view = inflater.inflate(R.layout.fragment_map, container, false);
        } catch (InflateException e) {
        }

        return view;
    }

    // Mandatory empty constructor for the fragment manager to instantiate the
// fragment (e.g. upon screen orientation changes).
    public MapFragment() {
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must happen before search_view.init below, which uses an injected field.
        ButterKnife.inject(this, view);

        getViews();
        // mListener was set in onAttach, which runs before onViewCreated, so the search bar
        // receives the host activity.
        search_view.init(SearchBarType.MAP, mListener);


        // markedParkingIds must exist before onTabClick draws markers.
        initVariables();

        // Without a map, none of the map setup, listeners, marker drawing or cluster fetch runs.
        if (mMap != null) {
            configureViews();
            getInfoFromBundle();
            setListenersToViews();
            // false selects hourly prices, so the first batch of markers shows the hour rate.
            onTabClick(false);

            getClusterMarkers();
        }

    }

    private void getViews() {
        NiceSupportMapFragment mapFragment = (NiceSupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mMap = mapFragment.getMap();
    }

    private void configureViews() {
        configureGoogleMap();
        configureTabs();
    }

    private void configureGoogleMap() {
        // Shows the location dot and feeds the location-change listener, while the built-in
        // location and zoom buttons stay hidden. buttonMyLocation takes over the location button's
        // role.
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
    }

    private void getInfoFromBundle() {
        // A selected reservation takes priority. Its details open, and the camera is placed on
        // that parking once the map has loaded, instead of the usual initial fit. A place still
        // being fetched moves the camera itself when its details open.
        if (!openNormalOrLongStayReservation()) {
            // In both branches the camera listener is only set after the map has loaded.
            fixZoom();
        } else {
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    if (basePanelFragment != null)
                        centerMarkerOnTopOfScreen(basePanelFragment.getLatLng(), Boolean.TRUE);
                    setCameraChangeListener();
                }
            });
        }
    }

    private void setListenersToViews() {
        markerGoogleMapListener();
        search_view.setListener(new SearchListener() {

            @Override
            public void onSearchComplete(ArrayList<com.google.android.gms.location.places.Place> placesResults) {
                // Results can arrive after the fragment is detached, and a null activity drops
                // them.
                if (getActivity() != null) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (placesResults != null && !placesResults.isEmpty()) {
                        // Only the first result gets a marker.
                        addSearchMarkers(placesResults.get(0));
                    } else {
                        Toast.makeText(getActivity(), R.string.search_empty, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onLoadingSearch(boolean isLoading) {
                if (progressBar != null) {
                    if (isLoading) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

        });
    }
    //endregion

    //region MAPS
    private void initVariables() {
        markedParkingIds = new HashSet<>();
    }


    public void addSearchMarkers(com.google.android.gms.location.places.Place place) {

        if (mMap != null && place != null) {

            // Only one search marker exists at a time, so the old one is removed before the new
            // one is added.
            if (searchMarker != null) {
                searchMarker.remove();
            }

            LatLng item = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);

            MarkerOptions marker = new MarkerOptions();
            marker.position(item);
            // The title is the place's name, not a parking id. onMarkerClick, which matches titles
            // against parking ids and cluster titles, normally finds no match and only shows its
            // info window.
            marker.title(place.getName().toString());

            searchMarker = mMap.addMarker(marker);

            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(item, DEFAULT_ZOOM));
        }

    }


    private void markerGoogleMapListener() {
        // this handles marker taps until enabledDisabledMap(false) swaps in a listener that
        // consumes them.
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location loc) {
                // The stored coordinates are later used by onMyLocationClick and fixZoom.
                session.setMyLat(loc.getLatitude());
                session.setMyLng(loc.getLongitude());

            }
        });

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map collapses the panel if there is one. The boolean result is
                // ignored.
                closeDetails();
            }
        });

    }


    private void setCameraChangeListener() {

        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Every camera change, including the ones this class makes, fetches places around
                // the new target at the truncated zoom level.
                updateParkingList(cameraPosition.target.latitude, cameraPosition.target.longitude, cameraPosition.zoom);
                // Retries the cluster fetch on each camera change until a response has stored a
                // list.
                if (mClusterMarkers == null) getClusterMarkers();
            }
        });
    }

    private boolean isReservaActived() {
        // True only when the details panel, not the long-stay panel, is open and a reservation is
        // selected.
        return basePanelFragment != null && basePanelFragment instanceof ParkingDetailsPanelFragment && getReserve() != null;
    }


    @Override
    public boolean onMarkerClick(final Marker marker) {

        Place parkingSelected = null;
        // Parking markers are titled String.valueOf(id), so comparing titles recovers the Place
        // from the loaded list. For example, id 42 matches the title "42".
        for (Place parking : PlacesManager.getInstance().getPlaces()) {
            if (String.valueOf(parking.getId()).equals(marker.getTitle())) {
                parkingSelected = parking;
                break;
            }
        }
        if (parkingSelected == null) {
            // Cluster markers are titled "cluster_id" followed by the id, and they open the
            // cluster's parking list instead of a panel.
            ClusterMarker clusterMarker = getClusterMarkerFromMarker(marker);
            if (clusterMarker != null) {
                showClusterParkingList(clusterMarker);
                return true;
            }
        }


        if (parkingSelected == null) {
            // The marker is neither a parking nor a cluster, such as the search marker, so only
            // its info window is shown.
            marker.showInfoWindow();
        } else {
            // Si hay una reserva activa, se abre el parking de esa reserva en lugar del pulsado
            tryOpenDetailsFragmentAndUpdateMarker(parkingSelected, marker);
        }

        // Returning true consumes the tap, so the map's default centering and info-window
        // behaviour does not run.
        return true;
    }


    @OnClick(R.id.buttonMyLocation)
    public void onMyLocationClick() {
        if (mMap != null) {
            // Uses the location last stored in session, not a fresh fix.
            LatLng myLocation = new LatLng(session.getMyLat(), session.getMyLng());
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, DEFAULT_ZOOM));

        }

    }

    /**
     * Si hay parkings mostramos a la vez el primero de la lista y la posicion actual
     * Si no hay parkings, centramos el mapa en la posicion actual
     */

    private void fixZoom() {

        // Runs once the map has loaded, so the map view has a size, which newLatLngBounds with
        // padding needs.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                List<Place> parkings = PlacesManager.getInstance().getPlaces();
                if (parkings != null && !parkings.isEmpty()) {
                    try {
                        LatLng myLocation = new LatLng(session.getMyLat(), session.getMyLng());
                        // The bounds cover the user and the first parking in the list, with 100 px
                        // padding on each side, so both are visible.
                        LatLngBounds.Builder bc = new LatLngBounds.Builder();
                        bc.include(myLocation);
                        Place parking = parkings.get(0);

                        LatLng nearPoint = new LatLng(parking.getLocation().getLatitude(), parking.getLocation().getLongitude());
                        bc.include(nearPoint);
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), 100));
                    } catch (java.lang.IllegalStateException e) {// Error en LatLngBounds.Builder
                        // If the bounds cannot be built, the map centers on the user instead.
                        onMyLocationClick();
                    }
                } else {
                    onMyLocationClick();
                }

                // The camera listener is registered only after this first move.
                setCameraChangeListener();
            }

        });
    }
    //endregion

    //region ANIMATION

    @OnClick(R.id.iv_menu_icon)
    public void onMenuIconClick() {
        if (mListener != null) {
            mListener.openMenu();
        }
    }


    @Override
    public void onSlideUp() {
        // Hides the menu and location buttons and shows detail_frame under the raised panel.
        if (iv_menu_icon != null) {
            iv_menu_icon.setVisibility(View.GONE);
        }
        if (buttonMyLocation != null) {
            buttonMyLocation.setVisibility(View.GONE);
        }
        frameLayout.setVisibility(View.VISIBLE);

        if (myTabs != null) {
            // Fades the tabs out and then sets them GONE at the end. The null check inside covers
            // views reset during the animation.
            ViewPropertyAnimator.animate(myTabs).setDuration(Constants.ANIMATE_DURATION).alpha(0).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator anim) {

                        }

                        @Override
                        public void onAnimationEnd(Animator anim) {
                            if (myTabs != null)
                                myTabs.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator anim) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator anim) {

                        }
                    }
            );
            // Moves the search bar up by its height plus its top offset, which takes it just past
            // the top edge. For example, height 120 and top 40 give -160.
            int translationY = -(search_view.getHeight() + search_view.getTop());

            if (translationY == 0) {
                // A zero result means the bar has no size or position yet, so a fixed 80 px shift
                // is used instead.
                translationY = -80;
            }

            ViewPropertyAnimator.animate(search_view).setDuration(Constants.ANIMATE_DURATION).translationY(translationY);

            // Centers the panel's parking near the top of the screen and saves the current camera
            // for onSlideDown.
            LatLng latLng = basePanelFragment.getLatLng();
            if (latLng != null) {
                centerMarkerOnTopOfScreen(latLng, Boolean.TRUE);
            }
            // Locks the map under the panel: gestures are turned off and marker taps are consumed.
            enabledDisabledMap(Boolean.FALSE);


        }
    }


    @Override
    public void onSlideDown() {

        ViewPropertyAnimator.animate(myTabs).setDuration(Constants.ANIMATE_DURATION).alpha(1).setListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator anim) {
                        // The tabs become visible at animation start, so the fade from alpha 0
                        // back to 1 can be seen.
                        myTabs.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator anim) {

                    }

                    @Override
                    public void onAnimationCancel(Animator anim) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator anim) {

                    }
                });

        ViewPropertyAnimator.animate(search_view).setDuration(Constants.ANIMATE_DURATION).translationY(0);

        // Returns to the camera saved on slide up. If none was saved, the camera stays where it
        // is.
        comeBackToPreviousPosition();

        // Turns gestures back on and restores onMarkerClick as the marker listener.
        enabledDisabledMap(Boolean.TRUE);


    }


    @Override
    public void onAfterSlideDown() {
        if (iv_menu_icon != null) {
            iv_menu_icon.setVisibility(View.VISIBLE);
        }
        if (buttonMyLocation != null) {
            buttonMyLocation.setVisibility(View.VISIBLE);
        }
        // detail_frame is hidden only when no reservation panel is showing. When the first two
        // checks are false, openNormalOrLongStayReservation also acts: with a selected reservation
        // it fetches that place again and reopens its details.
        if (!isReservaActived() && !isReserveLongStayActive() && !openNormalOrLongStayReservation()) {
            frameLayout.setVisibility(View.GONE);
        }
    }
    //endregion

    //region PANEL_METHODS
    public boolean closeDetails() {
        // False when there is no panel or collapsePane reports false. onLogout relies on that to
        // hide the frame itself.
        return basePanelFragment != null && basePanelFragment.collapsePane();
    }


    private void centerMarkerOnTopOfScreen(final LatLng markerLatLng, boolean savePrevious) {
        if (mMap != null && markerLatLng != null && getActivity() != null) {
            CameraPosition cameraPosition = mMap.getCameraPosition();
            // The camera is saved only when requested and only when its target has non-zero
            // latitude and longitude, which skips the unplaced default camera at 0,0.
            if (savePrevious && cameraPosition.target.latitude != 0 && cameraPosition.target.longitude != 0) {
                previousCameraPosition = cameraPosition;
            }


            // The zoom is applied instantly first, so the projection below already reflects
            // DEFAULT_ZOOM.
            mMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // pad is 20% of the display height. The target point lies half a screen minus pad
            // below the marker, so centering on it leaves the marker about pad pixels from the
            // top. With height 1000, pad is 200, the target is 300 below the marker, and the
            // marker ends at y 200 when the map spans the display.
            int pad = (int) (display.getHeight() * 0.20);

            int container_height = display.getHeight();

            Projection projection = mMap.getProjection();
            if (projection != null) {
                Point markerScreenPosition = projection.toScreenLocation(markerLatLng);
                Point pointHalfScreenAbove = new Point(markerScreenPosition.x, markerScreenPosition.y + (container_height / 2) - pad);

                LatLng aboveMarkerLatLng = projection.fromScreenLocation(pointHalfScreenAbove);
                if (aboveMarkerLatLng != null) {
                    // A zero coordinate is taken as a failed conversion, so the camera jumps
                    // straight to the marker at DEFAULT_ZOOM instead.
                    if (aboveMarkerLatLng.latitude != 0 && aboveMarkerLatLng.longitude != 0) {
                        moveOrAnimateCamera(aboveMarkerLatLng, Boolean.FALSE);
                    } else {
                        moveOrAnimateCamera(markerLatLng, Boolean.TRUE);
                    }
                }
            }

        }
    }


    private void createOrUpdateParkingDetailsFragment(Place place) {
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
        }
        // An open details panel is updated in place. Any other panel stops its polling and is
        // replaced.
        if (basePanelFragment != null && basePanelFragment instanceof ParkingDetailsPanelFragment) {
            ((ParkingDetailsPanelFragment) basePanelFragment).update(place);
        } else {
            if (basePanelFragment != null) {
                basePanelFragment.stopPooling();
            }
            basePanelFragment = ParkingDetailsPanelFragment.newInstance(place, this);
            // commitAllowingStateLoss lets this run from async callbacks after the state has been
            // saved, at the cost that the transaction may be lost on restore.
            getChildFragmentManager().beginTransaction().replace(R.id.detail_frame, basePanelFragment).commitAllowingStateLoss();
        }

    }

    //endregion

    //region MARKER
    private Marker addMarker(Place parking, boolean priceIsDay, boolean isMarkerSelected) {
        double money;
        String type;
        // priceIsDay picks the daily price with the day label, and otherwise the hourly price with
        // the hour label.
        if (priceIsDay) {
            money = parking.getDailyPrice();
            type = getString(R.string.map_marker_day);
        } else {
            money = parking.getHourlyPrice();
            type = getString(R.string.map_marker_hour);
        }

        LatLng item = new LatLng(parking.getLocation().getLatitude(), parking.getLocation().getLongitude());
        // An inactive parking returns null, so no marker is drawn and onTabClick does not record
        // its id. An active parking gets the priced marker when it is open and has a free place or
        // isParkingDown is true. Otherwise it gets the disabled icon with no price.
        return parking.isParkingActive() ?
                (parking.isOpen() && (parking.isHasFreePlace() || parking.isParkingDown())) ?
                        addCustomMarker(String.valueOf(parking.getId()), item, money, type, isMarkerSelected)
                        : addFullMarker(String.valueOf(parking.getId()), item) :
                null;
    }

    private Marker addFullMarker(String id, LatLng item) {
        MarkerOptions marker = new MarkerOptions();
        marker.position(item);
        // The title is the parking id, so onMarkerClick can still open a full parking.
        marker.title(id);
        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.new_mapa_marker_disabled));
        return mMap.addMarker(marker);
    }

    private Marker addCustomMarker(String id, LatLng item, double money, String type, boolean primary) {
        IconGenerator iconGenerator = new IconGenerator(getActivity());
        Bitmap icon;
        // primary selects the green icon used for the selected parking.
        if (primary) {
            icon = iconGenerator.makeIconGreen(money, type);
        } else {
            icon = iconGenerator.makeIcon(money, type);
        }
        MarkerOptions marker = new MarkerOptions();
        marker.position(item);
        marker.title(id);
        marker.icon(BitmapDescriptorFactory.fromBitmap(icon));
        return mMap.addMarker(marker);
    }


    //endregion

    //Toggle Button Prices Tabs
    private void configureTabs() {
        // Switching tabs wipes every marker and redraws with the other price, then the cluster
        // markers. The search marker is also removed by clear().
        myTabs.configureFirstTab(R.string.map_tab1,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMap.clear();
                        markedParkingIds.clear();
                        // The first tab redraws everything with daily prices.
                        onTabClick(true);
                        displayClusterMarkers();
                    }
                }
        );
        myTabs.configureSecondTab(R.string.map_tab2,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMap.clear();
                        markedParkingIds.clear();
                        // The second tab redraws everything with hourly prices.
                        onTabClick(false);
                        displayClusterMarkers();
                    }
                }
        );
    }

    private void onTabClick(boolean priceIsDay) {
        for (Place parking : PlacesManager.getInstance().getPlaces()) {
            // Only parkings without a recorded marker are drawn, so repeated calls after camera
            // moves add just the new ones.
            if (!markedParkingIds.contains(parking.getId())) {
                boolean primary = false;
                // The parking matching placeSelected is drawn green and becomes markerSelected.
                if (placeSelected != null) {
                    if (parking.getId() == placeSelected.getId()) {
                        primary = true;
                    }
                }
                // A failure on one parking is logged, and the remaining parkings are still drawn.
                try {
                    Marker marker = addMarker(parking, priceIsDay, primary);
                    if (marker != null) {
                        markedParkingIds.add(parking.getId());
                        if (primary)
                            markerSelected = marker;
                    }
                } catch (Exception e) {
                    Timber.d("Error displaying marker %s", parking.getName());
                }

            }
        }
    }

    private void comeBackToPreviousPosition() {
        // Animates back to the saved camera, keeping its zoom, tilt and bearing.
        if (previousCameraPosition != null) {
            CameraUpdate center =
                    CameraUpdateFactory.newCameraPosition(previousCameraPosition);
            mMap.animateCamera(center);

        }


    }

    private void enabledDisabledMap(boolean value) {
        if (mMap != null) {
            mMap.getUiSettings().
                    setZoomGesturesEnabled(value);
            mMap.getUiSettings().
                    setScrollGesturesEnabled(value);
            mMap.getUiSettings().
                    setTiltGesturesEnabled(value);
            mMap.getUiSettings().
                    setRotateGesturesEnabled(value);
            if (value) {
                mMap.setOnMarkerClickListener(this);
            } else {
                // While the map is disabled, this listener returns true for every tap, so neither
                // onMarkerClick nor the default behaviour runs.
                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        return true;
                    }
                });
            }
        }
    }


    /**
     * Otto delivers this only while the fragment is registered, between onResume and onPause.
     */
    @Subscribe
    public void onLoginAndHaveAReserve(LoginOkEvent event) {
        openNormalOrLongStayReservation();
    }

    @Subscribe
    public void onPromotionsUpdated(PromotionsUpdatedEvent event) {
        updatePromotionsBadge();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits events to the resumed state. The
        // badge is refreshed directly because updates sent while paused are missed.
        BusProvider.getInstance().register(this);

        updatePromotionsBadge();

    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    private void openLongStayParking(Place parking) {
        if (getActivity() != null && parking != null) {
            Timber.d("openLongStayParking: " + parking.getId());
            // The parking id is passed as a string extra under the key "parking_id".
            startActivity(ParkingsViajerosStep1Activity.createIntent(getActivity(),
                    "parking_id",
                    String.valueOf(parking.getId())));
        }

    }


    private void addLongStayMarker(String id, LatLng item, ParkingLongStayType type) {
        int markerResId = 0;
        // ESTACION and PUERTO share the train drawable. The marker is neither returned nor
        // recorded in markedParkingIds.
        switch (type) {
            case AEROPUERTO:
                markerResId = R.drawable.marker_parking_airport;
                break;
            case ESTACION:
            case PUERTO:
                markerResId = R.drawable.marker_parking_train;
                break;
        }
        MarkerOptions marker = new MarkerOptions();
        marker.position(item);
        marker.title(id);
        marker.icon(BitmapDescriptorFactory.fromResource(markerResId));
        mMap.addMarker(marker);
    }


    private void updateParkingList(Double lat, Double lng, float zoomLevel) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The zoom is truncated, so 15.7 becomes 15.
        PlacesManager.getInstance().updatePlaces(lat, lng, (int) zoomLevel, new ApiListener<List<Place>>() {

            @Override
            public void onResponse(List<Place> placesResponse) {

                // The redraw reads PlacesManager's list rather than placesResponse, and it runs
                // only while the fragment is attached and its views are bound. The selected tab
                // decides between day and hour prices.
                if (getActivity() != null && mMap != null && myTabs != null && isAdded()) {
                    onTabClick(myTabs.isDailyPrice());
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailed(String error, Throwable exception) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateParkingList() {
        // Fetches around the user's stored location at the current zoom, rather than around the
        // camera target.
        updateParkingList(session.getMyLat(), session.getMyLng(), mMap.getCameraPosition().zoom);
    }

    private Reservation getReserve() {
        return ReservationsManager.getInstance().getSelectedReservation();
    }

    //RESERVAS EN CURSO
    public boolean openNormalOrLongStayReservation() {
        //NORMAL RESERVA
        if (getReserve() != null) {
            // Only the normal selected reservation is handled here. The method returns true as
            // soon as one exists, before its place has arrived. The callback then records the
            // place as placeSelected and opens its details with the camera on it.
            PlacesManager.getInstance().getPlace(getReserve().getPlaceId(), new PlacesManager.Callback() {
                @Override
                public void onPlaceAvailable(Place place) {
                    if (place != null) {
                        placeSelected = place;
                        openDetailsFragment(place);
                    } else {
                        Timber.e("Something is wrong as couldn't get a reservation place");
                    }
                }
            });
            return true;
        }
        return false;
    }

    public void openParkingDetailFromFavorites(int placeId) {
        // A place already in the loaded list opens at once. Otherwise it is fetched, and a null
        // result opens nothing. No marker is passed, so none is removed.
        for (Place place : PlacesManager.getInstance().getPlaces()) {
            if (place.getId() == placeId) {
                tryOpenDetailsFragmentAndUpdateMarker(place, null);
                return;
            }
        }
        PlacesManager.getInstance().getPlaceAndUpdate(placeId, new PlacesManager.Callback() {
            @Override
            public void onPlaceAvailable(Place place) {
                if (place != null) {
                    tryOpenDetailsFragmentAndUpdateMarker(place, null);
                }
            }
        });
    }

    /**
     * The parameter shadows the field: it is the clicked marker, or null when opened from
     * favourites. When a reservation takes over, markers are left alone. Otherwise the previous
     * selection, unless it is the same place, is redrawn unselected, the new place is drawn green,
     * and the clicked marker is removed.
     */
    private void tryOpenDetailsFragmentAndUpdateMarker(Place place, Marker markerSelected) {
        if (place != null) {
            // tryOpenDetailsFragment returns true when a selected reservation was shown instead,
            // and in that case the markers are left as they are.
            if (!tryOpenDetailsFragment(place)) {
                if (this.markerSelected != null) {
                    if (placeSelected != null) {
                        this.markerSelected.remove();
                        //Vuelvo a pintar el marker anterior sin seleccionar
                        if (placeSelected.getId() != place.getId())
                            addMarker(placeSelected, myTabs.isDailyPrice(), false);
                    }
                }
                //Cambio el icono del marker seleccionado en verde
                placeSelected = place;
                // Uses the selected tab's price type, so the green marker matches the other
                // markers.
                this.markerSelected = addMarker(place, myTabs.isDailyPrice(), true);
                if (markerSelected != null) markerSelected.remove();
            }
        }

    }


    //Reservas en curso Larga Duración
    private void openReserveLongStayFragment() {
        // Reads the current long-stay reservation from the application object, then jumps the
        // camera to its parking at DEFAULT_ZOOM.
        ReservationsResponse longStayReservation = ((ParkingKongApplication) getActivity().getApplication()).getCurrentLongStayReservation();
        createReserveLongStayFragment(longStayReservation);
        moveOrAnimateCamera(longStayReservation.getParkingLatLng(), Boolean.TRUE);
    }

    private void createReserveLongStayFragment(ReservationsResponse longStayReservation) {
        // The old panel stops polling before it is replaced.
        if (basePanelFragment != null) {
            basePanelFragment.stopPooling();
        }
        frameLayout.setVisibility(View.VISIBLE);
        basePanelFragment = ReserveLongStayPanelFragment.newInstance(longStayReservation, this);
        getChildFragmentManager().beginTransaction().replace(R.id.detail_frame, basePanelFragment).commitAllowingStateLoss();

    }

    private boolean isReserveLongStayActive() {
        ParkingKongApplication app = (ParkingKongApplication) getActivity().getApplication();
        // True only when the long-stay panel is showing and the application still holds a
        // long-stay reservation.
        return basePanelFragment != null && basePanelFragment instanceof ReserveLongStayPanelFragment && app.getCurrentLongStayReservation() != null;
    }


    @Subscribe
    public void onLogout(LogoutEvent logoutEvent) {
        // If no panel collapsed, the frame is hidden directly.
        if (!closeDetails()) {
            frameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Make sure that container activity implement the callback interface
        try {
            // An activity that does not implement MapOrListFragmentListener fails attachment with
            // a ClassCastException whose message includes the activity.
            mListener = (MapOrListFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MenuFragmentListener");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callback reaches a detached activity.
        mListener = null;
    }

    //TRY OPEN

    private boolean isCurrentReserveActive() {
        // This method acts as well as returning a flag. With a selected reservation, an open
        // details panel is slid up, or else the reservation's place is fetched and its details
        // opened. Either way the caller skips its own panel.
        if (getReserve() != null) {
            if (basePanelFragment != null && basePanelFragment instanceof ParkingDetailsPanelFragment) {
                basePanelFragment.slideUp();
            } else {
                PlacesManager.getInstance().getPlace(getReserve().getPlaceId(), new PlacesManager.Callback() {
                    @Override
                    public void onPlaceAvailable(Place place) {
                        if (place != null) {
                            openDetailsFragment(place);
                        } else {
                            Timber.e("Something is wrong as couldn't get a reservation place");
                        }
                    }
                });
            }
            return true;
        }
        return false;
    }

    public boolean tryOpenDetailsFragment(Place place) {
        // Returns false after opening the given place's details, and true when the reservation was
        // shown instead.
        if (!isCurrentReserveActive()) {
            createOrUpdateParkingDetailsFragment(place);
            return false;
        } else {
            return true;
        }
    }

    private void openDetailsFragment(Place place) {
        createOrUpdateParkingDetailsFragment(place);
        // true makes an instant move at DEFAULT_ZOOM.
        moveOrAnimateCamera(new LatLng(place.getLocation().getLatitude(), place.getLocation().getLongitude()), true);
    }


    private void moveOrAnimateCamera(LatLng latLng, boolean apply) {
        if (mMap != null) {
            // true jumps to latLng at DEFAULT_ZOOM. false animates there and keeps the current
            // zoom.
            if (apply) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
            } else {
                mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        }
    }

    private void updatePromotionsBadge() {
        // Resets first, so the badge stays hidden and its tag stays null when no promotion
        // qualifies.
        ll_promocion_mapa.setTag(null);
        ll_promocion_mapa.setVisibility(View.GONE);
        for (Promotion promotion : new PromotionsHelper().getLocalPromotions()) {
            // The first local promotion with a positive urban money discount wins. Its amount is
            // shown with a euro sign, and the promotion is stored as the tag for the click
            // handler.
            if (promotion.getMoneyDiscountUrban() != null && promotion.getMoneyDiscountUrban() > 0) {
                tv_importe_promocion_mapa.setText(String.format("%s€", promotion.getMoneyDiscountUrban()));
                ll_promocion_mapa.setTag(promotion);
                ll_promocion_mapa.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @OnClick(R.id.ll_promocion_mapa)
    public void onPromotionsBadgeClick() {
        // The tag is null when no promotion qualified at the last refresh, so taps then do
        // nothing.
        if (ll_promocion_mapa.getTag() != null) {
            Promotion promotion = (Promotion) ll_promocion_mapa.getTag();
            Utils.showAlertDialog(getActivity(),
                    String.format(getString(R.string.mapa_icono_promocion_texto_alerta),
                            promotion.getMoneyDiscountUrban()));
        }
    }


    private void getClusterMarkers() {
        PlacesManager.getInstance().getClusterMarkers(new ApiListener<List<ClusterMarker>>() {
            @Override
            public void onResponse(List<ClusterMarker> response) {
                // The list is stored before drawing, so getClusterMarkerFromMarker and the tab
                // redraws can use it.
                mClusterMarkers = response;
                displayClusterMarkers();
            }

            @Override
            public void onFailed(String error, Throwable exception) {

            }
        });
    }

    private void displayClusterMarkers() {
        if (mClusterMarkers != null) {
            for (ClusterMarker clusterMarker : mClusterMarkers) {
                addClusterMarkerMarker(clusterMarker);
            }
        }
    }

    private void addClusterMarkerMarker(ClusterMarker clusterMarker) {
        MarkerOptions marker = new MarkerOptions();
        marker.position(new LatLng(clusterMarker.getLatitude(), clusterMarker.getLongitude()));
        // The "cluster_id" prefix keeps cluster titles apart from parking titles, which are bare
        // ids. Cluster id 7 gives "cluster_id7".
        marker.title("cluster_id" + clusterMarker.getId());
        marker.icon(BitmapDescriptorFactory.fromResource(clusterMarker.getIconMarker()));
        mMap.addMarker(marker);

    }

    private ClusterMarker getClusterMarkerFromMarker(Marker marker) {
        if (mClusterMarkers != null) {
            for (ClusterMarker clusterMarker : mClusterMarkers) {
                // Rebuilds each cluster's title and compares it with the marker's. Returns null
                // when the list is not loaded or no cluster matches.
                if (("cluster_id" + clusterMarker.getId()).equals(marker.getTitle())) {
                    return clusterMarker;
                }
            }
        }
        return null;
    }

    private void showClusterParkingList(ClusterMarker clusterMarker) {
        // Opens the list of parkings grouped under the tapped cluster.
        startActivity(ClusterParkingListActivity.buildIntent(clusterMarker, getActivity()));
    }

}
