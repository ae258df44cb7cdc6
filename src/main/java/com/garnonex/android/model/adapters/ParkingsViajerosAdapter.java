/*
 * Shows a selected long-stay parking and its alternatives in an expandable list whose group
 * headers are invisible, so each parking's products appear as the visible child rows. The list
 * holds the selected parking first and the alternatives after it; when alternatives exist, group 1
 * is an extra group with no parking that draws the "other parkings" label between them. Every
 * count and child lookup goes through getGroup, which maps group positions to list indexes.
 */
package com.garnonex.android.model.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.garnonex.android.R;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;
import com.garnonex.android.net.api.wrappers.long_stay.Product;
import com.garnonex.android.ui.views.adapters.ParkingsViajerosView;
import com.garnonex.android.utils.TextManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ParkingsViajerosAdapter extends BaseExpandableListAdapter {

    private Context context;
    private TextManager textManager;

    private List<ParkingLongStayResponse> list;

    public ParkingsViajerosAdapter(Context context, ParkingLongStayResponse selectedParking) {
        this.context = context;

        // Text management
        this.textManager = new TextManager(context);

        list = new ArrayList<>();
        // With no selected parking the list stays empty and no groups are shown.
        if (selectedParking != null) {
            list.add(selectedParking);
            for (ParkingLongStayResponse p : selectedParking.getAlternativeParkings()) {
                list.add(p);
            }
        }
    }

    @Override
    public int getGroupCount() {
        // With the selected parking and two alternatives the list has 3 entries and this returns
        // 4: parking, label, then the two alternatives.
        return (list.isEmpty() || list.size() == 1) ? list.size() : list.size() + 1; // Add an empty group item to show 'Other parkings'
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The label group has no parking, so it reports no children.
        return (getGroup(groupPosition) != null) ? getGroup(groupPosition).getProducts().size() : 0; // 0 products for empty group
    }

    @Override
    public ParkingLongStayResponse getGroup(int groupPosition) {
        ParkingLongStayResponse response;
        // Positions past 1 are shifted down by one to skip the label group: group 3 reads list
        // index 2.
        if (groupPosition == 0) {
            // Selected parking
            response = list.get(groupPosition);
        } else if (groupPosition == 1) {
            // Empty parking - other parkings label (this avoid to add a label in alternativeParkings at the end of the rest)
            response = null;
        } else {
            // Rest of items
            response = list.get(groupPosition - 1);
        }
        return response;
    }

    @Override
    public Product getChild(int groupPosition, int childPosition) {
        // Needs a group that has a parking; getGroup returns null for the label group.
        return getGroup(groupPosition).getProducts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupTypeCount() {
        return (getGroupCount() > 1) ? 2 : 1;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Only group 1 gets type 2, and only when more than one group exists; every other group is
        // type 1.
        return (getGroupCount() > 1 && groupPosition == 1) ? 2 : 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Timber.d("getGroupView: " + groupPosition + convertView);
        // Type 1 groups get an empty View with a transparent background, so only their
        // children are visible. Type 2 inflates the "other parkings" label.
        if (convertView == null || convertView instanceof ParkingsViajerosView) {
            // A new view is made when none is supplied or the supplied one is a child row; any
            // other recycled view is returned unchanged.
            switch (getGroupType(groupPosition)) {
                case 1:
                    convertView = new View(context);
                    convertView.setBackgroundColor(Color.TRANSPARENT);
                    break;
                case 2:
                    // With no parent given, the layout's root layout parameters are not applied
                    // from a parent.
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_others_parkings, null);
                    break;
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Timber.d("getChildView: " + groupPosition + childPosition + convertView);
        // Any view that is not a child row, such as a recycled group view, is replaced before
        // binding.
        if (convertView == null || !(convertView instanceof ParkingsViajerosView)) {
            convertView = new ParkingsViajerosView(context);
        }

        ((ParkingsViajerosView) convertView).updateView(getGroup(groupPosition), getChild(groupPosition, childPosition), textManager);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
