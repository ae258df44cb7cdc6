/*
 * Supplies ListView rows for a list of Place items, one row layout per place. getView inflates a
 * row only when no recycled view is given, keeps a ViewHolder in the view's tag, and rebinds that
 * holder to the current place each time. The holder shows the name, either the shuttle details or
 * the valet block, and the reserve button. It forwards row taps to the ParkingListener along with
 * the place it last bound.
 */
package com.garnonex.android.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.ui.views.ButtonExpandedView;
import com.garnonex.android.ui.views.fontables.FontableTextView;

import java.util.List;

public class ClusterParkingsListAdapter extends BaseAdapter {

    private Context mContext;
    private ParkingListener mListener;

    /**
     * Held by reference as passed in; getCount and getItem read it directly, so it must not be
     * null.
     */
    private List<Place> mValues;

    public ClusterParkingsListAdapter(Context context, List<Place> items, ParkingListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mValues = items;
    }

    @Override
    public int getCount() {
        return mValues.size();
    }

    @Override
    public Place getItem(int i) {
        return mValues.get(i);
    }

    /**
     * Uses the position as the id, so ids change when items shift in the list.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        // A recycled view already carries its holder in the tag, so only new rows inflate the
        // layout and look up views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_parking, viewGroup, false);
            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (viewHolder != null) {
            viewHolder.bindItem(getItem(i));
        }

        return convertView;
    }

    public interface ParkingListener {
        public void onParkingSelected(Place place);
    }

    /**
     * Non-static, because it reads the adapter's context to format strings and the adapter's
     * listener to report clicks.
     */
    class ViewHolder {
        @InjectView(R.id.tv_parking_name)
        FontableTextView mTvParkingName;
        @InjectView(R.id.tv_parking_distance)
        FontableTextView mTvParkingDistance;
        @InjectView(R.id.tv_shuttle_bus_frequency)
        FontableTextView mTvShuttleBusFrequency;
        @InjectView(R.id.tv_shuttle_time)
        FontableTextView mTvShuttleTime;
        @InjectView(R.id.tv_shuttle_distance)
        FontableTextView mTvShuttleDistance;
        @InjectView(R.id.layout_items_shuttle)
        LinearLayout mLayoutItemsShuttle;
        @InjectView(R.id.layout_items_valet)
        LinearLayout mLayoutItemsValet;
        @InjectView(R.id.view_button_reserve)
        ButtonExpandedView mViewButtonReserve;

        private Place mItem;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        /**
         * Shuttle takes precedence: a place with both shuttle and valet shows only the shuttle
         * block. With no facilities, or with neither flag set, both blocks are hidden. Each branch
         * sets both visibilities because recycled rows keep the previous place's state.
         */
        public void bindItem(Place item) {
            mItem = item;

            mTvParkingName.setText(mItem.getName());

            if (mItem.getFacilities() != null) {

                if (mItem.getFacilities().getHasShuttle()) {
                    mLayoutItemsShuttle.setVisibility(View.VISIBLE);
                    mLayoutItemsValet.setVisibility(View.GONE);

                    // Reads getShuttle without a null check, so a place flagged as having a
                    // shuttle must also carry shuttle data.
                    mTvShuttleBusFrequency.setText(mContext.getString(R.string.shuttle_bus_frequency, mItem.getShuttle().getFrequency()));
                    mTvShuttleTime.setText(mContext.getString(R.string.shuttle_time, mItem.getShuttle().getBusTime()));
                    mTvShuttleDistance.setText(mContext.getString(R.string.shuttle_distance, mItem.getShuttle().getDistance()));
                } else if (mItem.getFacilities().getHasValet()) {
                    mLayoutItemsShuttle.setVisibility(View.GONE);
                    mLayoutItemsValet.setVisibility(View.VISIBLE);
                } else {
                    mLayoutItemsShuttle.setVisibility(View.GONE);
                    mLayoutItemsValet.setVisibility(View.GONE);
                }

            } else {
                mLayoutItemsShuttle.setVisibility(View.GONE);
                mLayoutItemsValet.setVisibility(View.GONE);
            }

            mViewButtonReserve.bindViewReserve(mItem);

        }

        @OnClick(R.id.container_item_parking_cluster)
        public void onClick() {
            if (mListener != null) {
                mListener.onParkingSelected(mItem);
            }
        }
    }
}
