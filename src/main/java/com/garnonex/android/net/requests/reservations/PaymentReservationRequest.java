/*
 * Payment request body with a card id under cf_card, a fixed method "pci" and a language code
 * limited to ca, en, fr or es.
 */
package com.garnonex.android.net.requests.reservations;

import com.garnonex.android.net.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class PaymentReservationRequest extends BaseRequest {

    @SerializedName("cf_card")
    private int cardId;

    @SerializedName("method")
    private String method;

    @SerializedName("lang")
    private String lang;

    public PaymentReservationRequest(int cardId) {
        this.cardId = cardId;
        this.method = "pci";
        // Example: a German device gives "de", which becomes "es"; "en" stays "en".
        this.lang = Locale.getDefault().getLanguage();

        // Languages other than Catalan, English and French fall back to Spanish
        if(!("ca".equals(lang) || "en".equals(lang) || "fr".equals(lang)))
            lang = "es";
    }
}
