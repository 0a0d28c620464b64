// Stand-in for the Smaato SDK (com.smaato.sdk): a callback taking one value.
package com.smaato.sdk.util;

public interface Consumer<T> {
    void accept(T value);
}
