/*
 * Feeds navigation drawer entries to a list, drawing each as a NavigationDrawerRowView that fills
 * itself from its entry. The adapter keeps the caller's list object, and updateList refills that
 * same object before asking the list to redraw.
 */
package com.garnonex.android.model.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnonex.android.model.enums.NavigationDrawerType;
import com.garnonex.android.ui.views.adapters.NavigationDrawerRowView;

import java.util.List;

public class NavigationDrawerAdapter extends BaseAdapter {

    private List<NavigationDrawerType> menu_items = null;
    private Context context = null;

    public NavigationDrawerAdapter(Context context, List<NavigationDrawerType> menu_items) {
        this.context = context;
        this.menu_items = menu_items;
    }

    @Override
    public int getCount() {
        return menu_items.size();
    }

    @Override
    public NavigationDrawerType getItem(int position) {
        return menu_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final NavigationDrawerType currentMenuItem = getItem(position);

        // Only a brand-new row is created here; a recycled one is cast back and reused, which
        // assumes every row handed back is a NavigationDrawerRowView.
        if (convertView == null) {
            convertView = new NavigationDrawerRowView(context);
        }

        ((NavigationDrawerRowView)convertView).updateView(currentMenuItem);

        return convertView;
    }

    /**
     * Clears and refills the list received in the constructor instead of swapping references, so
     * the caller's list changes too; notifyDataSetChanged then redraws with the new count.
     */
    public void updateList(List<NavigationDrawerType> newlist) {
        menu_items.clear();
        menu_items.addAll(newlist);
        notifyDataSetChanged();
    }
}
