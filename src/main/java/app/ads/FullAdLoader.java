/*
 * Loads an interstitial ad and shows it before opening an activity. The constructor calls
 * loadFullAd, which on its first run initializes Mobile Ads with ids from Remote Config. Later
 * runs attach a listener and request an ad unless one is already loaded. showFullAd either shows
 * the ad and saves the target activity, or opens the target at once. The ad, ids, timing and click
 * data are static and shared by every instance; when the ad closes, the listener opens the saved
 * target.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;

import com.telbetia.health.StepApp;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.prefs.AppPrefs;

public class FullAdLoader extends AdLoaderBase {
    /**
     * A single ad object shared by all instances; it is created only when this is still null.
     */
    public static InterstitialAd interstitialAd;
    public static String idApp, idFull;
    /**
     * Read when the ad closes: if showPendingAfterLoad is true, pendingIntent is started,
     * otherwise pendingActivity is opened.
     */
    public static Intent pendingIntent;
    public static Class pendingActivity;
    public static boolean showPendingAfterLoad;
    /**
     * lastShownTime is set when an ad closes; delayFull is the minimum gap, re-read from Remote
     * Config on each show.
     */
    public static long lastShownTime, delayFull;
    /**
     * Click timestamps; clickCount indexes the next slot and restarts at 0 when it reaches 99.
     */
    public static long[] clickTimes = new long[100];
    public static int clickCount;
    public Context context;

    public final void loadFullAd() {
        if (interstitialAd == null) {

            idApp = RemoteConfigHolder.getInstance().config.getString("step0_id_app");

            MobileAds.initialize(StepApp.instance, idApp);

            Log.d("CreateAds", "idApp = " + idApp);

            interstitialAd = new InterstitialAd(StepApp.instance);

            idFull = RemoteConfigHolder.getInstance().config.getString("step0_id_full");

            Log.d("CreateAds", "idFull = " + idFull);

            interstitialAd.setAdUnitId(idFull);
        }

            // If either id is "000", this returns before the listener and the request are set up.
            // The ids are kept, so every later call checks them again.
            if (idApp.equalsIgnoreCase("000") || idFull.equalsIgnoreCase("000")) {
                Log.d("CreateAds", "ADS CAN'T LOAD FIREBASE CONFIG");
                return;
            }

        // Full ads stay off for a day after suspicious clicking
        long clickTime = AppPrefs.getInstance().preferences.getLong("key_count_click_full_ads", 0L);
        // The block lasts 24 hours after the last flagged click. With the default 0 this check
        // never blocks.
        if (System.currentTimeMillis() - clickTime < DateUtils.DAY_IN_MILLIS)
            return;

        // The listener is replaced on every call, so closing the ad uses the context of the
        // instance that called loadFullAd last.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The delay before the next ad is counted from when this ad closes, not from when
                // it opened.
                lastShownTime = System.currentTimeMillis();
                if (showPendingAfterLoad) {
                    showPendingAfterLoad = false;
                    try {
                        context.startActivity(pendingIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startTargetActivity(pendingActivity);
                }
            }

            @Override
            public void onAdClicked() {
                // After the wrap to 0 the three-click check starts over and needs two new clicks
                // before it can fire.
                if (clickCount == 99)
                    clickCount = 0;
                clickTimes[clickCount] = System.currentTimeMillis();
                // Three clicks within a minute mark the time of the last click
                if (clickCount >= 2) {
                    // Clicks at 0 s, 20 s and 50 s give a 50 s span, which is within one minute,
                    // so the block time is written.
                    if (clickTimes[clickCount] - clickTimes[clickCount - 2] <= DateUtils.MINUTE_IN_MILLIS) {
                        AppPrefs prefs = AppPrefs.getInstance();
                        long currentTimeMillis = System.currentTimeMillis();
                        prefs.beginEdit();
                        prefs.editor.putLong("key_count_click_full_ads", currentTimeMillis);
                        prefs.endEdit();
                    }
                }
                clickCount++;
            }
        });

        // A loaded ad is kept; a new request is sent only when none is ready.
        if (interstitialAd.isLoaded()) {
            Log.d("CreateAds", "The interstitial isLoaded so no need load more");

        } else {
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
            Log.d("CreateAds", "FULL loadAd");
        }
    }

    public void showFullAd(Class activity) {
        try {
            delayFull = RemoteConfigHolder.getInstance().config.getLong("step0_time_delay_full");
            Log.d("CreateAds", "timedelayConfig = " + delayFull);

            // With delayFull at 30000 and lastShownTime still 0, the first loaded ad shows right
            // away; a second try 10 s after a close skips the ad.
            if (interstitialAd.isLoaded() && (System.currentTimeMillis() - lastShownTime > delayFull)) {
                pendingActivity = activity;
                interstitialAd.show();
                Log.d("CreateAds", "FULL run ads");
            } else {
                Log.d("CreateAds", "FULL no ads or time too short -> not show ads");
                // Starts loading so an ad may be ready for the next call, then opens the target
                // without waiting.
                loadFullAd();
                startTargetActivity(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading starts here, so an ad may already be ready by the first showFullAd call.
     */
    public FullAdLoader(Context context) {
        this.context = context;
        loadFullAd();
    }

    public final void startTargetActivity(Class activity) {
        try {
            Intent intent = new Intent(context, activity);
            // NEW_TASK lets a Context that is not an Activity start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
