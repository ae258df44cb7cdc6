/*
 * Feeds a list of reservations to a ListView, drawing each with a reused or newly created
 * HistoryRowView.
 */
package com.garnonex.android.model.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.ui.views.adapters.HistoryRowView;

import java.util.List;

/**
 * History rows over the caller's own list: the activity sorts that list in place and then calls
 * notifyDataSetChanged.
 */
public class HistoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * The same list object the caller holds, so a sort done there changes what getItem returns
     * without any call into this adapter.
     */
    private List<Reservation> items;

    public HistoryAdapter(Context context, List<Reservation> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Reservation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after a re-sort the same id names a different reservation.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a HistoryRowView is recycled; every call reconfigures it, since a reused row still
        // shows the reservation it was last given.
        HistoryRowView row = convertView instanceof HistoryRowView ? (HistoryRowView) convertView : new HistoryRowView(context);
        row.configure(getItem(position));
        return row;
    }
}
