/*
 * Portrait-only QR scanner screen that hosts a SimpleScannerFragment and hands back the first
 * accepted code, either as an activity result or as a CameraEvent on the Otto bus. The path
 * depends on the launching intent: an int "result" extra means a bus event carrying that code, and
 * no such extra means setResult with a string "result" extra. The activity listens on the bus only
 * while resumed and closes itself on camera errors, alarm events and scan timeouts. The flash
 * button switches the fragment's torch through CameraFlashEvent.
 */
package com.garnonex.android.utils.zbar_qr;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.ui.activities.CustomActionBarActivity;
import com.garnonex.android.utils.helper.parkingTime.ParkingScanTimeoutTask;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.AlarmInEvent;
import com.garnonex.android.utils.otto.events.CameraErrorEvent;
import com.garnonex.android.utils.otto.events.CameraEvent;
import com.garnonex.android.utils.otto.events.CameraFlashEvent;
import com.garnonex.android.utils.otto.events.ParkingScanTimeoutEvent;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

public class CameraQRActivity extends CustomActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setQRActionbar();

        setContentView(R.layout.activity_zbar_qr);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        launchCameraQRInside();
        configureBtnFlash();
    }

    private void configureBtnFlash() {
        ImageView btnFlash = (ImageView) findViewById(R.id.btnFlash);
        final PackageManager pm = getPackageManager();
        // Devices without a flash get no button at all, so no CameraFlashEvent is ever posted from
        // here.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            btnFlash.setVisibility(View.GONE);
        } else {
            btnFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event is posted before the selected state flips, so it carries the new
                    // state: an unselected button posts true and then becomes selected.
                    BusProvider.getInstance().post(new CameraFlashEvent(!view.isSelected()));
                    view.setSelected(!view.isSelected());
                }
            });
        }
    }

    private void launchCameraQRInside() {
        SimpleScannerFragment cameraFragment = new SimpleScannerFragment();
        cameraFragment.setListener(new CameraQRListener() {
            @Override
            public void onQRRead(String qrText) {
                finishAndSetQR(qrText);
            }
        });
        // The layout must contain R.id.cameraPreview for this replace to find its container.
        getSupportFragmentManager().beginTransaction().replace(R.id.cameraPreview, cameraFragment).commit();
    }

    private void finishAndSetQR(String QR) {

        // The same "result" key is read as an int request code here but written as the scanned
        // string in the returned intent.
        if (getIntent().hasExtra("result")) {
            BusProvider.getInstance().post(new CameraEvent(getIntent().getIntExtra("result", 0), QR));
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", QR);
            setResult(Activity.RESULT_OK, returnIntent);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits bus deliveries to the time the
        // activity is in the foreground.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onCameraError(CameraErrorEvent event) {
        finish();
    }

    @Subscribe
    public void onAlarmIn(AlarmInEvent event) {
        finish();
    }

    @Subscribe
    public void onParkingInOutTimeout(ParkingScanTimeoutEvent event) {
        Timber.w("Salida de QR Camera activity por timeout");
        if (getIntent().hasExtra("result")) {
            int result;
            // A request code of RESULT_CAMERA_IN maps to RESULT_CAMERA_IN_TIMEOUT; any other value
            // maps to RESULT_CAMERA_OUT_TIMEOUT, and the event carries a null code.
            if (getIntent().getIntExtra("result", 0) == Constants.RESULT_CAMERA_IN)
                result = Constants.RESULT_CAMERA_IN_TIMEOUT;
            else
                result = Constants.RESULT_CAMERA_OUT_TIMEOUT;
            BusProvider.getInstance().post(new CameraEvent(result, null));
        } else {
            // Callers that used startActivityForResult get a cancellation with no data.
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public String getScreenName() {
        return "SCANNER";
    }

    @Override
    public void onBackPressed() {
        // The pending ParkingScanTimeoutTask is cancelled before leaving, so a later timeout event
        // does not come from this scan.
        ParkingKongApplication.getApplication().getTimingHelper().cancelTimer(ParkingScanTimeoutTask.getInstance());
        super.onBackPressed();
    }
}
