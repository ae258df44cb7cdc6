/*
 * Holds one schedule line: its type and either a list of strings or a single text, plus an
 * optional phone; getStrings gives both forms back as a list.
 */
package com.garnonex.android.model.adapters;

import com.garnonex.android.model.enums.ShuttleScheduleLineType;

import java.util.ArrayList;
import java.util.List;

/**
 * Item for shuttle schedule list model
 */
public class ShuttleScheduleItem {
    private ShuttleScheduleLineType lineType;
    private List<String> strings;
    private String phone;
    private String text;

    public ShuttleScheduleItem(ShuttleScheduleLineType type, List<String> strings) {
        lineType = type;
        this.strings = strings;
    }

    public ShuttleScheduleItem(ShuttleScheduleLineType type, String text) {
        lineType = type;
        this.text = text;
    }

    public ShuttleScheduleLineType getLineType() {
        return lineType;
    }

    public List<String> getStrings() {
        // A text-only item is wrapped once into a one-element list, which is then kept and
        // returned on later calls.
        if (strings == null) {
            strings = new ArrayList<String>();
            strings.add(text);
        }
        return strings;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the item itself so the call can be chained onto the constructor.
     */
    public ShuttleScheduleItem setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
