/*
 * Maps an ad presenter module to the AdLoaderPlugin registered under that module's DI name in the
 * captured DiConstructor, so a list of modules can be turned into their plugins.
 */
package app.interstitial.framework;

import com.smaato.sdk.core.ad.AdLoaderPlugin;
import com.smaato.sdk.core.ad.DiAdLayer;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.framework.AdPresenterModuleInterface;
import com.smaato.sdk.core.util.fi.NullableFunction;

public final class AdLoaderPluginFunction implements NullableFunction {
    public final DiConstructor diConstructor;

    public AdLoaderPluginFunction(DiConstructor diConstructor) {
        this.diConstructor = diConstructor;
    }

    @Override
    public final Object apply(Object obj) {
        AdPresenterModuleInterface moduleInterface = (AdPresenterModuleInterface) obj;
        // The result may be null, which NullableFunction allows, so callers must handle a module
        // that has no plugin.
        return DiAdLayer.tryGetOrNull(diConstructor, moduleInterface.moduleDiName(), AdLoaderPlugin.class);
    }
}
