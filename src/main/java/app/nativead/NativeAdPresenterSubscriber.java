/*
 * Starts a native ad load once a NativeAdComponent is available. It takes the component's
 * presenter, ties it to the given lifecycle, and builds the load pipeline: wait for the network
 * filter, load through the repository on the io scheduler, then deliver on the main scheduler.
 * NativeAdLoadedAction gets each loaded ad, and LoadErrorAction gets any failure.
 */
package app.nativead;

import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.nativead.NativeAd;
import com.smaato.sdk.nativead.NativeAdRequest;
import com.smaato.sdk.sys.Lifecycle;
import com.smaato.sdk.util.Consumer;

public final class NativeAdPresenterSubscriber implements Consumer {
    public final Lifecycle lifecycle;
    public final NativeAdRequest request;
    public final NativeAd.Listener listener;

    public NativeAdPresenterSubscriber(Lifecycle lifecycle, NativeAdRequest nativeAdRequest, NativeAd.Listener listener) {
        this.lifecycle = lifecycle;
        this.request = nativeAdRequest;
        this.listener = listener;
    }

    @Override
    public final void accept(Object obj) {
        NativeAdPresenter presenter = ((NativeAdComponent) obj).presenter();
        // Observing the lifecycle is what lets onDestroy dispose the load subscription made below,
        // together with any later ones.
        lifecycle.addObserver(presenter);
        // The repository's own schedulers and SDK base drive the io side of the chain, and the
        // presenter's schedulers drive delivery.
        NativeAdRepository repository = presenter.repository;
        // loads the ad once the network state passes the filter and reports the result to the listener
        repository.sdkBase.netWatcher().networkState().observeOn(repository.schedulers.io()).filter(NetworkAvailablePredicate.INSTANCE).singleOrEmpty().map(new RepositoryMapper(repository)).map(new RequestMapper(request))
                .map(new RepositoryRequestMapper(repository, request)).doOnError(error -> repository.logError(error)).switchIfError(Flow::error).subscribeOn(repository.schedulers.io())
                .observeOn(presenter.schedulers.main()).doOnNext(new PresenterNextAction(presenter)).subscribe(new NativeAdLoadedAction(presenter, listener), new LoadErrorAction(presenter, listener, request)).addTo(presenter.disposables);
    }
}
