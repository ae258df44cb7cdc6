package com.garnonex.android;

import android.app.Activity;

import com.garnonex.android.ui.activities.InitActivity;
import com.garnonex.android.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: what the device does to open the app. Run with
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 * Screens reached are saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() {
        Host.backend();
        final InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
        Host.giveLocation(Host.LAT, Host.LNG);
        Host.screenshot(splash, "1-splash");
        Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either a finishing splash or any dialog ends the wait, with a 30 s cap, and the
                // wait's result is not checked.
                return splash.isFinishing() || ShadowDialog.getLatestDialog() != null;
            }
        }, 30000);
        Activity main = Host.startNext(MainActivity.class);
        if (main == null) {
            // The test stops here without failing and reports the intent that the splash started
            // instead, or null.
            System.out.println("Start stopped on the splash: " + shadowOf(splash).getNextStartedActivity());
            return;
        }
        Host.idleFor(3000);
        System.out.println("Started " + main.getClass().getSimpleName() + ": "
                + Host.screenshot(main, "2-main"));
    }
}
