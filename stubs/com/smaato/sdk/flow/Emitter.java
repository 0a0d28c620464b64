// Stand-in for the Smaato SDK (com.smaato.sdk): what values are sent into.
package com.smaato.sdk.flow;

public interface Emitter<T> {
    void onNext(T value);

    void onComplete();
}
