/*
 * Ends a stream when it is called: it completes the captured emitter, then disposes the Disposable
 * it is given.
 */
package app.nativead;

import com.smaato.sdk.flow.Emitter;
import com.smaato.sdk.util.Consumer;
import com.smaato.sdk.util.Disposable;

public final class CompleteAndDisposeConsumer implements Consumer {
    public final Emitter emitter;

    public CompleteAndDisposeConsumer(Emitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void accept(Object obj) {
        Disposable disposable = (Disposable) obj;
        // Completion comes before disposal, so the downstream sees onComplete while the source is
        // still attached.
        emitter.onComplete();
        disposable.dispose();
    }
}
