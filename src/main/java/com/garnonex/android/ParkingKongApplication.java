/*
 * Application subclass that starts crash reporting and a filtering log tree, keeps its own
 * application context in a static field, and serves lazily built per-process objects through
 * static accessors. onCreate must run first: it sets the static context that getApplication casts,
 * hands the context to DatabaseHelper, builds the TimingHelper on the main looper and registers
 * with the event bus. Both bus subscriptions only write a log line. The current long-stay
 * reservation is read from the local database each time it is asked for.
 */
package com.garnonex.android;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.garnonex.android.managers.SessionManager;
import com.garnonex.android.model.ddbb.DatabaseHelper;
import com.garnonex.android.net.api.singletons.NewReserveLongStaySingleton;
import com.garnonex.android.net.api.wrappers.long_stay.ReservationsResponse;
import com.garnonex.android.utils.Utils;
import com.garnonex.android.utils.helper.parkingTime.TimingHelper;
import com.garnonex.android.utils.otto.BusProvider;
import com.garnonex.android.utils.otto.events.LoginRequiredEvent;
import com.garnonex.android.utils.otto.events.LogoutRequiredEvent;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Subscribe;

import io.fabric.sdk.android.Fabric;

import java.sql.SQLException;
import java.util.List;

import timber.log.Timber;

public class ParkingKongApplication extends Application {
    /**
     * Static so that static accessors can reach the instance; it stays null until onCreate sets
     * it, so getSession and getReserveLongStay throw NullPointerException if called earlier.
     */
    private static Context context;
    private SessionManager session;
    private NewReserveLongStaySingleton newReserveLongStaySingleton;
    Tracker mTracker;
    private TimingHelper timingHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        if (BuildConfig.ENABLED_CRASHLYTICS) {
            Fabric.with(this, new Crashlytics());
        }

        // INFO, WARN, ERROR and ASSERT messages pass this filter and go to Crashlytics when it is
        // enabled. A throwable is reported only at WARN or ERROR, so an INFO line with an
        // exception sends only its text.
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                    return;
                }
                if (BuildConfig.ENABLED_CRASHLYTICS) {
                    Crashlytics.log(priority, tag, message);
                    if (t != null) {
                        if (priority == Log.ERROR || priority == Log.WARN) {
                            Crashlytics.logException(t);
                        }
                    }
                }
            }
        });

        context = getApplicationContext();
        // DatabaseHelper reads this static context, so it must be set here before later helper
        // calls such as the one in getCurrentLongStayReservation.
        DatabaseHelper.context = this.getApplicationContext();
        // The handler is bound to the main looper, so work the helper posts through it runs on the
        // UI thread.
        timingHelper = new TimingHelper(new Handler(getMainLooper()));

        BusProvider.getInstance().register(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Lazy creation without synchronization; there is one instance as long as calls come from a
     * single thread, such as the main thread.
     */
    private SessionManager getSessionSingleton() {
        if (session == null) {
            session = new SessionManager();
        }

        return session;
    }

    private NewReserveLongStaySingleton getNewReserveLongStaySingleton() {
        if (newReserveLongStaySingleton == null) {
            newReserveLongStaySingleton = new NewReserveLongStaySingleton();
        }

        return newReserveLongStaySingleton;
    }

    public static SessionManager getSession() {
        return getApplication().getSessionSingleton();
    }

    public static NewReserveLongStaySingleton getReserveLongStay() {
        return getApplication().getNewReserveLongStaySingleton();
    }

    /**
     * Synchronized so that concurrent first calls build only one tracker. It is configured from
     * the analytics XML resource with advertising-ID collection switched on.
     */
    synchronized public Tracker getTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.analytics);
            mTracker.enableAdvertisingIdCollection(true);
        }
        return mTracker;
    }

    /**
     * Sets the screen name on the shared tracker, then sends a screen-view hit that carries that
     * name.
     */
    public void setTrackerScreenName(String screenName) {
        Tracker t = getTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * The cast holds because the application context of an Application is that Application
     * instance.
     */
    public static ParkingKongApplication getApplication() {
        return (ParkingKongApplication) context;
    }

    /**
     * Returns null in three cases: the user is logged out, neither query yields a row, or the
     * database read throws SQLException.
     */
    public ReservationsResponse getCurrentLongStayReservation() {
        if(Utils.isLogout(context)) {

        } else {
            // The long-stay table holds the user's pending reservations; one with the car inside
            // comes first, otherwise the first stored row.
            try {
                List<ReservationsResponse> reservations = DatabaseHelper.getHelper().getLongReservationsDao().queryForEq("car_in", 1);
                if (reservations.isEmpty()) reservations = DatabaseHelper.getHelper().getLongReservationsDao().queryForAll();
                if (!reservations.isEmpty()) return reservations.get(0);
            } catch (SQLException e) {
                Timber.e(e, "Can't read the long-stay reservations");
            }
        }
        return null;
    }

    public TimingHelper getTimingHelper() {
        return timingHelper;
    }

    /**
     * Events reach these handlers only while the registration made in onCreate is active.
     */
    @Subscribe
    public void onLoginRequiredEvent(LoginRequiredEvent loginRequiredEvent) {
        Timber.w("onLoginRequiredEvent");
    }

    @Subscribe
    public void onLogoutRequiredEvent(LogoutRequiredEvent logoutRequiredEvent) {
        Timber.w("onLogoutRequiredEvent");
    }
}
