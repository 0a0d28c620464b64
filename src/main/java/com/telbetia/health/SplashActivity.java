package com.telbetia.health;

import android.content.Intent;
import android.os.Bundle;

import com.telbetia.health.firsttimeuse.FistInputInfomation;

import app.prefs.AppPrefs;

/**
 * The launcher: the first use goes to the first-use form, later starts to the main screen.
 */
public class SplashActivity extends BaseThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        boolean firstUse = AppPrefs.getInstance().preferences.getBoolean(AppPrefs.PrefKey.FIRST_USE.name(), true);
        startActivity(new Intent(this, firstUse ? FistInputInfomation.class : MainActivityStep.class));
        finish();
    }
}
