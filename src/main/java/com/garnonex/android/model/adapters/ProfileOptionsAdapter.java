/*
 * Lists profile options from the ProfileOptionType values, each with a label and an icon. Whether
 * the user is corporate is read once in the constructor; corporate users see only the options
 * flagged for them, others see every value in declaration order.
 */
package com.garnonex.android.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnonex.android.R;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.enums.ProfileOptionType;

public class ProfileOptionsAdapter extends BaseAdapter {

    private boolean corporateUser = false;
    private Context context;

    public ProfileOptionsAdapter(Context context) {
        this.context = context;
        corporateUser = UserProfileManager.getInstance().isCorporateUser();
    }

    @Override
    public int getCount() {
        return corporateUser ? getCountCorporateUser() : ProfileOptionType.values().length;
    }

    /**
     * Counts the options shown to corporate users.
     */
    private int getCountCorporateUser() {
        // Counts flagged values; with four values of which three are flagged, a corporate user
        // gets three rows.
        int ret = 0;
        for (ProfileOptionType type : ProfileOptionType.values()) {
            if (type.isShowInCorporateUser()) {
                ret++;
            }
        }
        return ret;
    }

    @Override
    public ProfileOptionType getItem(int position) {
        // For a corporate user an option not flagged for them is skipped by recursing to the next
        // position, as long as one exists. With values A shown, B hidden, C shown, position 1
        // lands on B and so returns C.
        return (corporateUser && !ProfileOptionType.values()[position].isShowInCorporateUser() && position + 1 < ProfileOptionType.values().length) ?
                getItem(position + 1) : ProfileOptionType.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_profile_option, parent, false);
        }

        ProfileOptionType currentMenuItem = getItem(position);
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        textView.setText(currentMenuItem.getStringID());
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
        imageView.setImageResource(currentMenuItem.getImageID());

        return convertView;
    }
}
