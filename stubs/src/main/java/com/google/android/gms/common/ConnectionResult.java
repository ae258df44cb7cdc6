/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.common.ConnectionResult
 * (Google Play services). Only the result code the app compares against.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
