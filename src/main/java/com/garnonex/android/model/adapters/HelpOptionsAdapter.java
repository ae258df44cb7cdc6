/*
 * Shows a fixed list of help option values in a list view, one text row per entry. Positions map
 * straight onto the supplied list, which is kept by reference, so rows follow that list as it
 * stands when the list view asks.
 */
package com.garnonex.android.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnonex.android.R;
import com.garnonex.android.model.enums.HelpOptionType;

import java.util.List;

public class HelpOptionsAdapter extends BaseAdapter {

    private Context context;
    private List<HelpOptionType> helpOptionTypeList;

    public HelpOptionsAdapter(Context context, List<HelpOptionType> helpOptionTypeList) {
        this.context = context;
        this.helpOptionTypeList = helpOptionTypeList;
    }

    @Override
    public int getCount() {
        return helpOptionTypeList.size();
    }

    @Override
    public HelpOptionType getItem(int position) {
        return helpOptionTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a particular option.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row layout is inflated only when the list has no recycled row to offer; otherwise the
        // old row is simply relabelled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_help_option, parent, false);
        }

        HelpOptionType currentMenuItem = getItem(position);
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        textView.setText(currentMenuItem.getStringID());

        return convertView;
    }
}
