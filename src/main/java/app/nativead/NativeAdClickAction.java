/*
 * Handles a click on a native ad. It opens the ad's click URL through the presenter's link handler
 * and tells the app's listener about the click.
 */
package app.nativead;

import com.smaato.sdk.flow.Action1;
import com.smaato.sdk.nativead.NativeAd;

import java.util.Objects;

public final class NativeAdClickAction implements Action1 {
    public final NativeAdPresenter presenter;
    public final NativeAd.Listener listener;

    public NativeAdClickAction(NativeAdPresenter nativeAdPresenter, NativeAd.Listener listener) {
        this.presenter = nativeAdPresenter;
        this.listener = listener;
    }

    @Override
    public final void invoke(Object obj) {
        NativeAd nativeAd = (NativeAd) obj;
        Objects.requireNonNull(presenter);
        // The URL is read through response, then clickInfo, so a missing click info throws here
        // before anything is launched.
        String clickUrl = nativeAd.response().clickInfo().getClickUrl();
        // The launch subscription goes into the presenter's disposables so onDestroy cancels it,
        // and the termination listener runs when the launch ends in success or error.
        presenter.linkHandler.handleUrl(clickUrl, presenter.intentLauncher).doOnTerminate(presenter.terminationListener::onTerminate).subscribe(new ClickUrlSuccessConsumer(clickUrl), new ClickUrlErrorConsumer(clickUrl)).addTo(presenter.disposables);
        // The listener is told at once, without waiting for the URL launch to finish or fail.
        listener.onAdClicked(nativeAd);
    }
}
