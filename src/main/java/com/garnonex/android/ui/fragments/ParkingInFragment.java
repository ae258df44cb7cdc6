/*
 * Shows the scan-to-enter screen and starts QR scanning when the preview, scan or QR button is
 * tapped. newInstance packs the parking type, an optional message and two flags into arguments,
 * and onCreate reads them back. onViewCreated then binds views, sets the instruction text and the
 * flash button, and may show a pre-scan dialog. The fragment listens on the event bus only between
 * onResume and onPause, where it receives camera release and camera error events.
 */
package com.garnonex.android.ui.fragments;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.model.enums.ParkingType;
import com.garnonex.android.ui.dialogfragments.PreScannDialogFragment;
import com.garnonex.android.utils.helper.PromotionsHelper;
import com.garnonex.android.utils.helper.parkingTime.ParkingScanTimeoutTask;
import com.garnonex.android.utils.listeners.PreScannDialogListener;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.CameraErrorEvent;
import com.garnonex.android.utils.otto.events.CameraFlashEvent;
import com.garnonex.android.utils.otto.events.CameraReleaseEvent;
import com.garnonex.android.utils.zbar_qr.QRHelper;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

public class ParkingInFragment extends Fragment {

    /**
     * Set in onCreate from the "parking_type" argument, or to UNKNOWN when that argument is
     * absent.
     */
    private ParkingType parkingType;
    private QRHelper mQrHelper;
    private boolean isFromParkingPublicos;
    private boolean isParkingDown;

    @InjectView(R.id.tv_datos_del_estacionamiento) TextView tv_datos_del_estacionamiento;
    @InjectView(R.id.btnFlash) ImageView btnFlash;

    /**
     * A null or empty device or descriptionMsg is left out of the bundle. onCreate then falls back
     * to UNKNOWN, and both pre-scan dialogs are skipped. The two booleans are stored every time.
     */
    public static ParkingInFragment newInstance(String device, String descriptionMsg, boolean isFromParkingPublicos, boolean isParkingDown) {

        ParkingInFragment fragment = new ParkingInFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(device)) {
            bundle.putString("parking_type", device);
        }
        if(!TextUtils.isEmpty(descriptionMsg)){
            bundle.putString("parking_msg",descriptionMsg);
        }
        bundle.putBoolean("extra_from",isFromParkingPublicos);
        bundle.putBoolean("extra_parking_down",isParkingDown);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey("parking_type")) {
            parkingType = ParkingType.fromValue(getArguments().getString("parking_type"));
        } else {
            parkingType = ParkingType.UNKNOWN;
        }
        isFromParkingPublicos = getArguments().getBoolean("extra_from");
        isParkingDown = getArguments().getBoolean("extra_parking_down");

        new PromotionsHelper().updatePromotions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_parking_in, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.inject(this, view);
        configureViews();
        configureParkingDescriptionMsg();
    }

    private void configureViews() {
        if (parkingType != null) {
            // CON_BARRERA and SIN_BARRERA each get their own instruction text. Any other type,
            // including UNKNOWN, hides the text view.
            switch (parkingType) {
                case CON_BARRERA:
                    tv_datos_del_estacionamiento.setText(R.string.qr_entrada);
                    break;
                case SIN_BARRERA:
                    tv_datos_del_estacionamiento.setText(R.string.qr_entrada_sin_barrera);
                    break;
                default:
                    tv_datos_del_estacionamiento.setVisibility(View.GONE);
                    break;
            }
        }
        // The flash button is hidden below Ice Cream Sandwich or when the device reports no camera
        // flash, so the flash toggle appears only where a flash exists.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || !getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
            btnFlash.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.cameraPreview, R.id.btnScan, R.id.btnQR})
    public void onLoadQrClick() {

        // When the parking is down, scanning is skipped and the parent handles entry directly with
        // a null argument. The parent must be a BasePanelFragment, or the cast fails.
        if(isParkingDown){
            ((BasePanelFragment) getParentFragment()).onOpenDoorIn(null);
        }else {
            // For non-public parkings that have a message, the scanner starts only after the
            // pre-scan dialog is dismissed; otherwise it starts at once. Public parkings already
            // showed their message in configureParkingDescriptionMsg.
            if (!isFromParkingPublicos && getArguments().containsKey("parking_msg")) {
                PreScannDialogFragment.newInstance(getArguments().getString("parking_msg"), new PreScannDialogListener() {
                    @Override
                    public void onDismiss() {
                        mQrHelper = new QRHelper();
                        mQrHelper.init(ParkingInFragment.this);
                    }
                }).show(getFragmentManager(), "");
            } else {
                mQrHelper = new QRHelper();
                mQrHelper.init(ParkingInFragment.this);
            }

            // The scan timeout timer is set right after the dialog is shown, not when it is
            // dismissed.
            ParkingKongApplication.getApplication().getTimingHelper().setTimer(ParkingScanTimeoutTask.getInstance());
        }

    }

    @Subscribe
    public void releaseCamera(CameraReleaseEvent event) {
        if (btnFlash != null)
            btnFlash.setSelected(false);
    }

    @OnClick(R.id.btnFlash)
    public void onBtnFlashClick() {
        // The posted value is the state being switched to, read before the next line flips the
        // selected flag. For example, an unselected button posts true and then becomes selected.
        BusProvider.getInstance().post(new CameraFlashEvent(!btnFlash.isSelected()));
        btnFlash.setSelected(!btnFlash.isSelected());
    }

    private void configureParkingDescriptionMsg(){
        // Only public parkings show the message here, right after view creation. show can throw
        // IllegalStateException once the fragment manager has saved its state, and the dialog is
        // then dropped.
        if(isFromParkingPublicos && getArguments().containsKey("parking_msg")){
            try{
                PreScannDialogFragment.newInstance(getArguments().getString("parking_msg")).show(getFragmentManager(), "");
            }catch (IllegalStateException e){
                // the dialog is skipped when it can't be shown
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Timber.d("onResume");
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        Timber.d("onPause");
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.reset(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        ParkingKongApplication.getApplication().setTrackerScreenName("SCANN_IN");
    }

    @Subscribe
    public void onCameraError(CameraErrorEvent event) {
        Timber.d("onCameraError");
        // Does nothing unless a scan tap has already created the helper. Otherwise the helper is
        // told of the error first and then asked to launch its camera QR activity.
        if (mQrHelper != null) {
            mQrHelper.onError();
            mQrHelper.launchCameraQRActivity();
        }
    }
}
