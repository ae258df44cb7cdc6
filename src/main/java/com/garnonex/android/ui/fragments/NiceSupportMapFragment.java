package com.garnonex.android.ui.fragments;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map fragment declared as R.id.map in fragment_map. MapFragment reads the inherited getMap().
 */
public class NiceSupportMapFragment extends SupportMapFragment {
}
