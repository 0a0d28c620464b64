// Stand-in for the Smaato SDK (com.smaato.sdk): a group of disposables that end together.
package com.smaato.sdk.util;

import java.util.ArrayList;
import java.util.List;

public final class Disposables {
    private final List<Disposable> list = new ArrayList<>();
    private boolean disposed;

    /** Once the group is disposed, what is added is disposed at once. */
    void add(Disposable disposable) {
        synchronized (this) {
            if (!disposed) {
                list.add(disposable);
                return;
            }
        }
        disposable.dispose();
    }

    public void dispose() {
        List<Disposable> all;
        synchronized (this) {
            disposed = true;
            all = new ArrayList<>(list);
            list.clear();
        }
        for (Disposable disposable : all) {
            disposable.dispose();
        }
    }
}
