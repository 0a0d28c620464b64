/*
 * Sets the theme layout on top of the base themed activity and adds no logic of its own.
 */
package com.telbetia.health.userinfor;

import android.os.Bundle;

import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;

/**
 * The theme screen; it shows its title.
 */
public class ThemeActivity extends BaseThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
    }
}
