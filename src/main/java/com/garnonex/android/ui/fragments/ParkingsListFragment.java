/*
 * Lists the known parkings with a search bar and two sort tabs, and reports choices to the hosting
 * activity. The activity must implement MapOrListFragmentListener and is held from onAttach to
 * onDetach. View setup copies PlacesManager's places into a list shared with the adapter, and each
 * tab sorts that list in place and refreshes the adapter. Tapping a place or a search result opens
 * it on the map through the listener, while tapping a string item starts
 * ParkingsViajerosStep1Activity.
 */
package com.garnonex.android.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.managers.PlacesManager;
import com.garnonex.android.model.adapters.ParkingsAdapter;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.enums.PublicParkingRowType;
import com.garnonex.android.model.enums.SearchBarType;
import com.garnonex.android.ui.activities.viajeros.ParkingsViajerosStep1Activity;
import com.garnonex.android.ui.views.MyTabs;
import com.garnonex.android.ui.views.SearchBarView;
import com.garnonex.android.utils.listeners.MapOrListFragmentListener;
import com.garnonex.android.utils.listeners.SearchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ParkingsListFragment extends Fragment {

    private MapOrListFragmentListener mListener;
    private ParkingsAdapter adapter;
    /**
     * Shared with the adapter, so sorting this list reorders the rows the adapter shows.
     */
    private List<Place> listaParkings;

    @InjectView(R.id.list_view_parkings) ListView list_view_parkings;
    @InjectView(R.id.search_view) SearchBarView search_view;
    @InjectView(R.id.myTabs) MyTabs myTabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.public_parkings_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.inject(ParkingsListFragment.this, view);
        configureViews();
        setListenersToViews();
    }

    private void configureViews() {

        // onAttach runs before the view is created, so mListener already holds the host activity
        // when the search bar receives it.
        search_view.init(SearchBarType.LIST, mListener);

        // Copying into a new ArrayList gives the fragment its own list to sort, so the tabs never
        // reorder the manager's collection.
        listaParkings = new ArrayList<>();
        for (Place parking : PlacesManager.getInstance().getPlaces()) {
            listaParkings.add(parking);
        }

        adapter = new ParkingsAdapter(getActivity(), listaParkings);
        list_view_parkings.setAdapter(adapter);

        myTabs.configureFirstTab(R.string.tab_precio, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortByPrice(listaParkings, adapter);
            }
        });
        myTabs.configureSecondTab(R.string.tab_distancia, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortByDistance(listaParkings, adapter);
            }
        });

    }

    @OnClick(R.id.iv_menu_icon)
    public void onMenuIconClick() {
        if (mListener != null) {
            mListener.openMenu();
        }
    }

    @OnItemClick(R.id.list_view_parkings)
    public void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A Place item opens the map only when a listener is attached. A String item is passed as
        // the city to the next activity, and any other item is ignored.
        Object item = adapter.getItem(position);
        if(item instanceof Place && mListener != null){
            mListener.launchMapFragment((Place)item);
        } else if (item instanceof String){
            startActivity(ParkingsViajerosStep1Activity.createIntent(getActivity(), "parking_city", (String)item));
        }
    }

    private void setListenersToViews() {
        search_view.setListener(new SearchListener() {
            @Override
            public void onSearchComplete(ArrayList<com.google.android.gms.location.places.Place> placeResults) {
                // Only the first search result is used; null or empty results do nothing.
                if (placeResults != null && !placeResults.isEmpty()) {
                    if (mListener != null) {
                        mListener.launchMapFragment(placeResults.get(0));
                    }
                }
            }

            @Override
            public void onLoadingSearch(boolean loading) {

            }
        });
    }

    private void sortByPrice(List<Place> listaParkings, ParkingsAdapter adapter) {
        Collections.sort(listaParkings, new Comparator<Place>() {
            @Override
            public int compare(Place p1, Place p2) {
                // Sorts by ascending hourly price, so the cheapest parking comes first. The row
                // type switches to price before the adapter redraws.
                return Double.compare(p1.getHourlyPrice(), p2.getHourlyPrice());
            }
        });
        adapter.setRowType(PublicParkingRowType.PRICE);
        adapter.notifyDataSetChanged();
    }

    private void sortByDistance(List<Place> listaParkings, ParkingsAdapter adapter) {
        Collections.sort(listaParkings, new Comparator<Place>() {
            @Override
            public int compare(Place p1, Place p2) {
                // Sorts ascending by the session's getDistanceTo for each place's coordinates. The
                // distance is recomputed for both places on every comparison.
                return Double.compare(ParkingKongApplication.getSession().getDistanceTo(p1.getLocation().getLatitude(), p1.getLocation().getLongitude()),
                        ParkingKongApplication.getSession().getDistanceTo(p2.getLocation().getLatitude(), p2.getLocation().getLongitude()));
            }
        });
        adapter.setRowType(PublicParkingRowType.DISTANCE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.reset(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (MapOrListFragmentListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message, so a host that does not implement the listener fails at
            // attach time.
            throw new ClassCastException(activity.toString() + " must implement MenuFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later clicks or search results skip the listener through the null checks
        // rather than reaching a detached activity.
        mListener = null;
    }
}
