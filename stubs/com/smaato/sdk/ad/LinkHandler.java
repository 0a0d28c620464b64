// Stand-in for the Smaato SDK (com.smaato.sdk): opens the click URL of an ad.
package com.smaato.sdk.ad;

import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.res.IntentLauncher;

public interface LinkHandler {
    Flow<?> handleUrl(String url, IntentLauncher intentLauncher);
}
