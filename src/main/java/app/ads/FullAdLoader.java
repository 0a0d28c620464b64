package app.ads;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telbetia.health.StepApp;

import d.c.b.c.a.n;

import app.prefs.AppPrefs;

/**
 * The ad, the pending navigation and the click history are static, so all instances share them.
 */
public class FullAdLoader extends AdLoaderBase {
    public static n interstitialAd;
    public static Intent pendingIntent;
    public static Class pendingActivity;
    public static boolean showPendingAfterLoad;
    public static long lastShownTime, delayFull;
    public static long[] clickTimes = new long[100];
    public static int clickCount;
    public Context context;

    public final void loadFullAd() {
        if (interstitialAd == null) {

            // The ids are read only while no ad object exists. Later calls reuse the first ad.
            String idApp = RemoteConfigHolder.getInstance().config.b("step0_id_app");

            c.x.f_2.l(StepApp.instance, idApp);

            Log.d("CreateAds", "idApp = " + idApp);

            interstitialAd = new n(StepApp.instance);

            String idFull = RemoteConfigHolder.getInstance().config.b("step0_id_full");

            Log.d("CreateAds", "idFull = " + idFull);

            interstitialAd.d(idFull);

            // If either id is "000", this returns before the listener and the request are set up.
            // The ad object created above stays in interstitialAd.
            if (idApp.equalsIgnoreCase("000") || idFull.equalsIgnoreCase("000")) {
                Log.d("CreateAds", "ADS CAN'T LOAD FIREBASE CONFIG");
                return;
            }
        }

        // Full ads stay off for a day after suspicious clicking
        long clickTime = AppPrefs.getInstance().preferences.getLong("key_count_click_full_ads", 0L);
        // 86400000 ms is 24 hours after the last flagged click. With the default 0 this check
        // never blocks.
        if (System.currentTimeMillis() - clickTime < 86400000L)
            return;

        interstitialAd.c(new d.c.b.c.a.c_2() {
            @Override
            public void m() {
                // showFullAd measures delayFull from lastShownTime. The pending intent is used at
                // most once because the flag is cleared first.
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
                // The index wraps to 0 after 99, so writes stay inside the 100-slot array.
                if (clickCount == 99)
                    clickCount = 0;
                clickTimes[clickCount] = System.currentTimeMillis();
                // Three clicks within a minute mark the time of the last click
                if (clickCount >= 2) {
                    // Compares this click with the one two before it. For clicks at 10 s, 30 s and
                    // 65 s, 65 - 10 = 55 s ≤ 60 s, so the timestamp is stored.
                    if (clickTimes[clickCount] - clickTimes[clickCount - 2] <= 60000L) {
                        AppPrefs prefs = AppPrefs.getInstance();
                        long currentTimeMillis = System.currentTimeMillis();
                        prefs.edit();
                        prefs.editor.putLong("key_count_click_full_ads", currentTimeMillis);
                        prefs.save();
                    }
                }
                clickCount++;
            }

            @Override
            public void x() {
            }

            @Override
            public void y() {
            }
        });

        // A request is sent only when no ad is loaded yet.
        if (interstitialAd.a()) {
            Log.d("CreateAds", "The interstitial isLoaded so no need load more");

        } else {
            d.c.b.c.a.f_2.a builder = new d.c.b.c.a.f_2.a();
            String test_device_id = "YOUR_TEST_DEVICE_ID";
            builder.a.d.add(test_device_id);
            d.c.b.c.a.f_2 adRequest = new d.c.b.c.a.f_2(builder);
            interstitialAd.b(adRequest);
            Log.d("CreateAds", "FULL loadAd");
        }
    }

    public void showFullAd(Class activity) {
        try {
            delayFull = RemoteConfigHolder.getInstance().config.a("step0_time_delay_full");
            Log.d("CreateAds", "timedelayConfig = " + delayFull);

            // Example: with delayFull 30000 and the last ad shown 20 s ago, no ad is shown.
            // Instead it loads and goes straight to the target.
            if (interstitialAd.a() && (System.currentTimeMillis() - lastShownTime > delayFull)) {
                pendingActivity = activity;
                interstitialAd.f();
                Log.d("CreateAds", "FULL run ads");
            } else {
                Log.d("CreateAds", "FULL no ads or time too short -> not show ads");
                loadFullAd();
                startTargetActivity(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FullAdLoader(Context context) {
        this.context = context;
        loadFullAd();
    }

    /**
     * NEW_TASK lets the start work when context is not an Activity.
     */
    public final void startTargetActivity(Class activity) {
        try {
            Intent intent = new Intent(context, activity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
