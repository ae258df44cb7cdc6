/*
 * A Robolectric test of the parkings list. The settings screen saves the list as the first screen,
 * then the app starts on it. The test sorts the rows by price and then by distance, checking the
 * text of each row, and taps the first row to open its details on the map.
 */
package com.garnonex.android.ui.fragments;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.ui.MapSteps;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 11: the parkings list, chosen as first screen in the settings, sorted by price or distance; a row opens its details on the map. */
@RunWith(RobolectricTestRunner.class)
public class ParkingsListFragmentTest {

    @Test
    public void listSortsByPriceOrDistance() {
        // Host.backend() is called only for its side effect of setting up the stubbed backend
        // before any activity starts.
        Host.backend();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Picking radioLista and saving stores the choice, and that choice makes startApp open on
        // the list frame.
        settings.findViewById(R.id.radioLista).performClick();
        settings.findViewById(R.id.btnSave).performClick();

        MainActivity main = MapSteps.startApp();
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_frame).getVisibility());
        View screen = main.findViewById(R.id.list_frame);
        ListView list = (ListView) screen.findViewById(R.id.list_view_parkings);

        screen.findViewById(R.id.tv_historial_comprobante).performClick();
        // Price order is ascending, from 2.2 € to 5.0 €. The row strings come from rows, so each
        // is name, a space, then value.
        assertEquals(Arrays.asList("Parking Barceloneta 2.2 €", "Parking Sagrada Familia 2.5 €", "Parking Catalunya 2.9 €",
                "Airport Parking Shuttle 4.0 €", "Airport Valet Parking 5.0 €"), rows(list));

        screen.findViewById(R.id.tv_historial_fecha).performClick();
        assertEquals(Arrays.asList("Parking Catalunya 0.4 km", "Parking Barceloneta 1.5 km", "Parking Sagrada Familia 2.1 km",
                "Airport Valet Parking 11.9 km", "Airport Parking Shuttle 12.8 km"), rows(list));

        // After the distance sort, position 0 is Parking Catalunya at 0.4 km. A null view is
        // enough because only the position and id are passed to the listener.
        list.performItemClick(null, 0, 0);
        Host.idleFor(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.map_frame).getVisibility());
        assertEquals("Parking Catalunya", ((TextView) main.findViewById(R.id.tv_parking_name)).getText().toString());
    }

    /** Name and value of each parking row, as the list shows them. */
    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Place) {
                View row = adapter.getView(i, null, list);
                rows.add(((TextView) row.findViewById(R.id.tv_public_parking_name)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_public_parking_value)).getText());
            }
        }
        return rows;
    }
}
