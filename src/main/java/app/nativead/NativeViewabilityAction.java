/*
 * Sets up viewability tracking for the tracker's view on the given emitter. Each configured event
 * is matched to a pre-draw check with its own visibility threshold, and the stream completes when
 * the view is detached.
 */
package app.nativead;

import com.smaato.sdk.flow.Action1;
import com.smaato.sdk.flow.Emitter;
import com.smaato.sdk.view.Views;

import java.util.List;
import java.util.Objects;

public final class NativeViewabilityAction implements Action1 {
    public final ViewabilityTracker tracker;
    public final List events;

    public NativeViewabilityAction(ViewabilityTracker tracker, List events) {
        this.tracker = tracker;
        this.events = events;
    }

    @Override
    public final void invoke(Object obj) {
        List<ViewabilityEvent> events = this.events;
        Emitter emitter = (Emitter) obj;
        Objects.requireNonNull(tracker);
        // Impression events need any visible area, MRC 50 events need half the area, and MRC 100
        // events need the whole area. Events of any other type are skipped with no check
        // registered.
        for (ViewabilityEvent viewabilityEvent : events) {
            if (ViewabilityEvent.ViewabilityEventType.IMPRESSION == viewabilityEvent.type()) {
                Views.doOnPreDraw(tracker.view, new ViewabilityTracker.ImpressionViewabilityConsumer(emitter, tracker.view, viewabilityEvent));
            } else if (ViewabilityEvent.ViewabilityEventType.VIEWABLE_MRC_50 == viewabilityEvent.type()) {
                Views.doOnPreDraw(tracker.view, new ViewabilityTracker.MrcViewabilityConsumer(emitter, tracker.view, viewabilityEvent, 0.5d));
            } else if (ViewabilityEvent.ViewabilityEventType.VIEWABLE_MRC_100 == viewabilityEvent.type()) {
                Views.doOnPreDraw(tracker.view, new ViewabilityTracker.MrcViewabilityConsumer(emitter, tracker.view, viewabilityEvent, 1.0d));
            }
        }
        // Detaching completes the emitter and disposes the detach hook, so the stream ends after
        // the view leaves the window even if some events never fired.
        Views.doOnDetach(tracker.view, new CompleteAndDisposeConsumer(emitter));
    }
}
