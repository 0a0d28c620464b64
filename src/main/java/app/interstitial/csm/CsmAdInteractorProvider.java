/*
 * Holds the interstitial CSM module and the DI constructor that one interactor provider is made
 * from. Both are set once in the constructor and never change.
 */
package app.interstitial.csm;

import com.smaato.sdk.core.csm.CsmAdInteractorProviderFunction;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.interstitial.csm.InterstitialCsmModuleInterface;

/**
 * The interactor provider CsmInteractorProviderFactory builds for one module and container.
 */
public final class CsmAdInteractorProvider implements CsmAdInteractorProviderFunction {
    public final InterstitialCsmModuleInterface module;
    public final DiConstructor diConstructor;

    public CsmAdInteractorProvider(InterstitialCsmModuleInterface module, DiConstructor diConstructor) {
        this.module = module;
        this.diConstructor = diConstructor;
    }
}
