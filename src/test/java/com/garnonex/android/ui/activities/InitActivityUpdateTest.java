/*
 * Sets the backend's version pair so the running app falls below the minimum, then opens the
 * splash screen and waits up to 30 seconds for the update dialog. It checks the forced-update
 * message, accepts it and expects the store page intent and a finishing splash screen, so there is
 * no way past the prompt.
 */
package com.garnonex.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.garnonex.android.Host;
import com.garnonex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13, forced branch: a version below the server's minimum only leads to the store page. */
@RunWith(RobolectricTestRunner.class)
public class InitActivityUpdateTest {

    @Test
    public void versionBelowMinimumForcesStore() {
        // Both values are 117, above the version 116 the app reports in MainActivityUpdateTest.
        Host.backend().setAppVersions(117, 117);
        final InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
        Host.giveLocation(Host.LAT, Host.LNG);
        // The prompt comes only after a location is given and the version check returns, hence the
        // long wait.
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.forze_update), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleFor(100);
        Intent store = shadowOf(splash).getNextStartedActivity();
        // The store address is fixed and carries the app's package id.
        assertEquals("http://market.android.com/details?id=com.garnonex.android", store.getDataString());
        // The splash screen finishes, so accepting the prompt leads only to the store.
        assertTrue(splash.isFinishing());
    }
}
