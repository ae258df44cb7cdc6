package com.garnonex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.garnonex.android.model.enums.LoginResponseType;
import com.garnonex.android.net.api.wrappers.ApiListener;
import com.garnonex.android.utils.helper.LoginHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as the device and Android do it: the backend stand-in on a local port that the
 * app is pointed at (system property api.url), a location fix, the looper turning while network
 * answers arrive, activities started when the app asks, screenshots.
 */
public final class Host {

    public static final double LAT = 41.385059;
    public static final double LNG = 2.173396;

    private static Backend backend;
    private static double[] fix;

    private Host() {
    }

    /** Starts the backend stand-in once per JVM and points the app at it. */
    public static synchronized Backend backend() {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("api.url", backend.url());
        }
        return backend;
    }

    /**
     * Enables GPS and network and gives the device a fix, which it delivers again every second
     * while the looper turns in {@link #idleUntil}.
     */
    public static void giveLocation(double lat, double lng) {
        fix = new double[]{lat, lng};
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lng);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(location);
        }
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds; false
     * after the timeout.
     */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long nextFix = System.currentTimeMillis() + 1000;
        try {
            while (true) {
                if (fix != null && System.currentTimeMillis() > nextFix) {
                    nextFix += 1000;
                    giveLocation(fix[0], fix[1]);
                }
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Turns the looper until the condition holds (20 s), failing otherwise. */
    public static void until(Callable<Boolean> condition) {
        if (!idleUntil(condition, 20000)) throw new AssertionError("timed out");
    }

    /**
     * Turns the looper, drawing the window on each turn as the screen does (sliding drawers move
     * only while drawn), until the condition holds; false after the timeout.
     */
    public static boolean idleDrawingUntil(Activity activity, final Callable<Boolean> condition, long timeoutMs) {
        final View decor = activity.getWindow().getDecorView();
        final Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        return idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                decor.draw(canvas);
                return condition.call();
            }
        }, timeoutMs);
    }

    /** Idles the main looper for a while, letting network answers arrive. */
    public static void idleFor(long ms) {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, ms);
    }

    /**
     * Logs a backend user in through the app's LoginHelper, as the login dialog does, with the
     * device at the default position; the app's answer, or null after 30 s.
     */
    public static LoginResponseType login(String email, String password) {
        backend();
        giveLocation(LAT, LNG);
        final LoginResponseType[] answer = new LoginResponseType[1];
        new LoginHelper(RuntimeEnvironment.getApplication()).login(email, password, null,
                new ApiListener<LoginResponseType>() {
                    @Override
                    public void onResponse(LoginResponseType response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onFailed(String exceptionMessage, Throwable reason) {
                        answer[0] = LoginResponseType.ERROR;
                    }
                });
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        }, 30000);
        return answer[0];
    }

    /** The next activity the app started, if it is of that class, created and resumed. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null
                || !type.getName().equals(next.getComponent().getClassName())) {
            return null;
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next);
        return controller.setup().get();
    }

    /** Draws the activity's window into target/screens/name.png. */
    public static File screenshot(Activity activity, String name) {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.path", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
