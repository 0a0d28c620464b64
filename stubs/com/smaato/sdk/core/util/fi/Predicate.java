// Stand-in for the Smaato SDK (com.smaato.sdk): a test on one value.
package com.smaato.sdk.core.util.fi;

public interface Predicate<T> {
    boolean test(T value);
}
