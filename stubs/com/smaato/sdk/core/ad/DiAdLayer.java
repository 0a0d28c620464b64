// Stand-in for the Smaato SDK (com.smaato.sdk): lookups in the container.
package com.smaato.sdk.core.ad;

import com.smaato.sdk.core.di.DiConstructor;

public final class DiAdLayer {

    /** The object bound to the type under the name, or null when none is bound. */
    public static <T> T tryGetOrNull(DiConstructor diConstructor, String name, Class<T> type) {
        return diConstructor.get(name, type);
    }
}
