package com.garnonex.android.utils.listeners.interfaces;

/**
 * Single no-argument callback from a tutorial fragment to its host.
 */
public interface OnTutorialFragmentInteractionListener {
    void onTutorialFragmentInteraction();
}
