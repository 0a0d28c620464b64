package app.nativead;

import com.smaato.sdk.flow.Action1;

public final class PresenterNextAction implements Action1<Object> {
    public final NativeAdPresenter presenter;

    public PresenterNextAction(NativeAdPresenter nativeAdPresenter) {
        this.presenter = nativeAdPresenter;
    }

    @Override
    public final void invoke(Object nativeAd) {
        // Nothing to do before NativeAdLoadedAction takes the loaded ad.
    }
}
