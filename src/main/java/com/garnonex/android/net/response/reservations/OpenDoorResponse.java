package com.garnonex.android.net.response.reservations;

import java.io.Serializable;

/**
 * The "user_message" of the door responses: title and text of the error screen. Serializable,
 * because OpenDoorOutResponse holds it and travels in an Intent.
 */
public class OpenDoorResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String header;
    private String body;

    public OpenDoorResponse(String header, String body) {
        this.header = header;
        this.body = body;
    }

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }
}
