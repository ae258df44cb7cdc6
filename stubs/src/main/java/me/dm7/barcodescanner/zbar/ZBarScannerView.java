/*
 * Stand-in for tests and the start launcher: replaces me.dm7.barcodescanner.zbar.ZBarScannerView
 * (ZBar barcode scanner view: a camera preview with a native decoder). The camera is a device, so the
 * view is a plain preview area (black = camera stopped, dark grey = started, light grey = started with
 * the flash on). The device's part is feed(contents): a decoded QR text handed to the result handler
 * while the camera is started; like a scanner that found a code, it then stops until startCamera().
 * Test hooks: feed(String), isCameraStarted(), getFlash().
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private List<BarcodeFormat> formats;
    private ResultHandler resultHandler;
    private boolean cameraStarted;
    private boolean flash;

    public ZBarScannerView(Context context) {
        super(context);
        showState();
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = new ArrayList<>(formats);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraStarted = true;
        showState();
    }

    public void stopCamera() {
        cameraStarted = false;
        showState();
    }

    public void setFlash(boolean flag) {
        flash = flag;
        showState();
    }

    /** Test hook. */
    public boolean getFlash() {
        return flash;
    }

    /** Test hook. */
    public boolean isCameraStarted() {
        return cameraStarted;
    }

    /**
     * Test/launcher hook: the camera saw a QR code with this text. Returns false (nothing handed
     * over) when the camera is stopped, no handler is set, or QR codes are not among the formats.
     */
    public boolean feed(String contents) {
        if (!cameraStarted || resultHandler == null || (formats != null && !formats.contains(BarcodeFormat.QRCODE))) {
            return false;
        }
        cameraStarted = false;
        showState();
        resultHandler.handleResult(new Result(contents, BarcodeFormat.QRCODE));
        return true;
    }

    private void showState() {
        setBackgroundColor(!cameraStarted ? Color.BLACK : flash ? Color.LTGRAY : Color.DKGRAY);
    }
}
