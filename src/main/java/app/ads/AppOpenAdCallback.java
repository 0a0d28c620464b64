package app.ads;

import com.telbetia.health.ads.AppOpenManager;

import d.c.b.c.a.m;

/**
 * Only keeps the manager it was created with and overrides nothing.
 */
public class AppOpenAdCallback extends m {
    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager manager) {
        this.manager = manager;
    }
}
