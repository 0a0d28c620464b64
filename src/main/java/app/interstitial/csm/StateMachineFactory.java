/*
 * One enum constant serves as a stateless singleton factory. get ignores the DiConstructor and
 * caches nothing, so callers never share a StateMachine.
 */
package app.interstitial.csm;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.util.StateMachine;

/**
 * Builds a new StateMachine on each request.
 */
public enum StateMachineFactory implements ClassFactory<StateMachine> {
    INSTANCE;

    @Override
    public final StateMachine get(DiConstructor diConstructor) {
        return new StateMachine();
    }
}
