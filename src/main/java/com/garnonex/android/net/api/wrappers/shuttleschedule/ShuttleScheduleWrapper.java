/*
 * Fetches a product's shuttle timetable. getInfo sends a GET with the product id as parking_id and
 * parses the returned string with the shared Jackson mapper. It then sets the product name on the
 * result and passes it to the listener. Transport failures and parse errors both reach
 * listener.onFailed.
 */
package com.garnonex.android.net.api.wrappers.shuttleschedule;

import android.content.Context;

import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.net.api.wrappers.BaseWrapper;
import com.garnonex.android.net.api.wrappers.long_stay.Product;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;

public class ShuttleScheduleWrapper extends BaseWrapper {

    public ShuttleScheduleWrapper(Context context) {
        super(context);
    }

    public void getInfo(final Product product, final ApiListener<ShuttleScheduleResponse> listener) {
        // A null product sends no request, and the listener is never called.
        if (product != null) {
            HashMap<String, String> arguments = new HashMap<>();
            arguments.put("parking_id", product.getIdProduct());

            makeGetRequest(buildExtensionApiEndopoint("shuttleschedule/format/json"), arguments, new ApiListener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        ShuttleScheduleResponse apiResp = BaseWrapper.getMapper().readValue(response, new TypeReference<ShuttleScheduleResponse>() {
                        });
                        // The name is set here because the JSON lacks it and getColumnsNames uses
                        // it as the first header.
                        apiResp.setProductName(product.getNameProduct());
                        listener.onResponse(apiResp);
                    } catch (Exception e) {
                        // Any exception from mapping, including one thrown inside the listener's
                        // onResponse, is reported as a failure.
                        listener.onFailed(e.getMessage(), e);
                    }
                }

                @Override
                public void onFailed(String exceptionMessage, Throwable reason) {
                    listener.onFailed(exceptionMessage, reason);
                }
            });
        }
    }
}
