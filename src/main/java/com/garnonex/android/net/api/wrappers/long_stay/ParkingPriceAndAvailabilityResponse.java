/*
 * Parsed price and availability quote for a parking product, with unknown JSON fields ignored.
 */
package com.garnonex.android.net.api.wrappers.long_stay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkingPriceAndAvailabilityResponse {

    @JsonProperty("pvp_total")
    private float pvpTotal;

    @JsonProperty("can_reserve")
    private boolean canReserve;

    @JsonProperty("aena_delta")
    private float aenaDelta;

    @JsonProperty("aena_pvp")
    private float aenaPvp;


    public float getPvpTotal() {
        return pvpTotal;
    }

    public boolean isCanReserve() {
        return canReserve;
    }

    /**
     * Percentage of aenaDelta over aenaPvp with the sign flipped; for example, delta -5 and pvp 50
     * give 10. Returns 0 when either value is zero rather than dividing.
     */
    public float getAenaDiscount(){
        if(aenaDelta != 0 && aenaPvp != 0) {
            return (aenaDelta * 100) / aenaPvp * -1;
        } else {
            return 0;
        }
    }
}
