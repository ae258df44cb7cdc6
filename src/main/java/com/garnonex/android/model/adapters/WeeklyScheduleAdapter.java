/*
 * Shows a list of preformatted strings, one per ListView row inflated from item_weekly_schedule,
 * with every row disabled.
 */
package com.garnonex.android.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnonex.android.R;

import java.util.List;

/**
 * Read-only list of a product's opening hours, one weekday per row.
 */
public class WeeklyScheduleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; the strings arrive already formatted, one per weekday.
     */
    private List<String> items;

    public WeeklyScheduleAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is reused as is, which depends on this adapter having a single
        // view type; the root of item_weekly_schedule must be a TextView or the cast below throws
        // ClassCastException.
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params, while the ListView does the attaching itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_weekly_schedule, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }

    /**
     * Returning false for every position makes rows ignore taps and selection.
     */
    @Override
    public boolean isEnabled(int position) {
        // Nothing to pick, like the shuttle timetable.
        return false;
    }
}
