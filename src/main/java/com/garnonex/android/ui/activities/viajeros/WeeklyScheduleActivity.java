/*
 * Shows a list built from a product's schedule. startActivity stores the product as a Serializable
 * extra. onCreate binds the views, reads the product back, and hands product.getHorary to a
 * WeeklyScheduleAdapter set on mListView.
 */
package com.garnonex.android.ui.activities.viajeros;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.model.adapters.WeeklyScheduleAdapter;
import com.garnonex.android.net.api.wrappers.long_stay.Product;
import com.garnonex.android.ui.activities.CustomActionBarActivity;

public class WeeklyScheduleActivity extends CustomActionBarActivity {

    @InjectView(R.id.listView)
    ListView mListView;

    private static String EXTRA_PRODUCT = "extra_product";

    public static void startActivity(Context context, Product product) {
        Intent intent = new Intent(context, WeeklyScheduleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PRODUCT, product);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_schedule);
        ButterKnife.inject(this);
        // Requires the extras and a non-null product. SeeMoreActivity only starts this screen
        // after isProduct has confirmed that a product exists.
        final Product product = (Product) getIntent().getExtras().getSerializable(EXTRA_PRODUCT);
        mListView.setAdapter(new WeeklyScheduleAdapter(this, product.getHorary(this)));
    }

    @Override
    public String getScreenName() {
        return "PARKINGDETAILS_OPENHOURS";
    }
}
