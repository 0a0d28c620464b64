// Stand-in for the Smaato SDK (com.smaato.sdk): a function of one value.
package com.smaato.sdk.flow;

public interface Function1<T, R> {
    R apply(T value);
}
