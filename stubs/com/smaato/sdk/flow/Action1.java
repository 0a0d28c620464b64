// Stand-in for the Smaato SDK (com.smaato.sdk): an action taking one value.
package com.smaato.sdk.flow;

public interface Action1<T> {
    void invoke(T value);
}
