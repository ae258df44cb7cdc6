/*
 * Row 0 is a prompt and every other row i is the wrapped adapter's row i - 1, for views, items and
 * ids. Row 0 appears as a text row in the closed spinner, as a blank view in the drop-down, and is
 * disabled, so a selection at 0 means nothing was chosen. Observers are registered on the wrapped
 * adapter, so its data changes reach the spinner directly.
 */
package org.holoeverywhere;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.garnonex.android.R;

/**
 * Wraps a spinner adapter and puts a prompt row at position 0, so position i shows the wrapped
 * item i - 1. The prompt is a TextView (callers set errors on it) and cannot be picked from the
 * drop-down.
 */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {

    /**
     * This is the shift taken off every delegated position: with 3 wrapped items getCount is 4,
     * and position 2 reads wrapped item 1.
     */
    private static final int EXTRA = 1;

    private final SpinnerAdapter adapter;
    private final Context context;
    private final int promptRes;

    /**
     * Wraps the string array as plain spinner rows.
     */
    public NothingSelectedSpinnerAdapter(Context context, int promptRes, int stringArrayRes) {
        // The helper is static because nothing can run before this(); it gives the plain rows the
        // simple layout and the drop-down its own layout.
        this(createArrayAdapter(context, stringArrayRes), context, promptRes);
    }

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, Context context, int promptRes) {
        this.adapter = adapter;
        this.context = context;
        this.promptRes = promptRes;
    }

    private static SpinnerAdapter createArrayAdapter(Context context, int stringArrayRes) {
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(context, stringArrayRes, R.layout.spinner_simple_item);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        return arrayAdapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are not reused across the prompt and the items, which have different layouts.
        if (position == 0) {
            // The prompt is inflated fresh on each call with attachToRoot false, and convertView
            // is ignored here and below.
            TextView prompt = (TextView) LayoutInflater.from(context).inflate(R.layout.spinner_simple_item, parent, false);
            prompt.setText(promptRes);
            return prompt;
        }
        return adapter.getView(position - EXTRA, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // Drop-down row 0 is an empty View with no content, and it is also disabled.
            return new View(context);
        }
        return adapter.getDropDownView(position - EXTRA, null, parent);
    }

    @Override
    public int getCount() {
        return adapter.getCount() + EXTRA;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - EXTRA);
    }

    @Override
    public int getItemViewType(int position) {
        // IGNORE_ITEM_VIEW_TYPE keeps the list from recycling these views, which matches passing
        // null as convertView to the wrapped adapter.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The prompt's id is 0 - EXTRA = -1, and other rows take the wrapped id.
        return position >= EXTRA ? adapter.getItemId(position - EXTRA) : position - EXTRA;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        // It is never empty: with 0 wrapped items the count is still 1, because of the prompt.
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled row by row, and only row 0 answers false.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }
}
