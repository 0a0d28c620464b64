/*
 * Drives NativeAdLoader's click guard: three clicks spread over more than a minute leave the block
 * preference at zero, three within a minute store a block time, and while that time is under a day
 * old a new loader starts no request. The static click counters and the AppPrefs singleton carry
 * state from one loader to the next, so setUp resets them before each test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    @Before
    public void setUp() {
        // Clearing the singleton field makes AppPrefs.getInstance build a fresh instance for this
        // test.
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        NativeAdLoader.clickCount = 0;
        NativeAdLoader.lastLoadTime = 0;
    }

    @Test
    public void threeClicksWithinAMinuteStopNativeAdsForADay() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateView template = new TemplateView(screen, null);
        NativeAdLoader loader = new NativeAdLoader(screen, template);
        // Running a second of queued main-thread work lets the ad request settle before visibility
        // is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, template.getVisibility()); // no fill
        // The click guard keeps its own times; the first click here was 70 s ago.
        NativeAdClickListener clicks = new NativeAdClickListener(loader);
        // With the first stored click 70 s back, the next two clicks make three clicks over 70 s,
        // which is past the minute; a fourth then makes the last three fall within it.
        NativeAdLoader.clickTimes[0] = System.currentTimeMillis() - 70000L;
        NativeAdLoader.clickCount = 1;
        clicks.onAdClicked();
        clicks.onAdClicked(); // three clicks, but over more than a minute
        assertEquals(0L, AppPrefs.getInstance().preferences.getLong("key_count_click_native_ads", 0L));
        clicks.onAdClicked(); // three within a minute
        long blocked = AppPrefs.getInstance().preferences.getLong("key_count_click_native_ads", 0L);
        assertTrue(blocked > 0L);

        // Setting lastLoadTime to 1 lets the assertions tell whether a later constructor call
        // started a request.
        NativeAdLoader.lastLoadTime = 1L;
        new NativeAdLoader(screen, template);
        assertEquals(1L, NativeAdLoader.lastLoadTime); // no request for a day
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.beginEdit();
        prefs.editor.putLong("key_count_click_native_ads", blocked - 86400000L); // as if a day has passed
        prefs.endEdit();
        new NativeAdLoader(screen, template);
        assertTrue(NativeAdLoader.lastLoadTime > 1L);
    }
}
