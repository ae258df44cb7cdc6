package com.garnonex.android.ui.activities;

import android.view.View;
import android.widget.TextView;

import com.garnonex.android.Host;
import com.garnonex.android.R;
import com.garnonex.android.managers.UserProfileManager;
import com.garnonex.android.model.classes.users.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * A profile without its card list and no server to reach: the failed refresh reaches the billing
 * screen's failure path (the empty message), in its own JVM because the app is pointed at a closed port.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityOfflineTest {

    @Test
    public void networkFailureWhileLoadingCardsShowsTheEmptyMessage() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("api.url", "http://127.0.0.1:" + free.getLocalPort());
        }
        UserProfileManager.getInstance().setUserProfile(new User());
        final BillingActivity screen = Robolectric.buildActivity(BillingActivity.class).setup().get();
        final TextView message = (TextView) screen.findViewById(R.id.tvMessage);
        Host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.getText().toString().equals(screen.getString(R.string.billing_info_empty));
            }
        });
        assertEquals(View.GONE, screen.findViewById(R.id.btnSave).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        Host.idleFor(100);
    }
}
