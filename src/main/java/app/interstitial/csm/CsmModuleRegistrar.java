/*
 * Fills a DiRegistry with what the interstitial CSM module needs, all keyed by the module's DI
 * name. The CSM interactor provider function is built per request by CsmInteractorProviderFactory,
 * while ImpressionDetector and StateMachine come from shared factory singletons.
 */
package app.interstitial.csm;

import com.smaato.sdk.core.csm.CsmAdInteractorProviderFunction;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.tracker.ImpressionDetector;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.csm.InterstitialCsmModuleInterface;

public final class CsmModuleRegistrar implements Consumer {
    public final InterstitialCsmModuleInterface module;

    public CsmModuleRegistrar(InterstitialCsmModuleInterface module) {
        this.module = module;
    }

    @Override
    public final void accept(Object obj) {
        DiRegistry diRegistry = (DiRegistry) obj;
        // Passes the module along so each provider it builds can reach the same module the
        // registry is keyed by.
        diRegistry.registerFactory(module.moduleDiName(), CsmAdInteractorProviderFunction.class, new CsmInteractorProviderFactory(module));
        diRegistry.registerFactory(module.moduleDiName(), ImpressionDetector.class, ImpressionDetectorFactory.INSTANCE);
        diRegistry.registerFactory(module.moduleDiName(), StateMachine.class, StateMachineFactory.INSTANCE);
    }
}
