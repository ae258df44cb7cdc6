/*
 * Feeds a list of promotions to a ListView as PromotionsRowView rows, telling each row whether it
 * sits at an odd position.
 */
package com.garnonex.android.model.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnonex.android.model.classes.users.Promotion;
import com.garnonex.android.ui.views.adapters.PromotionsRowView;

import java.util.List;

/**
 * Promotion table rows; every second row uses the alternate background.
 */
public class PromotionsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference to the caller's list; a null list makes getCount throw
     * NullPointerException.
     */
    private List<Promotion> items;

    public PromotionsAdapter(Context context, List<Promotion> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Promotion getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The activity also calls this with a null convertView to measure each row.
        PromotionsRowView row = convertView instanceof PromotionsRowView ? (PromotionsRowView) convertView : new PromotionsRowView(context);
        // The flag is recomputed from the position on every call, so a reused row always gets the
        // right background: positions 0 and 2 give false, 1 and 3 give true.
        row.updateView(getItem(position), position % 2 == 1);
        return row;
    }
}
