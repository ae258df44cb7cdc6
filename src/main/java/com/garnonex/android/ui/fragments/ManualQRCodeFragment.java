/*
 * Lets the user type a QR code by hand and submit it to open a door on entry or exit, or go back
 * to camera scanning. The layout type given to newInstance is read in onCreate. It picks the
 * inflated layout and decides whether a submit goes to the parent panel's entry or exit handler,
 * and each submit also writes a ScanQRFail row to the local database. Views are bound in
 * onViewCreated and released in onDestroyView. A rescan keeps a QRHelper so that a later camera
 * error event can relaunch the camera activity.
 */
package com.garnonex.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.ParkingKongApplication;
import com.garnonex.android.R;
import com.garnonex.android.configuration.AppPreferences;
import com.garnonex.android.managers.ReservationsManager;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.ddbb.DatabaseHelper;
import com.garnonex.android.model.ddbb.ScanQRFail;
import com.garnonex.android.model.enums.ErrorOpenDoorType;
import com.garnonex.android.model.enums.OpenDoorErrorType;
import com.garnonex.android.ui.views.fontables.FontableEditText;
import com.garnonex.android.utils.helper.parkingTime.ParkingScanTimeoutTask;
import com.garnonex.android.utils.otto.events.CameraErrorEvent;
import com.garnonex.android.utils.zbar_qr.QRHelper;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.Date;

import timber.log.Timber;

public class ManualQRCodeFragment extends Fragment {

    public static final String ARG_MANUAL_QR_CODE_LAYOUT = "ARG_MANUAL_QR_CODE_LAYOUT";
    public static final int MANUAL_QR_CODE_LAYOUT_TYPE_IN_PUBLIC = 0;
    public static final int MANUAL_QR_CODE_LAYOUT_TYPE_IN_LONGSTAY = 1;
    public static final int MANUAL_QR_CODE_LAYOUT_TYPE_OUT_PUBLIC = 2;
    public static final int MANUAL_QR_CODE_LAYOUT_TYPE_OUT_LONGSTAY = 3;


    /**
     * Holds one of the four MANUAL_QR_CODE_LAYOUT_TYPE_* values; it stays 0 (entry, public) when
     * no arguments were set.
     */
    int mLayoutType;
    @InjectView(R.id.etQRCode)
    FontableEditText etQRCode;
    AppPreferences mPreferences;
    QRHelper mQrHelper;

    public static ManualQRCodeFragment newInstance(int layoutType) {
        ManualQRCodeFragment fragment = new ManualQRCodeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MANUAL_QR_CODE_LAYOUT, layoutType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read in onCreate, which runs before onCreateView, so the layout switch below sees
            // the chosen type.
            mLayoutType = getArguments().getInt(ARG_MANUAL_QR_CODE_LAYOUT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutID;
        // Both long-stay types use the long-stay layout; OUT_PUBLIC and any unknown value fall to
        // the default public layout.
        switch (mLayoutType) {
            case MANUAL_QR_CODE_LAYOUT_TYPE_IN_PUBLIC:
                layoutID = R.layout.fragment_manual_qr_code;
                break;
            case MANUAL_QR_CODE_LAYOUT_TYPE_IN_LONGSTAY:
                layoutID = R.layout.fragment_manual_qr_code_long_stay;
                break;
            case MANUAL_QR_CODE_LAYOUT_TYPE_OUT_LONGSTAY:
                layoutID = R.layout.fragment_manual_qr_code_long_stay;
                break;
            default:
                layoutID = R.layout.fragment_manual_qr_code;
                break;
        }
        return inflater.inflate(layoutID, container, false);
    }

    @OnClick(R.id.btn_valida_qr_manual)
    public void onValidaQrMannualClick() {
        // With an empty field nothing happens: no door call and no database row.
        if (!TextUtils.isEmpty(etQRCode.getText())) {
            // The two entry types go to onOpenDoorIn; every other value, including OUT_PUBLIC,
            // OUT_LONGSTAY and unknown numbers, goes to onOpenDoorOut. The parent fragment must be
            // a BasePanelFragment, or the cast throws ClassCastException.
            if (mLayoutType == MANUAL_QR_CODE_LAYOUT_TYPE_IN_PUBLIC || mLayoutType == MANUAL_QR_CODE_LAYOUT_TYPE_IN_LONGSTAY) {
                ((BasePanelFragment) getParentFragment()).onOpenDoorIn(etQRCode.getText().toString());
                saveManualQROpenDoorError(ErrorOpenDoorType.IN, OpenDoorErrorType.MANUAL_QR_DOOR);
            } else {
                ((BasePanelFragment) getParentFragment()).onOpenDoorOut(etQRCode.getText().toString());
                saveManualQROpenDoorError(ErrorOpenDoorType.OUT, OpenDoorErrorType.MANUAL_QR_DOOR);
            }
        }
    }

    /**
     * Builds a row from the selected reservation's id, the user profile id turned into a string,
     * the current time and the two given types. The booking id is left empty when no reservation
     * is selected. A SQLException is only printed, so the caller never learns that the write
     * failed.
     */
    private void saveManualQROpenDoorError(ErrorOpenDoorType type, OpenDoorErrorType errorType){
        String bookingId = "";
        if(ReservationsManager.getInstance().getSelectedReservation() != null){
            bookingId = ReservationsManager.getInstance().getSelectedReservation().getId();
        }
        try {
            ScanQRFail scanQRFail = new ScanQRFail(bookingId, UserProfileManager.getInstance().getUserProfileId() + "", new Date(), type, errorType);
            DatabaseHelper.getHelper().getScansQRFailsDao().create(scanQRFail);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the preferences from the current activity on first call and returns that same
     * instance afterwards.
     */
    public AppPreferences getOrInitPreferences() {
        if (mPreferences == null) mPreferences = new AppPreferences(getActivity());
        return mPreferences;
    }


    @OnClick(R.id.btn_rescan_qr)
    public void onRescanQRClick() {
        // Each tap replaces any earlier helper with a new one, initialised with this fragment, and
        // then sets the scan timeout task as the application's timer.
        mQrHelper = new QRHelper();
        mQrHelper.init(this);
        ParkingKongApplication.getApplication().getTimingHelper().setTimer(ParkingScanTimeoutTask.getInstance());
    }


    /**
     * Receives a CameraErrorEvent from the Otto bus while subscribed. It does nothing until a
     * rescan has created mQrHelper; after that it reports the error and relaunches the camera
     * activity.
     */
    @Subscribe
    public void onCameraError(CameraErrorEvent event) {
        Timber.d("onCameraError");
        if (mQrHelper != null) {
            mQrHelper.onError();
            mQrHelper.launchCameraQRActivity();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Changes only the field: the layout already inflated stays as it is, but later submits and
     * isInQRAction follow the new value.
     */
    public void setLayoutType(int layoutType) {
        this.mLayoutType = layoutType;
    }

    public int getLayoutType() {
        return mLayoutType;
    }

    /**
     * True for the two entry types only, the same split onValidaQrMannualClick uses between entry
     * and exit.
     */
    public boolean isInQRAction()  {
        return getLayoutType() == MANUAL_QR_CODE_LAYOUT_TYPE_IN_PUBLIC || getLayoutType() == MANUAL_QR_CODE_LAYOUT_TYPE_IN_LONGSTAY;
    }
}
