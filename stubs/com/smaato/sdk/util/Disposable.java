// Stand-in for the Smaato SDK (com.smaato.sdk): ends a subscription or a registration.
package com.smaato.sdk.util;

public interface Disposable {
    void dispose();

    /** Puts this into the group, so disposing the group disposes this too. */
    default Disposable addTo(Disposables disposables) {
        disposables.add(this);
        return this;
    }
}
