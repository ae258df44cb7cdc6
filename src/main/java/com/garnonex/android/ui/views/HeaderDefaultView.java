/*
 * Header view that inflates its own layout, binds its child views, and shows a price, a product
 * name and a type icon. The constructor colours the app name text once. After that, a caller fills
 * in the rest through one of two configure overloads: one for a parking and product choice, and
 * one for an existing reservation. Both overloads go through setPrice, so the price is formatted
 * the same way either way.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;
import com.garnonex.android.net.api.wrappers.long_stay.Product;
import com.garnonex.android.net.api.wrappers.long_stay.ProductType;
import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.utils.Utils;

public class HeaderDefaultView extends RelativeLayout {

    @InjectView(R.id.tv_aparca_and_go)
    TextView tv_aparca_and_go;

    @InjectView(R.id.tv_price)
    TextView tv_price;

    @InjectView(R.id.iv_type)
    ImageView iv_type;

    @InjectView(R.id.tv_express)
    TextView tv_express;

    public HeaderDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.header_default_view, this);
        // Binding must follow inflation, since the ids are found in the layout just added. It must
        // also come before setViews, which uses tv_aparca_and_go.
        ButterKnife.inject(this, this);

        setViews();
    }

    private void setViews() {
        Utils.setSpanColor(tv_aparca_and_go,
                R.string.app_name,
                getResources().getColor(R.color.default_black_text_color),
                getResources().getColor(R.color.default_blue_text_color));
    }

    public void configure(ParkingLongStayResponse parking, Product product, float price) {
        setPrice(price);
        // With no product, the name and icon keep whatever they showed before and only the price
        // changes. A product without its own type falls back to the parking type's drawable.
        if (product != null) {
            tv_express.setText(product.getNameProduct());
            ProductType productType = product.getProductType();
            if (productType == null) {
                iv_type.setImageResource(parking.getType().getDrawable());
            } else {
                iv_type.setImageResource(productType.getDrawable());
            }
        }
    }

    public void configure(ReservationsResponse reservation) {
        setPrice(reservation.getPvp());
        tv_express.setText(reservation.getProductName());
        iv_type.setImageResource(reservation.getDrawable());
    }

    private void setPrice(float price) {
        tv_price.setText(getContext().getString(R.string.money, price));
    }
}
