/*
 * Turns a shuttle schedule response into a flat list of display lines: a working-days section,
 * then a weekend section, each with a header, the column names, one line per day entry and, when
 * there are comments, a footer carrying the comments and phone. Each line's type picks its layout
 * through ShuttleScheduleItemController, which also fills the row, and no row can be clicked.
 */
package com.garnonex.android.model.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnonex.android.R;
import com.garnonex.android.model.enums.ShuttleScheduleLineType;
import com.garnonex.android.net.api.wrappers.shuttleschedule.ShuttleScheduleResponse;
import com.garnonex.android.ui.views.controllers.ShuttleScheduleItemController;

import java.util.ArrayList;
import java.util.List;

public class ShuttleScheduleAdapter extends BaseAdapter {

    private Context context;
    private List<ShuttleScheduleItem> items;

    public ShuttleScheduleAdapter(Context context, ShuttleScheduleResponse schedule) {
        this.context = context;
        items = new ArrayList<ShuttleScheduleItem>();

        // A null schedule leaves the list empty.
        if (schedule != null) {
            List<String> columnsNames = schedule.getColumnsNames();

            // Header 1
            items.add(new ShuttleScheduleItem(ShuttleScheduleLineType.HEADER, context.getString(R.string.shuttleschedule_header_1)));

            // Column names
            items.add(new ShuttleScheduleItem(ShuttleScheduleLineType.COLUMS_NAMES, columnsNames));

            // Days
            String[] workingDays = schedule.getSchedule().getWorkingDays();
            // One line per entry of the working days array, its content taken from
            // getLineWorkingDays with the same index. Example: three working-day entries, two
            // weekend entries and comments give 1+1+3+1 plus 1+1+2+1, so 11 lines.
            for (int i = 0; i < workingDays.length; i ++) {
                items.add(new ShuttleScheduleItem(ShuttleScheduleLineType.ITEM, schedule.getSchedule().getLineWorkingDays(i)));
            }

            // Footer
            String comments = schedule.getComments();
            // The footer is added only for non-empty comments; the same text and phone appear
            // under both sections.
            if (!TextUtils.isEmpty(comments)) {
                items.add(new ShuttleScheduleItem(ShuttleScheduleLineType.FOOTER, comments).setPhone(schedule.getPhone()));
            }

            // Header 2
            items.add(new ShuttleScheduleItem(ShuttleScheduleLineType.HEADER, context.getString(R.string.shuttleschedule_header_2)));

            // Column names
            items.add(new ShuttleScheduleItem(ShuttleScheduleLineType.COLUMS_NAMES, columnsNames));

            // Days
            String[] weekend = schedule.getSchedule().getWeekend();
            for (int i = 0; i < weekend.length; i ++) {
                items.add(new ShuttleScheduleItem(ShuttleScheduleLineType.ITEM, schedule.getSchedule().getLineWeekend(i)));
            }

            // Footer
            if (!TextUtils.isEmpty(comments)) {
                items.add(new ShuttleScheduleItem(ShuttleScheduleLineType.FOOTER, comments).setPhone(schedule.getPhone()));
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ShuttleScheduleItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per line type, so each type's getNumber has to fall between zero and this
        // count minus one.
        return ShuttleScheduleLineType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLineType().getNumber();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShuttleScheduleItem item = getItem(position);

        if (convertView == null) {
            // The layout comes from the item only when a new row is made; recycled rows already
            // match because recycling is grouped by view type.
            convertView = LayoutInflater.from(context).inflate(ShuttleScheduleItemController.getLayoutResource(item), parent, false);
        }

        ShuttleScheduleItemController.get(convertView).configure(item);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every line is disabled, so none can be tapped or selected.
        return false;
    }
}
