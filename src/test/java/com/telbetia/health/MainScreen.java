package com.telbetia.health;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.AppPrefs;

/**
 * Test support: fresh preferences (the singleton would keep an earlier test's application), io and
 * AsyncTask work run inline, and the main screen started as the launcher opens it.
 */
public class MainScreen extends ExternalResource {
    @Override
    protected void before() {
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Override
    protected void after() {
        RxJavaPlugins.reset();
    }

    /** The launcher after first use routes to the main screen, which is then started from its intent. */
    public static MainActivityStep start() {
        putBoolean(AppPrefs.PrefKey.FIRST_USE.name(), false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivityStep main = Robolectric.buildActivity(MainActivityStep.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        idle(2000);
        return main;
    }

    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    public static void putBoolean(String key, boolean value) {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.beginEdit();
        prefs.editor.putBoolean(key, value);
        prefs.endEdit();
    }
}
