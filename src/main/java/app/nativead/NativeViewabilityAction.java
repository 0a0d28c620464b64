package app.nativead;

import com.smaato.sdk.flow.Action1;
import com.smaato.sdk.flow.Emitter;
import com.smaato.sdk.view.Views;

import java.util.List;
import java.util.Objects;

/**
 * Installs a pre-draw visibility check on the tracked view for each requested event, and completes
 * the emitter when the view detaches.
 */
public final class NativeViewabilityAction implements Action1 {
    public final ViewabilityTracker viewHolder;
    public final List trackers;

    public NativeViewabilityAction(ViewabilityTracker viewabilityTracker, List list) {
        this.viewHolder = viewabilityTracker;
        this.trackers = list;
    }

    @Override
    public final void invoke(Object obj) {
        ViewabilityTracker viewabilityTracker = this.viewHolder;
        List<ViewabilityEvent> list = this.trackers;
        Emitter emitter = (Emitter) obj;
        // A null tracker throws here, before any check is installed.
        Objects.requireNonNull(viewabilityTracker);
        // Event types other than the three below get no check, so they never emit.
        for (ViewabilityEvent viewabilityEvent : list) {
            if (ViewabilityEvent.ViewabilityEventType.IMPRESSION == viewabilityEvent.type()) {
                Views.doOnPreDraw(viewabilityTracker.view, new ViewabilityTracker.ImpressionViewabilityConsumer(emitter, viewabilityTracker.view, viewabilityEvent));
            } else if (ViewabilityEvent.ViewabilityEventType.VIEWABLE_MRC_50 == viewabilityEvent.type()) {
                // 0.5 means at least half of the view's area must be on screen.
                Views.doOnPreDraw(viewabilityTracker.view, new ViewabilityTracker.MrcViewabilityConsumer(emitter, viewabilityTracker.view, viewabilityEvent, 0.5d));
            } else if (ViewabilityEvent.ViewabilityEventType.VIEWABLE_MRC_100 == viewabilityEvent.type()) {
                Views.doOnPreDraw(viewabilityTracker.view, new ViewabilityTracker.MrcViewabilityConsumer(emitter, viewabilityTracker.view, viewabilityEvent, 1.0d));
            }
        }
        // This is registered after the loop, so detaching ends the flow even if no event has
        // fired.
        Views.doOnDetach(viewabilityTracker.view, new CompleteAndDisposeConsumer(emitter));
    }
}
