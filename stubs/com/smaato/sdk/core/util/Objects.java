// Stand-in for the Smaato SDK (com.smaato.sdk): null checks.
package com.smaato.sdk.core.util;

import com.smaato.sdk.core.util.fi.Consumer;

public final class Objects {

    /** Returns the value, or throws NullPointerException when it is null. */
    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** Hands the value to the consumer only when it is not null. */
    public static <T> void onNotNull(T value, Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }
}
