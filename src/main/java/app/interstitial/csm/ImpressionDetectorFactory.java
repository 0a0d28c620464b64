/*
 * The enum's one constant acts as a stateless singleton factory. get ignores its DiConstructor and
 * keeps no instance between calls.
 */
package app.interstitial.csm;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.tracker.ImpressionDetector;

/**
 * Builds a new ImpressionDetector on each request.
 */
public enum ImpressionDetectorFactory implements ClassFactory<ImpressionDetector> {
    INSTANCE;

    @Override
    public final ImpressionDetector get(DiConstructor diConstructor) {
        return new ImpressionDetector();
    }
}
