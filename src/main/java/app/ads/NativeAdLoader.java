package app.ads;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.telbetia.health.StepApp;

import app.prefs.AppPrefs;

import d.c.b.c.i.a.db;
import d.c.b.c.i.a.dl2;
import d.c.b.c.i.a.dm2;
import d.c.b.c.i.a.lo2;
import d.c.b.c.i.a.om2;
import d.c.b.c.i.a.oo2;
import d.c.b.c.i.a.qe;
import d.c.b.c.i.a.ql2;
import d.c.b.c.i.a.xk2;
import d.c.b.c.i.a.zl2;

public class NativeAdLoader extends AdLoaderBase {
    public static long lastLoadTime, delayNative;
    public static long[] clickTimes = new long[100];
    public static int clickCount;
    public TemplateView templateView;
    public Context context;

    /**
     * The view is hidden first and stays hidden on every early return below.
     */
    public NativeAdLoader(Context context, TemplateView templateView) {
        this.context = context;
        this.templateView = templateView;
        this.templateView.setVisibility(View.GONE);

        // Native ads stay off for a day after suspicious clicking
        long clickTime = AppPrefs.getInstance().preferences.getLong("key_count_click_native_ads", 0L);
        // The 24-hour block uses the native-click timestamp, separate from full ads.
        if (System.currentTimeMillis() - clickTime < 86400000L)
            return;


        delayNative = RemoteConfigHolder.getInstance().config.a("step0_time_delay_native");
        Log.d("CreateAds", "timedelayConfigNative = " + delayNative);

        // lastLoadTime is static, so the delay throttles every instance. It is set before the id
        // check, so a "000" config still starts a new window.
        if (System.currentTimeMillis() - lastLoadTime < delayNative) {
            Log.d("CreateAds", "timeTooShort -> not load ads ");
        } else {
            lastLoadTime = System.currentTimeMillis();

            String idApp = RemoteConfigHolder.getInstance().config.b("step0_id_app");

            c.x.f_2.l(StepApp.instance, idApp);

            Log.d("CreateAds", "idApp = " + idApp);

            String idNative = RemoteConfigHolder.getInstance().config.b("step0_id_native");
            if (idApp.equalsIgnoreCase("000") || idNative.equalsIgnoreCase("000")) {
                Log.d("CreateAds", "ADS CAN'T LOAD FIREBASE CONFIG");
                return;
            }

            Context loaderContext = this.context;
            d.c.b.c.c.a.r(loaderContext, "context cannot be null");
            ql2 client = dm2.j.b;
            db adapterCreator = new db();
            om2 loaderBuilder = (om2) new zl2(client, loaderContext, idNative, adapterCreator).b(loaderContext, false);
            NativeAdLoadListener loadListener = new NativeAdLoadListener(this);
            // Each builder step catches RemoteException and goes on, so a failed listener does not
            // stop the load.
            try {
                loaderBuilder.U7(new qe(loadListener));
            } catch (RemoteException e) {
                d.c.b.c.c.a.k3("Failed to add google native ad listener", e);
            }
            NativeAdClickListener clickListener = new NativeAdClickListener(this);
            try {
                loaderBuilder.A7(new xk2(clickListener));
            } catch (RemoteException e) {
                d.c.b.c.c.a.k3("Failed to set AdListener.", e);
            }
            d.c.b.c.a.e_2 adLoader;
            try {
                adLoader = new d.c.b.c.a.e_2(loaderContext, loaderBuilder.F2());
            } catch (RemoteException e) {
                d.c.b.c.c.a.d3("Failed to build AdLoader.", e);
                adLoader = null;
            }
            oo2 requestBuilder = new oo2();
            requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
            lo2 adRequest = new lo2(requestBuilder);
            try {
                adLoader.b.u2(dl2.a(adLoader.a_4, adRequest));
            } catch (RemoteException e) {
                d.c.b.c.c.a.d3("Failed to load ad.", e);
            }

            Log.d("CreateAds", "NATIVE loadAd");
        }
    }
}
