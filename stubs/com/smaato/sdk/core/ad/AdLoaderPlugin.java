// Stand-in for the Smaato SDK (com.smaato.sdk): the type under which a module registers its loader
// plugin.
package com.smaato.sdk.core.ad;

public interface AdLoaderPlugin {
}
