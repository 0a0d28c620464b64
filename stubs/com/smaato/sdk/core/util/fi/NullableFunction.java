// Stand-in for the Smaato SDK (com.smaato.sdk): a function whose result may be null.
package com.smaato.sdk.core.util.fi;

public interface NullableFunction<T, R> {
    R apply(T value);
}
