package com.garnonex.android.utils.otto;

import com.squareup.otto.Bus;

/**
 * The one Otto bus of the app. It enforces the main thread (ThreadEnforcer.MAIN), so events are
 * posted from the UI thread.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
        // No instances
    }

    public static Bus getInstance() {
        return BUS;
    }
}
