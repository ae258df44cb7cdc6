/*
 * Shows a fixed error layout; the long-stay flag from newInstance only decides whether the root
 * background is made transparent.
 */
package com.garnonex.android.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garnonex.android.R;

public class ParkingAdelanteFragment extends Fragment {


    /**
     * The flag is kept in the arguments bundle under "long_stay", so it survives recreation of the
     * fragment.
     */
    public static ParkingAdelanteFragment newInstance(boolean longStay) {
        ParkingAdelanteFragment fragment = new ParkingAdelanteFragment();
        Bundle args = new Bundle();
        args.putBoolean("long_stay", longStay);
        fragment.setArguments(args);
        return fragment;
    }

    @InjectView(R.id.layout_root)
    ViewGroup layoutRoot;


    private boolean mLongStay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        mLongStay = getArguments().getBoolean("long_stay");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_parking_adelante_error, container, false);
        // Injection is done here rather than in onViewCreated because layoutRoot is needed before
        // the view is returned.
        ButterKnife.inject(this, view);
        if(mLongStay){
            layoutRoot.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        return view;
    }

}
