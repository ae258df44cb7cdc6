/*
 * Fragment wrapping a ZBarScannerView restricted to QR codes, which passes each accepted code's
 * text to a CameraQRListener. The camera and the Otto bus registration follow the fragment's
 * resume/pause cycle. While registered, bus events switch the torch and start or stop the preview.
 * setListener must be called before a code is accepted, because handleResult calls the listener
 * directly.
 */
package com.garnonex.android.utils.zbar_qr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.CameraFlashEvent;
import com.garnonex.android.utils.otto.events.CameraInitEvent;
import com.garnonex.android.utils.otto.events.CameraReleaseEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.regex.Pattern;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class SimpleScannerFragment extends Fragment implements ZBarScannerView.ResultHandler {

    private ZBarScannerView mScannerView;
    private CameraQRListener listener;

    public void setListener(CameraQRListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built here, and onResume, onPause and the bus handlers all rely on it
        // existing.
        mScannerView = new ZBarScannerView(getActivity());

        ArrayList<BarcodeFormat> barcodeFormats = new ArrayList<>();
        barcodeFormats.add(BarcodeFormat.QRCODE);

        mScannerView.setFormats(barcodeFormats);

        return mScannerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void handleResult(Result rawResult) {
        // Codes made only of digits, e.g. "123456", are dropped and scanning restarts; "ABC123" or
        // a URL is passed to the listener.
        boolean onlyDigits = Pattern.compile("^\\d+$").matcher(rawResult.getContents()).matches();

        if (onlyDigits) {
            mScannerView.startCamera();
        } else {
            // The camera is not restarted after an accepted code, so what happens next is up to
            // the listener.
            listener.onQRRead(rawResult.getContents());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();

        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void turnOnFlash(CameraFlashEvent event) {
        mScannerView.setFlash(event.isTurnOn());
    }

    @Subscribe
    public void startPreview(CameraInitEvent event) {
        mScannerView.startCamera();
    }

    @Subscribe
    public void stopPreview(CameraReleaseEvent event) {
        mScannerView.stopCamera();
        // Stopping the preview also switches the torch off.
        mScannerView.setFlash(Boolean.FALSE);
    }

}
