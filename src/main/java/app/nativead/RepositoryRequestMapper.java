package app.nativead;

import com.smaato.sdk.ad.SomaException;
import com.smaato.sdk.flow.Function1;
import com.smaato.sdk.nativead.NativeAdRequest;

/**
 * Would turn the request into a loaded ad. No ad is served, so it fails with NO_CONTENT.
 */
public final class RepositoryRequestMapper implements Function1<Object, Object> {
    public final NativeAdRepository repository;
    public final NativeAdRequest request;

    public RepositoryRequestMapper(NativeAdRepository nativeAdRepository, NativeAdRequest nativeAdRequest) {
        this.repository = nativeAdRepository;
        this.request = nativeAdRequest;
    }

    @Override
    public final Object apply(Object obj) {
        throw new SomaException(SomaException.Type.NO_CONTENT, "No ad available");
    }
}
