/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.common.api.Result
 * (Google Play services): the answer of an API call, with its status.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
