/*
 * Sets a latest version above the app's own, starts the app on the map screen and checks that the
 * version the app reports reaches the backend as version 116. It then expects an update prompt on
 * the map screen whose OK opens the store page in a view intent. The first value is 0 here,
 * against 117 in the forced-update test, and this prompt is only an offer.
 */
package com.garnonex.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.ui.MapSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: a newer version on the server makes the map screen offer the store page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityUpdateTest {

    @Test
    public void newerVersionOffersUpdate() {
        Host.backend().setAppVersions(0, 117);
        MainActivity main = MapSteps.startApp();
        // The event text must start with exactly "logversion version=116 ", trailing space
        // included.
        assertTrue(Host.backend().events().stream().anyMatch(e -> e.startsWith("logversion version=116 ")));
        // The latest dialog is the update offer, shown once startApp has returned.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.update), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleFor(100);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Same store address as in the forced-update test.
        assertEquals("http://market.android.com/details?id=com.garnonex.android", store.getDataString());
    }
}
