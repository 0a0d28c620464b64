/*
 * DI class factory that builds a CsmAdInteractorProvider from the captured interstitial CSM module
 * and the requesting DiConstructor.
 */
package app.interstitial.csm;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.interstitial.csm.InterstitialCsmModuleInterface;

import java.util.Objects;

public final class CsmInteractorProviderFactory implements ClassFactory {
    public final InterstitialCsmModuleInterface module;

    public CsmInteractorProviderFactory(InterstitialCsmModuleInterface module) {
        this.module = module;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // A null module fails here with NullPointerException instead of inside the provider, and
        // each get call builds a new provider.
        Objects.requireNonNull(module);
        return new CsmAdInteractorProvider(module, diConstructor);
    }
}
