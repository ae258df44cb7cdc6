/*
 * Feeds pending long-stay reservation responses to a ListView, one ReservasPendientesAdapterView
 * per row, reusing a row when the list offers one of that class.
 */
package com.garnonex.android.model.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.ui.views.adapters.ReservasPendientesAdapterView;

import java.util.List;

/**
 * Pending long-stay reservations. The list has a header view, so callers read items with
 * getItemAtPosition.
 */
public class ReservasPendientesListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, kept by reference; a null list makes getCount throw NullPointerException.
     */
    private List<ReservationsResponse> items;

    public ReservasPendientesListAdapter(Context context, List<ReservationsResponse> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ReservationsResponse getItem(int position) {
        // Indexes the data list directly and ignores the header: with one header view the first
        // reservation sits at list position 1 but adapter position 0, so passing a list position
        // here would return the wrong item or go out of bounds.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView, or one of another class, yields a new row; updateView runs each time
        // so a reused row shows the current reservation.
        ReservasPendientesAdapterView row = convertView instanceof ReservasPendientesAdapterView
                ? (ReservasPendientesAdapterView) convertView : new ReservasPendientesAdapterView(context);
        row.updateView(getItem(position));
        return row;
    }
}
