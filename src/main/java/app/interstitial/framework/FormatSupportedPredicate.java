/*
 * Predicate that keeps only the ad presenter modules able to handle the captured ad format with an
 * interstitial presenter.
 */
package app.interstitial.framework;

import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.framework.AdPresenterModuleInterface;
import com.smaato.sdk.core.util.fi.Predicate;

public final class FormatSupportedPredicate implements Predicate {
    public final AdFormat format;

    public FormatSupportedPredicate(AdFormat adFormat) {
        this.format = adFormat;
    }

    @Override
    public final boolean test(Object obj) {
        AdPresenterModuleInterface moduleInterface = (AdPresenterModuleInterface) obj;
        // The presenter type is fixed to InterstitialAdPresenter, so only the format varies from
        // one instance to the next.
        return moduleInterface.isFormatSupported(format, InterstitialAdPresenter.class);
    }
}
