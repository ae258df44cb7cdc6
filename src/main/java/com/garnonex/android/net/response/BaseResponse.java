package com.garnonex.android.net.response;

import java.io.Serializable;

/**
 * Base of the Retrofit (Gson) responses: the keys "result" and "reason". Serializable, because
 * OpenDoorOutResponse travels in an Intent and would otherwise lose these fields.
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String result;
    private String reason;

    public BaseResponse() {
        // Do nothing
    }

    public String getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    /**
     * "1" (the door calls) and "ok" in any case (as BasicApiResponse.isCorrect) mean success. A
     * missing result is a failure.
     */
    public boolean successResponse() {
        return result != null && (result.equals("1") || result.equalsIgnoreCase("ok"));
    }
}
