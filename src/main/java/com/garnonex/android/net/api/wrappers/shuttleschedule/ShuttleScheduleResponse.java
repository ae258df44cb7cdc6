/*
 * Holds a shuttle timetable Jackson maps from JSON and turns it into table rows. Schedule keeps
 * comma-separated departure times for working days and weekends, and each Terminal carries a
 * minute offset for each kind of day. getColumnsNames gives the header row: the product name, then
 * each terminal name. getLineWorkingDays and getLineWeekend each build one row by adding every
 * terminal's offset to a departure time. productName does not come from the JSON, so
 * setProductName must be called first, or the first header is null.
 */
package com.garnonex.android.net.api.wrappers.shuttleschedule;

import android.annotation.SuppressLint;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShuttleScheduleResponse {

    @JsonProperty(value = "shuttlecomments")
    private String comments;

    @JsonProperty(value = "schedule")
    private Schedule schedule;

    @JsonProperty(value = "shuttlephone")
    private String phone;

    private String productName;

    public ShuttleScheduleResponse() {
    }

    /**
     * Column order matches the row builders: the first cell is the product name or departure time,
     * then one cell per terminal in list order.
     */
    public List<String> getColumnsNames() {
        List<String> strings = new ArrayList<>();
        strings.add(productName);
        // Throws NullPointerException if the JSON had no schedule or no terminals.
        for (Terminal terminal : schedule.getTerminals()) {
            strings.add(terminal.getName());
        }
        return strings;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public String getComments() {
        return comments;
    }

    public String getPhone() {
        return phone;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Schedule {

        @JsonProperty(value = "terminals")
        private List<Terminal> terminals;

        @JsonProperty(value = "hoteldeparture_workingdays")
        private String workingdays;

        @JsonProperty(value = "hoteldeparture_weekend")
        private String weekend;

        public Schedule() {
        }

        public List<Terminal> getTerminals() {
            return terminals;
        }

        /**
         * Splits on every comma without trimming; a missing string throws NullPointerException.
         */
        public String[] getWorkingDays() {
            return workingdays.split(",");
        }

        public String[] getWeekend() {
            return weekend.split(",");
        }

        /**
         * position indexes the split working-day times, and an index out of range throws. Example:
         * times "08:00,08:30", position 1, terminal offsets 10 and 25 give [08:30, 08:40, 08:55].
         */
        public List<String> getLineWorkingDays(int position) {
            String currentHour = this.getWorkingDays()[position];

            List<String> list = new ArrayList<>();
            list.add(currentHour);
            for (Terminal terminal : this.getTerminals()) {
                list.add(sumMin(currentHour, terminal.getWorking()));
            }
            return list;
        }

        /**
         * Same as the working-day row, but it uses the weekend times and each terminal's weekend
         * offset.
         */
        public List<String> getLineWeekend(int position) {
            String currentHour = this.getWeekend()[position];

            List<String> list = new ArrayList<>();
            list.add(currentHour);
            for (Terminal terminal : this.getTerminals()) {
                list.add(sumMin(currentHour, terminal.getWeekend()));
            }
            return list;
        }

        // Adds the given minutes to an "HH:mm" time; returns an empty string if it can't be parsed
        @SuppressLint("SimpleDateFormat")
        private String sumMin(String myTime, int mins) {
            String s = "";
            try {
                // Only hours and minutes are formatted, so a sum past midnight wraps: "23:50" plus
                // 20 gives "00:10".
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                Date d = df.parse(myTime);
                // The Calendar and the formatter both use the default time zone, so the offset is
                // added as plain minutes.
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                cal.add(Calendar.MINUTE, mins);
                s = df.format(cal.getTime());
            } catch (ParseException e) {
            }
            return s;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Terminal {

        @JsonProperty(value = "term_name")
        private String name;

        /**
         * Minutes added to a working-day departure time to get this terminal's time.
         */
        @JsonProperty(value = "term_working")
        private int working;

        /**
         * Minutes added to a weekend departure time to get this terminal's time.
         */
        @JsonProperty(value = "term_weekend")
        private int weekend;

        public Terminal() {
        }

        public String getName() {
            return name;
        }

        public int getWeekend() {
            return weekend;
        }

        public int getWorking() {
            return working;
        }
    }

}
