/*
 * Predicate that keeps only events carrying the exact NativeAd instance captured at construction.
 */
package app.nativead;

import com.smaato.sdk.flow.Predicate1;
import com.smaato.sdk.nativead.NativeAd;

public final class NativeAdEqualityPredicate implements Predicate1 {
    public final NativeAd nativeAd;

    public NativeAdEqualityPredicate(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public final boolean test(Object obj) {
        // Compares references, not equals, so an equal but distinct ad does not match.
        return ((NativeAd) obj) == this.nativeAd;
    }
}
