// Stand-in for the Smaato SDK (com.smaato.sdk): starts the intents of opened links.
package com.smaato.sdk.res;

public interface IntentLauncher {
}
