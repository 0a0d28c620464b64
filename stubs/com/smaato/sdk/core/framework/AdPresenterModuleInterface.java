// Stand-in for the Smaato SDK (com.smaato.sdk): a module that presents ads.
package com.smaato.sdk.core.framework;

import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.AdPresenter;

public interface AdPresenterModuleInterface {
    /** The name under which the module's objects are bound in the container. */
    String moduleDiName();

    boolean isFormatSupported(AdFormat format, Class<? extends AdPresenter> presenterType);
}
