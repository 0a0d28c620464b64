// Stand-in for the Smaato SDK (com.smaato.sdk): a test on one value.
package com.smaato.sdk.flow;

public interface Predicate1<T> {
    boolean test(T value);
}
