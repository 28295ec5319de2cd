// Stand-in for Google Play services' data buffers: a read-only list of loaded entries.
package com.google.android.gms.common.data;

import java.util.List;

public class DataBuffer<T> {
    private final List<T> mItems;

    public DataBuffer(List<T> items) {
        mItems = items;
    }

    public int getCount() {
        return mItems.size();
    }

    public T get(int i) {
        return mItems.get(i);
    }

    // Frees the entries: the buffer is empty afterwards.
    public void release() {
        mItems.clear();
    }
}
