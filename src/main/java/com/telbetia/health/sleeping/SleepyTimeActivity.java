/*
 * Shows the sleep screen layout on the themed base activity and does nothing else.
 */
package com.telbetia.health.sleeping;

import android.os.Bundle;

import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;

/**
 * The sleep screen; it shows its title.
 */
public class SleepyTimeActivity extends BaseThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleepy_time);
    }
}
