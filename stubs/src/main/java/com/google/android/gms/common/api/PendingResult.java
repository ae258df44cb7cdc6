/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.common.api.PendingResult
 * (Google Play services). The stand-in APIs answer in process, so the result is ready when this is made:
 * await() returns it on any thread, setResultCallback() hands it over on the main looper (posted).
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await(long time, TimeUnit unit) {
        return result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
