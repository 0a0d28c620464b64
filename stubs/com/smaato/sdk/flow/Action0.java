// Stand-in for the Smaato SDK (com.smaato.sdk): an action without arguments.
package com.smaato.sdk.flow;

public interface Action0 {
    void invoke();
}
