/*
 * Stand-in for tests and the start launcher: replaces io.fabric.sdk.android.Kit (Fabric SDK):
 * a service that Fabric.with starts.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
