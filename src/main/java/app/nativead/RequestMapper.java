/*
 * Throws away whatever flows in and emits the request fixed at construction, so a chain can swap
 * an upstream value for the NativeAdRequest.
 */
package app.nativead;

import com.smaato.sdk.flow.Function1;
import com.smaato.sdk.nativead.NativeAdRequest;

/**
 * Passes the request on.
 */
public final class RequestMapper implements Function1<Object, Object> {
    public final NativeAdRequest request;

    public RequestMapper(NativeAdRequest nativeAdRequest) {
        this.request = nativeAdRequest;
    }

    @Override
    public final Object apply(Object obj) {
        return this.request;
    }
}
