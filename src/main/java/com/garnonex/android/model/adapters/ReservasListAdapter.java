/*
 * Shows recent reservations followed by planned ones in one list. Position 0 and the first planned
 * position use a header layout that shows a section title and also a reservation like any other
 * row, so headers are not extra rows and the count is the sum of both lists. Each row keeps a
 * ViewHolder in its tag; the holder fills title, subtitle and delete button by reservation type
 * and reports button clicks to the listener with the reservation it last bound.
 */
package com.garnonex.android.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.garnonex.android.R;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.classes.reservations.Reservation;
import com.garnonex.android.model.enums.ReservaStatusType;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReservasListAdapter extends BaseAdapter {

    private Context context;
    private List<Reservation> recentReservations;
    private List<Reservation> plannedReservations;

    private static final int TYPE_HEADER_ITEM = 0;
    private static final int TYPE_NORMAL_ITEM = 1;

    /**
     * Place with a pending rotation reservation; its address is shown on the matching rotation
     * row, and it may be null.
     */
    private Place mPlaceRotation;
    private ReservasListListener mListener;


    public ReservasListAdapter(Context context, List<Reservation> recentReservations, List<Reservation> plannedReservations, Place placePendingRotationReservation, ReservasListListener listener) {
        this.context = context;
        this.mPlaceRotation = placePendingRotationReservation;
        this.mListener = listener;

        this.recentReservations = recentReservations;
        this.plannedReservations = plannedReservations;

        // Null lists become empty ones so counts and lookups need no null checks.
        if(this.recentReservations == null)
            this.recentReservations = new ArrayList<>();

        if(this.plannedReservations == null)
            this.plannedReservations = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return recentReservations.size() + plannedReservations.size();
    }

    @Override
    public Reservation getItem(int position) {
        // Example: with 2 recent and 3 planned, position 3 returns planned index 1.
        if(position < recentReservations.size())
            return recentReservations.get(position);

        return plannedReservations.get(position - recentReservations.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // If there are no recent reservations both tests hit position 0, which then becomes the
        // planned section header; with no planned reservations the second header position equals
        // the count and lies past the last row.
        return (position == 0 || position == recentReservations.size()) ? TYPE_HEADER_ITEM : TYPE_NORMAL_ITEM;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        int type = getItemViewType(position);

        if (convertView == null) {

            // The holder is stored in the tag so recycled rows skip the view lookups.
            switch (type) {
                case TYPE_HEADER_ITEM:
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_reservas_header, parent, false);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;

                case TYPE_NORMAL_ITEM:
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_reservas, parent, false);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row that carries no holder tag is returned as it is, without binding.
        if (viewHolder == null) {
            return convertView;
        }

        //Bind item
        if(type == TYPE_HEADER_ITEM && viewHolder.mTvTitleHeader != null) {

            // The planned check comes first, so with no recent reservations position 0 shows the
            // future header.
            if(position == recentReservations.size())
                viewHolder.mTvTitleHeader.setText(R.string.future_reservations_header);
            else if(position == 0) {
                viewHolder.mTvTitleHeader.setText(R.string.last_reservations_header);
            }
        }

        // Header rows bind their reservation too, since the header layout holds the same item
        // views.
        viewHolder.bindItem(getItem(position));

        return convertView;
    }

    class ViewHolder {

        /**
         * Optional, so a row layout without this view leaves it null; getView checks for that
         * before setting the title.
         */
        @InjectView(R.id.tv_title_header) @Optional FontableTextView mTvTitleHeader;
        @InjectView(R.id.tvParkingTitle) FontableTextView mTvParkingTitle;
        @InjectView(R.id.tvParkingSubtitle) FontableTextView mTvParkingSubtitle;
        @InjectView(R.id.btnReservation) Button mBtnReservation;
        @InjectView(R.id.btnDeleteReservation) Button mBtnDeleteReservation;

        /**
         * Remembered so the click handlers report the reservation this row shows now.
         */
        private Reservation mItem;


        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public void bindItem(Reservation item) {

            this.mItem = item;

            if (mItem == null)
                return;

            mTvParkingTitle.setText(mItem.getParkingName());

            // Types other than ROTATION and VOUCHER leave the subtitle and delete button as the
            // row last had them.
            switch (mItem.getReservationType()) {

                case ROTATION:
                    // The address is set only when the pending-rotation place matches this
                    // reservation's place. Otherwise the subtitle is cleared.
                    if(mPlaceRotation != null && mPlaceRotation.getId() == mItem.getPlaceId()) {
                        mTvParkingSubtitle.setText(mPlaceRotation.getCompleteAddress());
                    } else {
                        mTvParkingSubtitle.setText("");
                    }

                    // Delete is offered only while the rotation reservation is in RESERVADA state;
                    // INVISIBLE keeps the button's space in the layout.
                    if(mItem.getType() == ReservaStatusType.RESERVADA) {
                        mBtnDeleteReservation.setVisibility(View.VISIBLE);
                    } else {
                        mBtnDeleteReservation.setVisibility(View.INVISIBLE);
                    }
                    break;

                case VOUCHER:

                    StringBuilder sb = new StringBuilder(64);

                    // Both dates use the same day, month, year, hour and minute pattern and fill
                    // the two placeholders of the voucher dates string.
                    sb.append(context.getString(R.string.voucher_reservation_dates, Utils.getStringFromDate(mItem.getIniDate(), "dd/MM/yyyy HH:mm'h'"),
                            Utils.getStringFromDate(mItem.getEndDate(), "dd/MM/yyyy HH:mm'h'")));

                    if (mItem.isExtendedReservation()) {
                        sb.append("\n").append(context.getString(R.string.extend_reservation_label_list));
                    }

                    mTvParkingSubtitle.setText(sb.toString());

                    Calendar calendar = Calendar.getInstance();
                    // Adding 24 hours to now gives the cutoff, and delete shows only when the
                    // start is after it. Example: now Monday 10:00, a start on Tuesday 11:00 is
                    // past the Tuesday 10:00 cutoff, so the button is visible.
                    calendar.add(Calendar.HOUR_OF_DAY, 24);

                    if (mItem.getIniDate().after(calendar.getTime())) {
                        mBtnDeleteReservation.setVisibility(View.VISIBLE);
                    } else {
                        mBtnDeleteReservation.setVisibility(View.INVISIBLE);
                    }

                    break;
            }

        }


        @OnClick(R.id.btnReservation)
        public void onClickViewReservation() {
            // Clicks are ignored when no listener was given.
            if(ReservasListAdapter.this.mListener != null) {
                ReservasListAdapter.this.mListener.onViewReservation(mItem);
            }
        }


        @OnClick(R.id.btnDeleteReservation)
        public void onClickDeleteReservation() {
            if(ReservasListAdapter.this.mListener != null) {
                ReservasListAdapter.this.mListener.onDeleteResevation(mItem);
            }
        }
    }


    public interface ReservasListListener {
        void onViewReservation(Reservation reservation);
        void onDeleteResevation(Reservation reservation);
    }
}
