package com.garnonex.android.utils.listeners;

/**
 * Single no-argument callback signalling that a dialog was dismissed.
 */
public interface PreScannDialogListener {
    void onDismiss();
}
