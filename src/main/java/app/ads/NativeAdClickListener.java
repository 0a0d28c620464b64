/*
 * Counts native ad clicks in the static counters of NativeAdLoader, using the same
 * three-in-a-minute rule as interstitials but a separate preference key; hides the template when a
 * load fails.
 */
package app.ads;

import android.text.format.DateUtils;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.prefs.AppPrefs;

public class NativeAdClickListener extends AdListener {
    public final NativeAdLoader owner;

    public NativeAdClickListener(NativeAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        // At 99 the index restarts at 0, so two fresh clicks are needed before the check can fire
        // again.
        if (NativeAdLoader.clickCount == 99)
            NativeAdLoader.clickCount = 0;
        NativeAdLoader.clickTimes[NativeAdLoader.clickCount] = System.currentTimeMillis();
        // Three clicks within a minute mark the time of the last click
        if (NativeAdLoader.clickCount >= 2) {
            // Clicks at 10 s, 30 s and 65 s span 55 s, which is within one minute, so the native
            // block time is stored.
            if (NativeAdLoader.clickTimes[NativeAdLoader.clickCount] - NativeAdLoader.clickTimes[NativeAdLoader.clickCount - 2] <= DateUtils.MINUTE_IN_MILLIS) {
                AppPrefs prefs = AppPrefs.getInstance();
                long currentTimeMillis = System.currentTimeMillis();
                prefs.beginEdit();
                prefs.editor.putLong("key_count_click_native_ads", currentTimeMillis);
                prefs.endEdit();
            }
        }
        NativeAdLoader.clickCount++;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Keeps the empty ad area out of the layout.
        owner.templateView.setVisibility(View.GONE);
    }
}
