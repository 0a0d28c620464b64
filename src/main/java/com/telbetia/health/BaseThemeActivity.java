package com.telbetia.health;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.AppPrefs;

/**
 * Reads the light (0) or dark (1) theme chosen in the STEP_THEME preference into
 * MainActivityStep.themeMode, which the app's views read when they are built.
 */
public class BaseThemeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainActivityStep.themeMode = AppPrefs.getInstance().preferences.getInt("STEP_THEME", 0);
        super.onCreate(savedInstanceState);
    }
}
