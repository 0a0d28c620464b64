// Stand-in for the Smaato SDK (com.smaato.sdk): the type under which a CSM interactor provider is
// registered.
package com.smaato.sdk.core.csm;

public interface CsmAdInteractorProviderFunction {
}
