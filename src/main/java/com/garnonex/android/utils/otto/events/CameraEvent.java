/*
 * Immutable event pairing a request code with QR text, so a subscriber can tell which request the
 * text answers.
 */
package com.garnonex.android.utils.otto.events;

public class CameraEvent {
    private int requestCode;
    private String qrText;

    public CameraEvent(int requestCode, String qrText) {
        this.requestCode = requestCode;
        this.qrText = qrText;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getQrText() {
        return qrText;
    }
}
