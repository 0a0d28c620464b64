/*
 * Publishes the application object in a static field, gives the shared RemoteConfigHolder its
 * Firebase Remote Config, then creates an AppOpenManager; it also holds the step and location
 * services for screens to reach.
 */
package com.telbetia.health;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telbetia.health.ads.AppOpenManager;
import com.telbetia.health.countstep.CountStepService;
import com.telbetia.health.map.LocationService;

import app.ads.RemoteConfigHolder;

/**
 * The application. Keeps the running step and location services so that screens can reach them.
 */
public class StepApp extends Application {
    public static StepApp instance;
    public CountStepService countStepService;
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set before AppOpenManager is created, because its constructor loads an ad by reading
        // unit ids from this config.
        RemoteConfigHolder.getInstance().config = FirebaseRemoteConfig.getInstance();
        new AppOpenManager(this);
    }

    public CountStepService getCountStepService() {
        return countStepService;
    }
}
