/*
 * Stand-in for tests and the start launcher: replaces com.google.android.gms.common.data.DataBuffer
 * (Google Play services): a list of results that is empty once released.
 */
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

public class DataBuffer<T> {
    private final List<T> items;

    public DataBuffer(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    public int getCount() {
        return items.size();
    }

    public T get(int position) {
        return items.get(position);
    }

    public void release() {
        items.clear();
    }

    public void close() {
        release();
    }
}
