package com.telbetia.health.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ads.FullAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppOpenManagerTest.AdsOffConfig.class, instrumentedPackages = "com.google.firebase.remoteconfig")
public class AppOpenManagerTest {

    /** The remote config as fetched when the app's ads are switched off. */
    @Implements(FirebaseRemoteConfig.class)
    public static class AdsOffConfig {
        @Implementation
        protected String getString(String key) {
            return key.equals("step0_id_app") ? "000" : "";
        }
    }

    @Test
    public void appIdZeroStopsTheAppOpenRequest() {
        // StepApp.onCreate has made its AppOpenManager; a request would have posted its no-fill answer.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void appIdZeroStopsEveryFullAdRequest() {
        FullAdLoader.interstitialAd = null;
        new FullAdLoader(RuntimeEnvironment.getApplication());
        new FullAdLoader(RuntimeEnvironment.getApplication()); // as the next screen makes its own
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
