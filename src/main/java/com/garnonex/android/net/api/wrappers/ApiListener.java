/*
 * Callback pair for one API call: the payload, or a failure code with its cause.
 */
package com.garnonex.android.net.api.wrappers;

public interface ApiListener<T> {

    void onResponse(T response);

    void onFailed(String code, Throwable exception);
}
