/*
 * Registers for the lifecycle of every activity of the app and starts one ad load when it is
 * constructed. A loaded ad waits in appOpenAd until an activity resumes, and that activity then
 * shows it. A further load happens only when loadAd is called again.
 */
package com.telbetia.health.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.telbetia.health.StepApp;

import app.ads.AppOpenAdCallback;
import app.ads.RemoteConfigHolder;

/**
 * Requests an app-open ad when the app starts and shows it, once loaded, over the next activity
 * that resumes.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public StepApp app;
    public AppOpenAd appOpenAd;

    public AppOpenManager(StepApp app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    public void loadAd() {
        // A step0_id_app value of 000, compared without regard to case, stops before any ad is
        // requested.
        if (RemoteConfigHolder.getInstance().config.getString("step0_id_app").equalsIgnoreCase("000")) {
            Log.d("CreateAds", "ADS CAN'T LOAD FIREBASE CONFIG");
            return;
        }
        // The other loaders read their units under step0_id_*; the app-open unit follows them.
        String idOpen = RemoteConfigHolder.getInstance().config.getString("step0_id_open");
        AppOpenAd.load(app, idOpen, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    // A failure is ignored and appOpenAd stays null, so no later resume shows an
                    // ad.
                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError error) {
                    }
                });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (appOpenAd != null) {
            // The field is cleared before showing, so a resume while or after the ad is on screen
            // cannot show the same ad a second time.
            AppOpenAd ad = appOpenAd;
            appOpenAd = null;
            // The full-screen callback is given this manager.
            ad.setFullScreenContentCallback(new AppOpenAdCallback(this));
            ad.show(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
