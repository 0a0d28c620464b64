/*
 * Presenter for native ads. It holds the collaborators used to load ads, track them, and open
 * links, and it owns one Disposables that collects every subscription made for it. As a lifecycle
 * observer it stops all of them when the lifecycle is destroyed. Apart from onDestroy, the
 * lifecycle callbacks only call the interface defaults.
 */
package app.nativead;

import com.smaato.sdk.ad.BeaconTracker;
import com.smaato.sdk.ad.ExpirationChecker;
import com.smaato.sdk.ad.LinkHandler;
import com.smaato.sdk.ad.SomaException;
import com.smaato.sdk.inject.Provider;
import com.smaato.sdk.nativead.NativeAdError;
import com.smaato.sdk.res.IntentLauncher;
import com.smaato.sdk.sys.Lifecycle;
import com.smaato.sdk.util.Disposables;
import com.smaato.sdk.util.Schedulers;

import java.util.HashMap;
import java.util.Map;

public final class NativeAdPresenter implements Lifecycle.Observer {
    /**
     * Static table, filled once when the class loads, that maps four SomaException types to public
     * NativeAdError values. Any other type has no entry, so a lookup returns null.
     */
    public static final Map<SomaException.Type, NativeAdError> errorMap = new HashMap<>();
    public final Provider<? extends NativeAdLoader> adLoaderProvider;
    public final NativeAdSubject adSubject;
    public final BeaconTracker beaconTracker;
    /**
     * Loaded-ad, click and URL-launch subscriptions are all added here, which makes this the one
     * place where they are cancelled.
     */
    public final Disposables disposables = new Disposables();
    public final ExpirationChecker expirationChecker;
    public final IntentLauncher intentLauncher;
    public final LinkHandler linkHandler;
    public final NativeAdRepository repository;
    public final Schedulers schedulers;
    public final NativeAdTerminationListener terminationListener;

    static {
        errorMap.put(SomaException.Type.NO_CONTENT, NativeAdError.NO_AD_AVAILABLE);
        errorMap.put(SomaException.Type.BAD_REQUEST, NativeAdError.INVALID_REQUEST);
        // A malformed response is reported to the app as an internal error.
        errorMap.put(SomaException.Type.BAD_RESPONSE, NativeAdError.INTERNAL_ERROR);
        errorMap.put(SomaException.Type.NETWORK_ERROR, NativeAdError.NETWORK_ERROR);
    }

    public NativeAdPresenter(NativeAdRepository nativeAdRepository, Schedulers schedulers, ExpirationChecker expirationChecker, BeaconTracker beaconTracker, LinkHandler linkHandler, IntentLauncher intentLauncher, Provider<? extends NativeAdLoader> adLoaderProvider, NativeAdSubject adSubject, NativeAdTerminationListener nativeAdTerminationListener) {
        this.repository = nativeAdRepository;
        this.schedulers = schedulers;
        this.expirationChecker = expirationChecker;
        this.beaconTracker = beaconTracker;
        this.linkHandler = linkHandler;
        this.intentLauncher = intentLauncher;
        this.adLoaderProvider = adLoaderProvider;
        this.adSubject = adSubject;
        this.terminationListener = nativeAdTerminationListener;
    }

    @Override
    public void onCreate(Lifecycle lifecycle) {
        Lifecycle.Observer.super.onCreate(lifecycle);
    }

    @Override
    public final void onDestroy(Lifecycle lifecycle) {
        // Removing the observer first means this presenter gets no further callbacks from that
        // lifecycle. Disposing then cancels any load, state or click subscription still running.
        lifecycle.removeObserver(this);
        this.disposables.dispose();
    }

    @Override
    public void onPause(Lifecycle lifecycle) {
        Lifecycle.Observer.super.onPause(lifecycle);
    }

    @Override
    public void onResume(Lifecycle lifecycle) {
        Lifecycle.Observer.super.onResume(lifecycle);
    }

    @Override
    public void onStart(Lifecycle lifecycle) {
        Lifecycle.Observer.super.onStart(lifecycle);
    }

    @Override
    public void onStop(Lifecycle lifecycle) {
        Lifecycle.Observer.super.onStop(lifecycle);
    }
}
