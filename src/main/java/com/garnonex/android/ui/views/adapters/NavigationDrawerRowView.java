/*
 * Builds one navigation drawer row. The constructor inflates the row layout into itself and binds
 * the title and icon views; updateView then fills both from a NavigationDrawerType's string and
 * image resource ids.
 */
package com.garnonex.android.ui.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.model.enums.NavigationDrawerType;

public class NavigationDrawerRowView extends LinearLayout {

    @InjectView(R.id.iv_title)
    ImageView ivTitle;
    @InjectView(R.id.tv_row_title)
    TextView tvRowTitle;

    public NavigationDrawerRowView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.row_title_navigation_drawer, this);
        ButterKnife.inject(this, this);
    }

    /**
     * Must only be called after construction, because both fields stay null until
     * ButterKnife.inject has run.
     */
    public void updateView(NavigationDrawerType item) {
        tvRowTitle.setText(item.getStringID());
        ivTitle.setImageResource(item.getImageID());
    }

}
