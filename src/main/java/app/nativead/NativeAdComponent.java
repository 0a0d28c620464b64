/*
 * Injection component that NativeAdPresenterSubscriber uses to obtain a NativeAdPresenter.
 */
package app.nativead;

import com.smaato.sdk.inject.Component;

@Component
public abstract class NativeAdComponent {

    public abstract NativeAdPresenter presenter();
}
