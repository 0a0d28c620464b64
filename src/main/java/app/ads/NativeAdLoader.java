/*
 * Each construction decides whether to request a native ad for the given template. It hides the
 * template, then stops if clicking flagged within the last day or a load happened too recently.
 * Otherwise it initializes Mobile Ads and builds an AdLoader. The load listener fills and reveals
 * the template, and the click listener tracks clicks and hides the template on a failed load.
 * lastLoadTime and the click data are static, so the throttle applies across every instance.
 */
package app.ads;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.telbetia.health.StepApp;

import app.prefs.AppPrefs;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class NativeAdLoader extends AdLoaderBase {
    /**
     * Shared by all instances, so any new loader within delayNative of the previous load skips
     * loading.
     */
    public static long lastLoadTime, delayNative;
    public static long[] clickTimes = new long[100];
    public static int clickCount;
    public TemplateView templateView;
    public Context context;

    public NativeAdLoader(Context context, TemplateView templateView) {
        this.context = context;
        this.templateView = templateView;
        // Stays hidden unless a loaded ad reveals it.
        this.templateView.setVisibility(View.GONE);

        // Native ads stay off for a day after suspicious clicking
        long clickTime = AppPrefs.getInstance().preferences.getLong("key_count_click_native_ads", 0L);
        if (System.currentTimeMillis() - clickTime < DateUtils.DAY_IN_MILLIS)
            return;


        delayNative = RemoteConfigHolder.getInstance().config.getLong("step0_time_delay_native");
        Log.d("CreateAds", "timedelayConfigNative = " + delayNative);

        // With delayNative at 60000 and the last load 30 s ago, no request is made and the
        // template stays hidden.
        if (System.currentTimeMillis() - lastLoadTime < delayNative) {
            Log.d("CreateAds", "timeTooShort -> not load ads ");
        } else {
            // Set before the id check, so even a return on a "000" id starts a new delay window.
            lastLoadTime = System.currentTimeMillis();

            String idApp = RemoteConfigHolder.getInstance().config.getString("step0_id_app");

            MobileAds.initialize(StepApp.instance, idApp);

            Log.d("CreateAds", "idApp = " + idApp);

            String idNative = RemoteConfigHolder.getInstance().config.getString("step0_id_native");
            if (idApp.equalsIgnoreCase("000") || idNative.equalsIgnoreCase("000")) {
                Log.d("CreateAds", "ADS CAN'T LOAD FIREBASE CONFIG");
                return;
            }

            NativeAdLoadListener loadListener = new NativeAdLoadListener(this);
            NativeAdClickListener clickListener = new NativeAdClickListener(this);
            AdLoader adLoader = new AdLoader.Builder(context, idNative).forUnifiedNativeAd(loadListener)
                    .withAdListener(clickListener).build();
            adLoader.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());

            Log.d("CreateAds", "NATIVE loadAd");
        }
    }
}
