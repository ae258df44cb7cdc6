/*
 * The caller picks a layout per line type with getLayoutResource, then get() binds the controller
 * cached in the row's tag and configure() fills it from the item's strings. Header and footer
 * lines use tvText, the footer also tvPhone, and every other line type rebuilds the cells of
 * llCells. Which views exist depends on that layout choice, so configure must be called with an
 * item whose line type matches the layout the view was inflated from.
 */
package com.garnonex.android.ui.views.controllers;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonex.android.R;
import com.garnonex.android.model.adapters.ShuttleScheduleItem;
import com.garnonex.android.model.enums.ShuttleScheduleLineType;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;

import java.util.List;

/**
 * Row of the shuttle timetable. Headers and footers hold one text (the footer also a phone to
 * dial); column-name and day rows hold one cell per string.
 */
public class ShuttleScheduleItemController {

    /**
     * Each field is read only for the line types whose layout holds it: tvText for HEADER and
     * FOOTER, tvPhone for FOOTER, llCells for every other type.
     */
    private TextView tvText;
    private TextView tvPhone;
    private LinearLayout llCells;

    private ShuttleScheduleItemController(View view) {
        tvText = (TextView) view.findViewById(R.id.tv_shuttle_text);
        tvPhone = (TextView) view.findViewById(R.id.tv_shuttle_phone);
        llCells = (LinearLayout) view.findViewById(R.id.ll_shuttle_cells);
    }

    /**
     * Every type other than HEADER and FOOTER, column names and day rows alike, shares the row
     * layout.
     */
    public static int getLayoutResource(ShuttleScheduleItem item) {
        switch (item.getLineType()) {
            case HEADER:
                return R.layout.item_shuttle_schedule_header;
            case FOOTER:
                return R.layout.item_shuttle_schedule_footer;
            default:
                return R.layout.item_shuttle_schedule_row;
        }
    }

    /**
     * The controller is kept in the view's tag, so a recycled row reuses it.
     */
    public static ShuttleScheduleItemController get(View view) {
        if (!(view.getTag() instanceof ShuttleScheduleItemController)) {
            view.setTag(new ShuttleScheduleItemController(view));
        }
        return (ShuttleScheduleItemController) view.getTag();
    }

    public void configure(ShuttleScheduleItem item) {
        List<String> strings = item.getStrings();
        switch (item.getLineType()) {
            case HEADER:
                // Only the first string is shown; an empty list throws IndexOutOfBoundsException
                // here.
                tvText.setText(strings.get(0));
                break;
            case FOOTER:
                tvText.setText(strings.get(0));
                configurePhone(item.getPhone());
                break;
            default:
                // A recycled row still holds the cells of its previous item, so they are cleared
                // before the new ones are added.
                llCells.removeAllViews();
                for (String cell : strings) {
                    FontableTextView tvCell = new FontableTextView(llCells.getContext());
                    tvCell.setText(cell);
                    if (item.getLineType() == ShuttleScheduleLineType.COLUMS_NAMES) {
                        // Keeps the cell's current font and adds the bold style, so the header row
                        // of column names stands out.
                        tvCell.setTypeface(tvCell.getTypeface(), Typeface.BOLD);
                    }
                    // Width 0 with weight 1 splits the row evenly whatever the text length; four
                    // strings give each cell a quarter of the width.
                    llCells.addView(tvCell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                }
                break;
        }
    }

    private void configurePhone(final String phone) {
        // Visibility is set on both branches because a recycled footer may carry the state of
        // another item.
        if (TextUtils.isEmpty(phone)) {
            tvPhone.setVisibility(View.GONE);
            return;
        }
        tvPhone.setVisibility(View.VISIBLE);
        tvPhone.setText(phone);
        // The listener is replaced on each bind and captures this item's number.
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openPhoneDialer(v.getContext(), phone);
            }
        });
    }
}
