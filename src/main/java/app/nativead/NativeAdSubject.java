/*
 * Holds the one Subject of native ads that NativeAdLoadedAction filters by identity to route
 * clicks.
 */
package app.nativead;

import com.smaato.sdk.flow.Subject;
import com.smaato.sdk.nativead.NativeAd;

public final class NativeAdSubject {
    /**
     * Built with Subject.replay(1) and shared by everyone who takes this holder.
     */
    public final Subject<NativeAd> subject = Subject.replay(1);
}
