package com.garnonex.android.utils;

import android.content.Context;
import android.widget.TextView;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.net.api.singletons.NewReserveLongStaySingleton;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.api.wrappers.long_stay.LongStayWrapper;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingLongStayResponse;
import com.garnonex.android.net.api.wrappers.long_stay.ParkingPriceAndAvailabilityResponse;
import com.garnonex.android.net.api.wrappers.long_stay.Product;
import com.garnonex.android.ui.views.DiscountWithTextView;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Fills the price of a long-stay product row with the live quote for the dates and coupon chosen
 * in the singleton. The quote is stored on the Product and kept per product, dates and coupon, so
 * recycled rows do not ask again.
 */
public class TextManager {

    private Context context;
    private Map<String, ParkingPriceAndAvailabilityResponse> quotes = new HashMap<>();

    public TextManager(Context context) {
        this.context = context;
    }

    public void displayText(ParkingLongStayResponse parking, final Product product, final TextView priceView, final DiscountWithTextView discountView) {
        NewReserveLongStaySingleton singleton = ParkingKongApplication.getReserveLongStay();
        final String key = parking.getId() + "|" + product.getIdProduct() + "|" + singleton.getIniDate()
                + "|" + singleton.getEndDate() + "|" + singleton.getCouponCode();
        // The row may be rebound to another product before the answer arrives; the tag tells.
        priceView.setTag(key);

        ParkingPriceAndAvailabilityResponse quote = quotes.get(key);
        if (quote != null) {
            show(product, quote, priceView, discountView);
            return;
        }

        // While this text shows, ParkingsViajerosView ignores taps on the product.
        priceView.setText(R.string.loading);
        discountView.setInitStatus();

        new LongStayWrapper(context).getPriceAndAvailability(parking.getId(), singleton.getIniDate(), singleton.getEndDate(),
                product.getIdProduct(), singleton.getCouponCode(), new ApiListener<ParkingPriceAndAvailabilityResponse>() {
                    @Override
                    public void onResponse(ParkingPriceAndAvailabilityResponse response) {
                        quotes.put(key, response);
                        if (key.equals(priceView.getTag())) {
                            show(product, response, priceView, discountView);
                        } else {
                            store(product, response);
                        }
                    }

                    @Override
                    public void onFailed(String code, Throwable exception) {
                        Timber.e("Price and availability failed: " + code);
                        // Back to the product's own values, as the header drew them.
                        if (key.equals(priceView.getTag())) {
                            priceView.setText(context.getString(R.string.money, product.getPvpTotal()));
                            discountView.setDiscountValue(context.getString(R.string.percentage_formater, product.getAenaDiscount()));
                        }
                    }
                });
    }

    private void show(Product product, ParkingPriceAndAvailabilityResponse quote, TextView priceView, DiscountWithTextView discountView) {
        store(product, quote);
        priceView.setText(context.getString(R.string.money, quote.getPvpTotal()));
        discountView.setDiscountValue(context.getString(R.string.percentage_formater, quote.getAenaDiscount()));
    }

    private void store(Product product, ParkingPriceAndAvailabilityResponse quote) {
        product.setPvpTotal(quote.getPvpTotal());
        product.setCanReserve(quote.isCanReserve());
        product.setAenaDiscount(quote.getAenaDiscount());
    }
}
