/*
 * Callback that receives the text of a scanned QR code.
 */
package com.garnonex.android.utils.zbar_qr;

public interface CameraQRListener {
    void onQRRead(String qrText);
}
