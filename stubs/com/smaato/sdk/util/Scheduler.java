// Stand-in for the Smaato SDK (com.smaato.sdk): where a flow runs its work.
package com.smaato.sdk.util;

import java.util.concurrent.Executor;

public interface Scheduler extends Executor {
}
