/*
 * Shows a user's favorites as one ListView made of two sections, last parkings followed by
 * most-used places, with each flat position mapping into one of the two lists. The first row of
 * each section uses a header layout that carries a section title above the normal item content.
 * getView picks the layout by view type and reuses recycled rows through a tagged ViewHolder. It
 * then sets the header label, binds the favorite and wires the show-parking button to the
 * listener.
 */
package com.garnonex.android.model.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.garnonex.android.R;
import com.garnonex.android.model.classes.favorites.Favorite;
import com.garnonex.android.model.classes.favorites.FavoritesResponse;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FavoritesListAdapter extends BaseAdapter {

    private static final int TYPE_HEADER_ITEM = 0;
    private static final int TYPE_NORMAL_ITEM = 1;

    private Context context;
    private FavoritesListener mListener;
    private List<Favorite> lastParkings;
    private List<Favorite> mostUsed;

    /**
     * Null lists from the response become empty lists, so the counts and index math below never
     * see null.
     */
    public FavoritesListAdapter(Context context, FavoritesResponse favoritesResponse, FavoritesListener listener) {
        this.context = context;
        this.mListener = listener;

        // Separamos los favoritos por lastParkings - mostUsed
        if (favoritesResponse.getLastParkings() != null) {
            this.lastParkings = favoritesResponse.getLastParkings();
        } else {
            this.lastParkings = new ArrayList<>();
        }
        if (favoritesResponse.getMostUsed() != null) {
            this.mostUsed = favoritesResponse.getMostUsed();
        } else {
            this.mostUsed = new ArrayList<>();
        }

    }

    @Override
    public int getCount() {
        return lastParkings.size() + mostUsed.size();
    }

    @Override
    public Favorite getItem(int i) {
        // Positions below lastParkings.size() index lastParkings, and the rest index mostUsed
        // after subtracting that size; with 3 last parkings, position 4 gives mostUsed.get(1).
        return (i < lastParkings.size()) ? lastParkings.get(i) : mostUsed.get(i - lastParkings.size());
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Header rows are position 0 and the first most-used position. With 3 last parkings and 2 most
     * used, positions 0 and 3 are headers. With no last parkings, both tests match position 0,
     * which gives a single header.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == 0 || position == lastParkings.size()) ? TYPE_HEADER_ITEM : TYPE_NORMAL_ITEM;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        int viewType = getItemViewType(i);
        // Because getViewTypeCount returns 2, a recycled convertView always comes from a row of
        // the same type, so its holder fits the layout.
        if (convertView == null) {
            switch (viewType) {
                case TYPE_HEADER_ITEM:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_list_favoritos_header, viewGroup, false);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                case TYPE_NORMAL_ITEM:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_list_favoritos, viewGroup, false);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                default:
                    break;
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (viewHolder != null) {

            if (viewType == TYPE_HEADER_ITEM && viewHolder.mTvTitleHeader != null) {
                // This test comes first so that, when lastParkings is empty, position 0 gets the
                // most-used label.
                if (i == lastParkings.size()) {
                    viewHolder.mTvTitleHeader.setText(R.string.favoritos_most_used_label);
                } else if (i == 0) {
                    viewHolder.mTvTitleHeader.setText(R.string.favoritos_last_parkings_label);
                }
            }
            // Header rows also bind a favorite, so each section's first item appears inside its
            // header row.
            viewHolder.bindItem(getItem(i));
            //Funcionalidad para mostrar parking seleccionado
            try {
                // A new listener is set on every bind, capturing this row's favorite, so a
                // recycled button never reports an earlier item.
                final Favorite favorite = viewHolder.mItem;
                viewHolder.mBtnShowParking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onFavoriteSelected(favorite);
                        }
                    }
                });

            } catch (Exception e) {

            }
        }

        return convertView;
    }

    public interface FavoritesListener {
        public void onFavoriteSelected(Favorite favorite);
    }

    static class ViewHolder {
        @InjectView(R.id.tv_title_header) @Optional FontableTextView mTvTitleHeader;
        @InjectView(R.id.tv_parking_name)
        FontableTextView mTvParkingName;
        @InjectView(R.id.tv_parking_address)
        FontableTextView mTvParkingAddress;
        @InjectView(R.id.tv_parking_city) FontableTextView mTvParkingCity;
        @InjectView(R.id.tv_parking_date) FontableTextView mTvParkingDate;
        @InjectView(R.id.btn_show_parking) Button mBtnShowParking;

        private Favorite mItem;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public void bindItem(Favorite item) {
            mItem = item;

            mTvParkingName.setText(mItem.getParkingName());

            // Appends a comma and the number only when the number is non-empty; for street Main
            // and number 5 the row reads "Main, 5".
            String address = mItem.getAddressStreet();
            if (!TextUtils.isEmpty(mItem.getAddressNumber())) {
                address += ", " + mItem.getAddressNumber();
            }
            mTvParkingAddress.setText(address);

            mTvParkingCity.setText(mItem.getAddressCity());

            // The reservation date string is parsed and reformatted as day, short month and year;
            // an empty source leaves the text empty and hides the date view.
            String strDate = "";
            if (!TextUtils.isEmpty(mItem.getReservationDate())) {
                strDate = Utils.getStringFromDate(Utils.getDateFromString(mItem.getReservationDate()), "dd MMM yyyy");
            }
            mTvParkingDate.setText(strDate);
            mTvParkingDate.setVisibility(TextUtils.isEmpty(strDate) ? View.GONE : View.VISIBLE);
        }
    }

}
