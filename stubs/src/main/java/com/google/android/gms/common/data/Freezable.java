/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.common.data.Freezable
 * (Google Play services): an item of a DataBuffer that can be copied out of it.
 */
package com.google.android.gms.common.data;

public interface Freezable<T> {
    T freeze();
}
