/*
 * Keeps the promotion list in the session and refreshes it from the API. getLocalPromotions reads
 * the cached list. getPromotions fetches asynchronously, stores a successful body in the session,
 * informs an optional listener, and then posts a bus event so subscribers can reload.
 * updatePromotions runs the same fetch with no listener.
 */
package com.garnonex.android.utils.helper;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.managers.SessionManager;
import com.garnonex.android.model.classes.users.Promotion;
import com.garnonex.android.net.ParkingKong;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.PromotionsUpdatedEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PromotionsHelper {

    /**
     * Captured once at construction and used only by getLocalPromotions; the fetch callback looks
     * the session up again when it stores the result.
     */
    private SessionManager session;

    public PromotionsHelper() {
        this.session = ParkingKongApplication.getSession();
    }

    /**
     * Obtiene las Promociones
     */
    public List<Promotion> getLocalPromotions() {
        // A null cache is replaced by an empty list so callers can iterate without a null check.
        if (session.getPromotions() == null) {
            session.setPromotions(new ArrayList<Promotion>());
        }

        return session.getPromotions();
    }


    /**
     * Obtiene las Promociones desde la API
     */
    public void updatePromotions() {
        getPromotions(null);
    }

    /**
     * @param listener
     */
    public void getPromotions(final ApiListener<List<Promotion>> listener) {

        Call<List<Promotion>> call = ParkingKong.getService().getPromotions();
        call.enqueue(new Callback<List<Promotion>>() {
            @Override
            public void onResponse(Response<List<Promotion>> response, Retrofit retrofit) {
                // Only a successful response updates the session and posts the event. An
                // unsuccessful one leaves the cache as it was and gives the listener a fixed
                // message with no throwable.
                if (response.isSuccess()) {
                    ParkingKongApplication.getSession().setPromotions(response.body());

                    if (listener != null) {
                        listener.onResponse(response.body());
                    }

                    notifyPromotionsUpdated();

                } else {
                    if (listener != null) {
                        listener.onFailed("Error getting promotions", null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (listener != null) {
                    listener.onFailed(t.getMessage(), t);
                }
            }
        });

    }


    /**
     * sends {@link com.garnonex.android.utils.otto.events.PromotionsUpdatedEvent} when the promotions are updated.
     */
    private void notifyPromotionsUpdated() {
        BusProvider.getInstance().post(PromotionsUpdatedEvent.getInstance());
    }
}
