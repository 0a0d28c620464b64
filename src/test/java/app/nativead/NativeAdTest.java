/*
 * Checks that ad state changes sent from a background thread reach a NativeAd.Listener on the main
 * looper, and that viewability tracking sends MRC events only to views that stay on screen. The
 * first test feeds a fake ad's replay subject from its own thread, then drains the main looper and
 * compares what the listener recorded. The second test attaches three overlapping views, each with
 * its own tracker and emitter. It hides two of them 300 ms in and checks each view's events at the
 * 1000 ms mark.
 */
package app.nativead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.smaato.sdk.flow.Emitter;
import com.smaato.sdk.flow.Subject;
import com.smaato.sdk.nativead.NativeAd;
import com.smaato.sdk.nativead.NativeAdError;
import com.smaato.sdk.nativead.NativeAdRequest;
import com.smaato.sdk.util.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    @Test
    public void loadedAdStatesReachTheListenerOnTheMainThread() throws Exception {
        // The replay buffer holds three items, one for each state the test sends.
        Subject<NativeAd.State> states = Subject.replay(3);
        NativeAd ad = new NativeAd() {
            // States is given as a lambda that hands back the same subject on each call.
            public States states() { return () -> states; }
            public NativeAdResponse response() { return null; }
        };
        List<String> heard = new ArrayList<>();
        NativeAd.Listener listener = new NativeAd.Listener() {
            // A callback that runs off the main looper gets " off main" appended, so the equality
            // check at the end also checks the thread.
            void hear(String what) { heard.add(what + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main")); }
            public void onAdLoaded(NativeAd nativeAd) { hear("loaded"); }
            public void onAdImpressed(NativeAd nativeAd) { hear("impressed"); }
            public void onTTLExpired(NativeAd nativeAd) { hear("expired"); }
            public void onAdClicked(NativeAd nativeAd) { hear("clicked"); }
            // A load failure is recorded as "failed", so any failure makes the final list differ.
            public void onAdFailedToLoad(NativeAdRequest request, NativeAdError error) { hear("failed"); }
        };
        NativeAdPresenter presenter = new NativeAdPresenter(null, new Schedulers(), null, null, null, null, null, new NativeAdSubject(), null);
        // The action is hooked up to the ad before any state is sent.
        new NativeAdLoadedAction(presenter, listener).invoke(ad);
        // The ad tells its states from the SDK's own thread.
        Thread sdk = new Thread(() -> {
            states.onNext(NativeAd.State.LOADED);
            states.onNext(NativeAd.State.IMPRESSED);
            states.onNext(NativeAd.State.TTL_EXPIRED);
        });
        sdk.start();
        // Joining makes sure all three onNext calls have finished before the main looper is
        // drained.
        sdk.join();
        // This runs whatever was posted to the main looper, which is where the listener calls are
        // expected to land.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "impressed", "expired"), heard);
    }

    @Test
    public void adThatLeavesTheScreenBeforeOneSecondGetsNoMrcEvent() {
        // A set-up activity gives the views a window, so they can be laid out and measured as on
        // screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(screen);
        screen.setContentView(frame);
        List<List<String>> seen = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View view = new View(screen);
            // Each view is 100 by 100 px at the frame's top-left corner, so all three overlap.
            frame.addView(view, new FrameLayout.LayoutParams(100, 100));
            List<String> events = new ArrayList<>();
            seen.add(events);
            new NativeViewabilityAction(new ViewabilityTracker(view), Arrays.asList(event(ViewabilityEvent.ViewabilityEventType.IMPRESSION),
                    event(ViewabilityEvent.ViewabilityEventType.VIEWABLE_MRC_50), event(ViewabilityEvent.ViewabilityEventType.VIEWABLE_MRC_100))).invoke(new Emitter<ViewabilityEvent>() {
                public void onNext(ViewabilityEvent value) { events.add(value.type().name()); }
                public void onComplete() { }
            });
        }
        // At 300 ms, all three views are still fully shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        frame.getChildAt(1).setVisibility(View.INVISIBLE); // hidden
        // The view moves to y -1000 to -900, wholly above the window.
        frame.getChildAt(2).setTranslationY(-1000); // scrolled off the top
        // This brings the clock to 1000 ms after the trackers started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(Arrays.asList("IMPRESSION", "VIEWABLE_MRC_50", "VIEWABLE_MRC_100"), seen.get(0));
        // A view hidden before the full second keeps its IMPRESSION but gets neither MRC event.
        assertEquals(Arrays.asList("IMPRESSION"), seen.get(1));
        assertEquals(Arrays.asList("IMPRESSION"), seen.get(2));
    }

    /**
     * The fake event carries only a type, which is the only thing the emitters read.
     */
    static ViewabilityEvent event(ViewabilityEvent.ViewabilityEventType type) {
        return new ViewabilityEvent() {
            public ViewabilityEventType type() { return type; }
        };
    }
}
