/*
 * Wraps one promotion code in a request body. The private constructor leaves the static factory as
 * the only way to build it.
 */
package com.garnonex.android.net.requests.user;

import com.garnonex.android.net.requests.BaseRequest;

/**
 * Applies a promotion code, sent under "promotion".
 */
public class ApplyPromotionRequest extends BaseRequest {

    private String promotion;

    private ApplyPromotionRequest(String code) {
        super();
        this.promotion = code;
    }

    public static ApplyPromotionRequest createApplyPromotionRequest(String code) {
        return new ApplyPromotionRequest(code);
    }
}
