// Stand-in for the Smaato SDK (com.smaato.sdk): a callback taking one value that is never null.
package com.smaato.sdk.video.fi;

public interface NonNullConsumer<T> {
    void accept(T value);
}
