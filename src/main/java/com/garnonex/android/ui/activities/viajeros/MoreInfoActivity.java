/*
 * Displays a product's description and one TarifaInfoView per tariff. startActivity serializes the
 * product into the intent. onCreate sets the layout, binds the views and calls setViews, which
 * reads the product back and builds the tariff rows. The injection has to come before setViews,
 * because setViews writes into the bound views.
 */
package com.garnonex.android.ui.activities.viajeros;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.net.api.wrappers.long_stay.Product;
import com.garnonex.android.ui.activities.CustomActionBarActivity;
import com.garnonex.android.ui.views.TarifaInfoView;

public class MoreInfoActivity extends CustomActionBarActivity
{
    @InjectView(R.id.llContent)
    LinearLayout llContent;
    @InjectView(R.id.tvDescription)
    TextView    tvDescription;

    private static String EXTRA_PRODUCT = "extra_product";


    public static void startActivity(Context context, Product product)
    {
        Intent intent = new Intent(context, MoreInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PRODUCT, product);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info);
        ButterKnife.inject(this);
        setViews();
    }

    private void setViews()
    {
        Product product = (Product)getIntent().getExtras().getSerializable(EXTRA_PRODUCT);
        tvDescription.setText(product.getDescription());
        for (int i = 0; i < product.getTarifas().size(); i++)
        {
            TarifaInfoView tarifaInfoView = new TarifaInfoView(this);
            tarifaInfoView.configure(product.getTarifas().get(i));
            // Inserting at i+2 keeps the first two children of llContent ahead of the tariffs, so
            // three tariffs land at indexes 2, 3 and 4 in list order; this needs at least two
            // existing children in the layout.
            llContent.addView(tarifaInfoView, i+2);
        }
    }

    @Override
    public String getScreenName()
    {
        return "PARKINGDETAILS_MORE";
    }
}
