/*
 * Full-screen content callback that keeps an AppOpenManager reference; it overrides no callback,
 * so the base class handles every event.
 */
package app.ads;

import com.telbetia.health.ads.AppOpenManager;

import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager manager) {
        this.manager = manager;
    }
}
