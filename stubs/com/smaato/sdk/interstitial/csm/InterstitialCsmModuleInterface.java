// Stand-in for the Smaato SDK (com.smaato.sdk): the interstitial CSM module.
package com.smaato.sdk.interstitial.csm;

import com.smaato.sdk.core.framework.AdPresenterModuleInterface;

public interface InterstitialCsmModuleInterface extends AdPresenterModuleInterface {
}
