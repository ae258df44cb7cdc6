/*
 * Wires QR scanning into a host fragment: init stores the fragment, starts scanning either in an
 * embedded SimpleScannerFragment or through the base panel's camera activity, then asks the panel
 * to start opening the door asynchronously. The host's type, and for ManualQRCodeFragment its
 * layout type, decides the direction: entry for ParkingInFragment or manual "in" layouts, and exit
 * for long-stay panels, parking-details-out or manual "out" layouts. Scans and door requests go to
 * the BasePanelFragment, which is the host itself or its parent; if neither is one, the call does
 * nothing. init must run first because every other method reads the stored fragment.
 */
package com.garnonex.android.utils.zbar_qr;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.garnonex.android.R;
import com.garnonex.android.configuration.Constants;
import com.garnonex.android.ui.activities.MainActivity;
import com.garnonex.android.ui.fragments.BasePanelFragment;
import com.garnonex.android.ui.fragments.ManualQRCodeFragment;
import com.garnonex.android.ui.fragments.ParkingDetailsOutFragment;
import com.garnonex.android.ui.fragments.ParkingInFragment;
import com.garnonex.android.ui.fragments.ReserveLongStayPanelFragment;

public class QRHelper {
    private Fragment fragment;
    private SimpleScannerFragment cameraFragment;

    public void init(Fragment fragment) {
        this.fragment = fragment;
        initializeCameraQR();
        asyncOpenDoor();
    }

    private void handleQR(String qrText) {
        shootSound();
        // A host that matches neither direction still plays the shutter sound, but the code is
        // otherwise ignored.
        if (fragment instanceof ParkingInFragment || isFromManualQRIn())
            handleInQR(qrText);
        else if (isFromPaymentView())
            handleOutQR(qrText);
    }

    private void handleInQR(String qrText) {
        Fragment parentFragment = getBaseFragment();
        if (parentFragment instanceof BasePanelFragment) {
            ((BasePanelFragment) parentFragment).onOpenDoorIn(qrText);
        }
    }

    private void handleOutQR(String qrText) {
        Fragment parentFragment = getBaseFragment();
        if (parentFragment instanceof BasePanelFragment) {
            ((BasePanelFragment) parentFragment).onOpenDoorOut(qrText);
        }
    }

    private void initializeCameraQR() {
        // The embedded scanner is used only on API 14+ and only when the host activity is not
        // MainActivity; every other case goes through the separate camera activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !(fragment.getActivity() instanceof MainActivity)) {//Para android 4.0+
            launchCameraQRInside();
        } else {
            launchCameraQRActivity();
        }
    }
    @Deprecated
    private void launchCameraQRInside() {
        cameraFragment = new SimpleScannerFragment();
        cameraFragment.setListener(new CameraQRListener() {
            @Override
            public void onQRRead(String qrText) {
                handleQR(qrText);
            }
        });
        // The transaction uses the host fragment's manager, so R.id.cameraPreview must be in the
        // view hierarchy that manager serves.
        fragment.getFragmentManager().beginTransaction().replace(R.id.cameraPreview, cameraFragment).commit();
    }

    /**
     * cameraFragment is assigned only by launchCameraQRInside, so this removal refers to the
     * embedded scanner path.
     */
    public void onError() {
        fragment.getFragmentManager().beginTransaction().remove(cameraFragment).commit();
    }

    public void launchCameraQRActivity() {
        Fragment parentFragment = getBaseFragment();
        if (parentFragment instanceof BasePanelFragment) {
            ((BasePanelFragment) parentFragment).launchCameraQRActivity(isFromPaymentView() ? Constants.RESULT_CAMERA_OUT : Constants.RESULT_CAMERA_IN);
        }
    }

    private void shootSound()
    {
        try {
            // Each call creates a new player, which releases itself once playback completes; any
            // failure is only printed, so QR handling continues without sound.
            MediaPlayer mp = new MediaPlayer();
            AssetFileDescriptor afd = fragment.getActivity().getResources().openRawResourceFd(R.raw.camera_shutter_click);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The asset descriptor can be closed once setDataSource has taken it.
            afd.close();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void asyncOpenDoor() {
        // Unlike handleQR, a manual "in" layout starts no asynchronous entry opening here, while a
        // manual "out" layout does start the exit opening through isFromPaymentView.
        if (fragment instanceof ParkingInFragment)
            asyncOpenDoorIn();
        else if (isFromPaymentView())
            asyncOpenDoorOut();
    }

    private void asyncOpenDoorIn() {
        Fragment parentFragment = getBaseFragment();
        if (parentFragment instanceof BasePanelFragment) {
            ((BasePanelFragment) parentFragment).asyncOpenDoorIn();
        }
    }

    private void asyncOpenDoorOut() {
        Fragment parentFragment = getBaseFragment();
        if (parentFragment instanceof BasePanelFragment) {
            ((BasePanelFragment) parentFragment).asyncOpenDoorOut();
        }
    }

    private boolean isFromPaymentView()
    {
        return ((fragment instanceof ReserveLongStayPanelFragment) || (fragment instanceof ParkingDetailsOutFragment) || isFromManualQROut());
    }

    private boolean isFromManualQRIn() {
        return (fragment instanceof ManualQRCodeFragment && (
                ((ManualQRCodeFragment) fragment).getLayoutType() == ManualQRCodeFragment.MANUAL_QR_CODE_LAYOUT_TYPE_IN_LONGSTAY ||
                        ((ManualQRCodeFragment) fragment).getLayoutType() == ManualQRCodeFragment.MANUAL_QR_CODE_LAYOUT_TYPE_IN_PUBLIC)
        );
    }

    private boolean isFromManualQROut() {
        return (fragment instanceof ManualQRCodeFragment && (((ManualQRCodeFragment) fragment).getLayoutType() == ManualQRCodeFragment.MANUAL_QR_CODE_LAYOUT_TYPE_OUT_LONGSTAY || ((ManualQRCodeFragment) fragment).getLayoutType() == ManualQRCodeFragment.MANUAL_QR_CODE_LAYOUT_TYPE_OUT_PUBLIC));
    }

    private Fragment getBaseFragment() {
        // For a child fragment this returns the parent, which may be null if the host is not
        // nested.
        return (fragment instanceof BasePanelFragment ? fragment : fragment.getParentFragment());
    }
}
