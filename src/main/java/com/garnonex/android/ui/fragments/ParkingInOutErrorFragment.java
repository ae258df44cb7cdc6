/*
 * Shows why a parking entry or exit failed and lets the user continue. newInstance stores the
 * place, the error type and an optional header and body as arguments. onCreate reads them back and
 * derives a parking type, and onCreateView picks a layout, binds the views and fills in the texts.
 * The continue button posts an AdelanteEvent carrying the error type on the event bus.
 */
package com.garnonex.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garnonex.android.R;
import com.garnonex.android.model.classes.places.Place;
import com.garnonex.android.model.enums.OpenDoorErrorType;
import com.garnonex.android.model.enums.ParkingType;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.AdelanteEvent;

public class ParkingInOutErrorFragment extends Fragment {

    private static final String EXTRA_ERROR_HEADER = "EXTRA_ERROR_HEADER";
    private static final String EXTRA_ERROR_BODY = "EXTRA_ERROR_BODY";
    private static final String EXTRA_ERROR_TYPE = "EXTRA_ERROR_TYPE";
    private Place parking;
    /**
     * True when no place was passed; it selects the long-stay layout in onCreateView.
     */
    private boolean longStay;
    private ParkingType parkingType;
    private String mErrorHeader;
    private String mErrorBody;
    private OpenDoorErrorType mErrorType;

    @InjectView(R.id.tv_error_parking_in_title) FontableTextView tvErrorParkingInTitle;
    @InjectView(R.id.tv_error_parking_in_desc) FontableTextView tvErrorParkingInDesc;

    public static ParkingInOutErrorFragment newInstance(Place parking, OpenDoorErrorType errorType, String errorHeader, String errorBody) {

        ParkingInOutErrorFragment parkingInOutErrorFragment = new ParkingInOutErrorFragment();

        Bundle bundle = new Bundle();
        if (parking != null) {
            bundle.putSerializable("parking", parking);
        }
        if(errorHeader != null){
            bundle.putString(EXTRA_ERROR_HEADER, errorHeader);
        }
        if(errorBody != null){
            bundle.putString(EXTRA_ERROR_BODY, errorBody);
        }
        // The error type is stored even when null, unlike the optional header and body strings.
        bundle.putSerializable(EXTRA_ERROR_TYPE, errorType);

        parkingInOutErrorFragment.setArguments(bundle);

        return parkingInOutErrorFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey("parking")) {
            parking = (Place) getArguments().getSerializable("parking");
            longStay = false;
        }else{
            longStay = true;
        }
        mErrorHeader = getArguments().getString(EXTRA_ERROR_HEADER);
        mErrorBody = getArguments().getString(EXTRA_ERROR_BODY);
        mErrorType = (OpenDoorErrorType) getArguments().getSerializable(EXTRA_ERROR_TYPE);
        // With a place, the type comes from its exit-device status mapped to 1 or 0 through
        // ParkingType.fromValue. Without one, as on the long-stay screen, it is CON_BARRERA.
        parkingType = (parking != null)? ParkingType.fromValue((parking.getDeviceExitStatus())? 1 : 0) : ParkingType.CON_BARRERA;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(longStay ? R.layout.fragment_parking_in_out_error_long_stay : R.layout.fragment_parking_in_out_error, container, false);
        ButterKnife.inject(this, view);
        configureViews();
        return view;

    }

    private void configureViews() {
        // A non-empty header is shown as given. A null or empty header falls back to the toll or
        // no-toll title by parkingType, so a long-stay screen with no header shows the toll title.
        if(mErrorHeader != null && mErrorHeader.length()>0 ){
            tvErrorParkingInTitle.setText(mErrorHeader);
        }else{
            tvErrorParkingInTitle.setText((parkingType == ParkingType.CON_BARRERA) ? R.string.parking_in_out_error_title_toll : R.string.parking_in_out_error_title_no_toll);
        }
        // The body text follows the same rule: a non-empty string wins, otherwise the toll or
        // no-toll description is shown.
        if(mErrorBody != null && mErrorBody.length()>0 ){
            tvErrorParkingInDesc.setText(mErrorBody);
        }else{
            tvErrorParkingInDesc.setText((parkingType == ParkingType.CON_BARRERA) ? R.string.parking_in_out_error_desc_toll : R.string.parking_in_out_error_desc_no_toll);
        }
    }

    @OnClick(R.id.btnAdelante)
    public void onAdelanteClick(){
        // The error type given to newInstance is posted unchanged, possibly null, and bus
        // subscribers decide what happens next.
        BusProvider.getInstance().post(new AdelanteEvent(mErrorType));
    }
}
