// Stand-in for the Smaato SDK (com.smaato.sdk): gives an object.
package com.smaato.sdk.inject;

public interface Provider<T> {
    T get();
}
