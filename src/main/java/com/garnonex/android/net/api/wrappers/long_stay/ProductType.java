package com.garnonex.android.net.api.wrappers.long_stay;

import com.garnonex.android.R;

import timber.log.Timber;

/**
 * Product kinds keyed by a server code, which toString returns. EXPRESS takes the shuttle to the
 * terminal; PREMIUM is the valet service (the car is picked up and brought back).
 */
public enum ProductType {
    EXPRESS("express"),
    PREMIUM("premium");

    private final String code;

    ProductType(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }

    /**
     * Exact, case-sensitive match on the code. A null or unknown code is logged and returns null.
     */
    public static ProductType fromValue(String typeCode) {
        for (ProductType productType : ProductType.values()) {
            if (productType.toString().equals(typeCode)) {
                return productType;
            }
        }
        Timber.w("Invalid product type code: " + typeCode);
        return null;
    }

    public int getDrawable() {
        switch (this) {
            case EXPRESS: return R.drawable.ic_bus_shuttle;
            case PREMIUM: return R.drawable.ic_valet_blue;
            default: return 0;
        }
    }
}
