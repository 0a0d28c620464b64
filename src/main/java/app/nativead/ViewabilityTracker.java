/*
 * Measures how visible a native ad's view is during pre-draw callbacks. A shared base class
 * computes the visible share of the view's area and passes it to the subclass as visible or not
 * visible. The impression check fires as soon as the share is large enough. The MRC check adds up
 * the visible time on the main-thread handler and fires after one second in total, even when that
 * time is split.
 */
package app.nativead;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.smaato.sdk.flow.Emitter;
import com.smaato.sdk.util.Consumer;
import com.smaato.sdk.util.Disposable;
import com.smaato.sdk.util.HandlerCompat;

public final class ViewabilityTracker {
    public final View view;

    public static final class MrcViewabilityConsumer extends ViewabilityConsumerBase implements Runnable {
        public final ViewabilityEvent event;
        public final Emitter<? super ViewabilityEvent> emitter;
        public Disposable disposable;
        /**
         * Bound to the main looper, so timer callbacks run on the UI thread, where the view is
         * measured.
         */
        public final Handler handler = HandlerCompat.create(Looper.getMainLooper());
        /**
         * Zero means no visible period is running. Otherwise it holds the wall-clock start of the
         * current period.
         */
        public long visibleStartMillis = 0;
        public long accumulatedMillis = 0;

        public MrcViewabilityConsumer(Emitter<? super ViewabilityEvent> emitter, View view, ViewabilityEvent event, double threshold) {
            super(view, threshold);
            this.emitter = emitter;
            this.event = event;
        }

        // fires once the view has been visible for one second in total
        @Override
        public final void onVisible(Disposable disposable) {
            // Repeated visible callbacks during a running period are ignored, so only one timer is
            // ever pending. For example, after 400 ms visible and then hidden, accumulatedMillis
            // is 400, and the next visible period waits another 600 ms.
            if (this.visibleStartMillis == 0) {
                this.disposable = disposable;
                long remainingMillis = 1000 - this.accumulatedMillis;
                if (remainingMillis > 0) {
                    this.visibleStartMillis = System.currentTimeMillis();
                    this.handler.postDelayed(this, remainingMillis);
                } else {
                    // With the full second already reached, the event is emitted right away
                    // instead of posting a zero or negative delay.
                    run();
                }
            }
        }

        @Override
        public final void onNotVisible(Disposable disposable) {
            // Being not visible matters only while a period is running. It cancels the pending
            // timer and adds the elapsed time to the total.
            if (this.visibleStartMillis != 0) {
                this.disposable = disposable;
                this.handler.removeCallbacks(this);
                this.accumulatedMillis += System.currentTimeMillis() - this.visibleStartMillis;
                this.visibleStartMillis = 0;
            }
        }

        @Override
        public final void run() {
            // Disposes the Disposable from the most recent callback before emitting, and a null
            // one is skipped.
            if (this.disposable != null) {
                this.disposable.dispose();
            }
            this.emitter.onNext(this.event);
        }
    }

    public static final class ImpressionViewabilityConsumer extends ViewabilityConsumerBase {
        public final ViewabilityEvent event;
        public final Emitter<? super ViewabilityEvent> emitter;

        public ImpressionViewabilityConsumer(Emitter<? super ViewabilityEvent> emitter, View view, ViewabilityEvent event) {
            // A threshold of 0.01 means at least one percent of the view's area must be visible.
            super(view, 0.01d);
            this.emitter = emitter;
            this.event = event;
        }

        @Override
        public final void onVisible(Disposable disposable) {
            this.emitter.onNext(this.event);
            // The Disposable is disposed right after the first emission.
            disposable.dispose();
        }
    }

    public abstract static class ViewabilityConsumerBase implements Consumer {
        public final double threshold;
        public final View view;
        public final Rect visibleRect = new Rect();

        public abstract void onVisible(Disposable disposable);

        public ViewabilityConsumerBase(View view, double threshold) {
            this.view = view;
            this.threshold = threshold;
        }

        @Override
        public void accept(Object obj) {
            Disposable disposable = (Disposable) obj;
            // A zero-sized, hidden or fully clipped view counts as not visible, so a running timer
            // stops.
            if (this.view.getWidth() > 0 && this.view.getHeight() > 0 && this.view.isShown() && this.view.getGlobalVisibleRect(this.visibleRect)) {
                // This is the visible rectangle's area in pixels, taken from getGlobalVisibleRect.
                // For a 100 by 200 view showing a 100 by 100 part, it is 10000 of 20000, a ratio
                // of 0.5. That meets an MRC 50 threshold but not an MRC 100 threshold.
                double visibleArea = this.visibleRect.height() * this.visibleRect.width();
                if (visibleArea / (this.view.getHeight() * this.view.getWidth()) >= this.threshold) {
                    onVisible(disposable);
                } else {
                    onNotVisible(disposable);
                }
            } else {
                onNotVisible(disposable);
            }
        }

        /**
         * Does nothing by default, so subclasses that only fire once, such as the impression
         * check, ignore periods when the view is hidden.
         */
        public void onNotVisible(Disposable disposable) {
        }
    }

    public ViewabilityTracker(View view) {
        this.view = view;
    }
}
