package app.nativead;

import com.smaato.sdk.flow.Function1;

/**
 * Passes the repository on in place of the network state.
 */
public final class RepositoryMapper implements Function1<Object, Object> {
    public final NativeAdRepository repository;

    public RepositoryMapper(NativeAdRepository nativeAdRepository) {
        this.repository = nativeAdRepository;
    }

    @Override
    public final Object apply(Object networkState) {
        return this.repository;
    }
}
