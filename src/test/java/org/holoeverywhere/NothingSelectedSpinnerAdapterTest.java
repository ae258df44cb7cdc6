/*
 * Checks that NothingSelectedSpinnerAdapter puts a disabled prompt row, taken from a string
 * resource, at position 0 and shifts the wrapped adapter's items up by one. The second test gets
 * the same shape from a string-array resource through the three-argument constructor.
 */
package org.holoeverywhere;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnonex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NothingSelectedSpinnerAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void promptAtZeroThenWrappedItemsShiftedByOne() {
        ArrayAdapter<CharSequence> wrapped = new ArrayAdapter<CharSequence>(context, R.layout.spinner_simple_item);
        wrapped.add("16");
        wrapped.add("17");
        NothingSelectedSpinnerAdapter adapter = new NothingSelectedSpinnerAdapter(wrapped, context, R.string.ano_caducidad);
        FrameLayout parent = new FrameLayout(context);

        // Two wrapped items plus the prompt make 3. Position 0 has no item and its view shows
        // ano_caducidad, while positions 1 and 2 map to wrapped items 0 and 1.
        assertEquals(3, adapter.getCount());
        assertNull(adapter.getItem(0));
        assertFalse(adapter.isEnabled(0));
        assertEquals(context.getString(R.string.ano_caducidad), ((TextView) adapter.getView(0, null, parent)).getText().toString());

        assertEquals("16", adapter.getItem(1));
        assertEquals("17", adapter.getItem(2));
        assertTrue(adapter.isEnabled(2));
        assertEquals("17", ((TextView) adapter.getView(2, null, parent)).getText().toString());
    }

    @Test
    public void stringArrayConstructorWrapsTheArray() {
        String[] months = context.getResources().getStringArray(R.array.meses);
        NothingSelectedSpinnerAdapter adapter = new NothingSelectedSpinnerAdapter(context, R.string.mes_caducidad, R.array.meses);

        // For an array of n months the count is n + 1, and the last month sits at position n, not
        // n - 1.
        assertEquals(months.length + 1, adapter.getCount());
        assertEquals(months[0], adapter.getItem(1).toString());
        assertEquals(months[months.length - 1], adapter.getItem(months.length).toString());
    }
}
