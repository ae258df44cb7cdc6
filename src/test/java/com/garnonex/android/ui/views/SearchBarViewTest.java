/*
 * Types into the map's search field, then checks the suggestion list, the marker and camera for a
 * chosen place, and the empty cases. The open helper builds the main activity after giving the
 * host a location. The type helper expands the search view and returns its text field, so tests
 * can read the adapter and call the click listener directly.
 */
package com.garnonex.android.ui.views;

import android.support.v7.widget.SearchView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.Steps;
import com.garnonex.android.ui.MapSteps;
import com.garnonex.android.ui.activities.MainActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 9: search a place and centre the map on it. */
@RunWith(RobolectricTestRunner.class)
public class SearchBarViewTest {

    @Test
    public void searchPlaceCentresMap() {
        MainActivity main = open();
        GoogleMap map = Steps.map(main);
        final AutoCompleteTextView text = type(main, "estacion");
        // Waits up to 5 s for the suggestions to load; this query gives three rows.
        Host.idleUntil(() -> text.getAdapter() != null && text.getAdapter().getCount() == 3, 5000);
        ListAdapter rows = text.getAdapter();
        int sants = -1;
        // Finds the row whose primary text is the station, read with no styling applied.
        for (int i = 0; i < rows.getCount(); i++) {
            if ("Estación de Sants".contentEquals(((AutocompletePrediction) rows.getItem(i)).getPrimaryText(null))) {
                sants = i;
            }
        }
        // Calls the click listener directly with the found position, as a tap on that row would.
        text.getOnItemClickListener().onItemClick(null, null, sants, sants);
        Marker marker = MapSteps.awaitMarker(map, "Estación de Sants");
        assertNotNull(marker);
        Host.idleFor(200);
        // Choosing the place centres the camera on its coordinates at zoom 16; zoom is a float,
        // compared with delta 0.
        assertEquals(new LatLng(41.3793, 2.1404), map.getCameraPosition().target);
        assertEquals(16, map.getCameraPosition().zoom, 0);
    }

    /** Under 2 characters nothing is asked; an answer without a place shows search_empty. */
    @Test
    public void shortTextOrEmptyAnswerLeavesMap() {
        MainActivity main = open();
        AutoCompleteTextView text = type(main, "s");
        // A one-letter query is below the two-character minimum, so after 1.5 s no adapter has
        // been set.
        Host.idleFor(1500);
        assertNull(text.getAdapter());

        GoogleApiClient client = new GoogleApiClient.Builder(main).addApi(Places.GEO_DATA_API).build();
        client.connect();
        // Asks for a place with no ids and hands the answer to the search bar view, which is the
        // result callback, to reach its no-place branch.
        Places.GeoDataApi.getPlaceById(client).setResultCallback((SearchBarView) main.findViewById(R.id.search_view));
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        assertEquals(main.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());
        // Only numeric parking titles or cluster titles remain, so no marker was added for the
        // empty answer.
        for (Marker marker : Steps.map(main).getMarkers()) {
            assertTrue(marker.getTitle().matches("\\d+|cluster_id\\d+"));
        }
    }

    private static MainActivity open() {
        // Called only for its effect, before the activity is built; setup() then runs the activity
        // through create, start and resume.
        Host.backend();
        Host.giveLocation(Host.LAT, Host.LNG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idleFor(500);
        return main;
    }

    private static AutoCompleteTextView type(MainActivity main, String query) {
        SearchView searchView = (SearchView) main.findViewById(R.id.search_view_map);
        // Expands the search view and sets the query without submitting it.
        searchView.setIconified(false);
        searchView.setQuery(query, false);
        // search_src_text is the AutoCompleteTextView inside the support SearchView.
        return (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
    }
}
