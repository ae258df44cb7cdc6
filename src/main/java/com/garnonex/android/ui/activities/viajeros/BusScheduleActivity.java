/*
 * Shows the shuttle schedule for a product. startActivity packs the product into the launching
 * intent. onCreate reads it back and asks a ShuttleScheduleWrapper for the schedule, passing this
 * activity as the listener. A successful response fills the list through a ShuttleScheduleAdapter,
 * while a failure shows a default error dialog instead. The view fields are filled by the
 * injection in onCreate, so the callbacks rely on it having run first.
 */
package com.garnonex.android.ui.activities.viajeros;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.model.adapters.ShuttleScheduleAdapter;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.api.wrappers.long_stay.Product;
import com.garnonex.android.net.api.wrappers.shuttleschedule.ShuttleScheduleResponse;
import com.garnonex.android.net.api.wrappers.shuttleschedule.ShuttleScheduleWrapper;
import com.garnonex.android.ui.activities.CustomActionBarActivity;
import com.garnonex.android.utils.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class BusScheduleActivity extends CustomActionBarActivity implements ApiListener<ShuttleScheduleResponse> {

    @InjectView(R.id.smooth_progress_bar)
    SmoothProgressBar mSmoothProgressBar;

    @InjectView(R.id.recent_list)
    ListView mListView;

    /**
     * Key shared by startActivity and onCreate for the serialized product, so both sides must use
     * the same value.
     */
    private static String EXTRA_PRODUCT = "extra_product";


    public static void startActivity(Context context, Product product) {
        Intent intent = new Intent(context, BusScheduleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PRODUCT, product);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_schedule);

        // Must follow setContentView, since the injected views are looked up in the layout that
        // was just set.
        ButterKnife.inject(this);

        Product product = (Product)getIntent().getExtras().getSerializable(EXTRA_PRODUCT);

        ShuttleScheduleWrapper shuttleScheduleWrapper = new ShuttleScheduleWrapper(this);
        shuttleScheduleWrapper.getInfo(product, this);
    }

    @Override
    public void onResponse(ShuttleScheduleResponse shuttleScheduleResponse) {
        // Both callbacks hide the progress bar, because nothing else in this class does.
        mSmoothProgressBar.setVisibility(View.GONE);
        ShuttleScheduleAdapter shuttleScheduleAdapter = new ShuttleScheduleAdapter(this, shuttleScheduleResponse);
        mListView.setAdapter(shuttleScheduleAdapter);
    }

    @Override
    public void onFailed(String exceptionMessage, Throwable reason) {
        mSmoothProgressBar.setVisibility(View.GONE);
        Utils.showAlertDialog(this, R.string.default_error);
    }

    @Override
    public String getScreenName() {
        return "BUS_SCHEDULE";
    }
}
