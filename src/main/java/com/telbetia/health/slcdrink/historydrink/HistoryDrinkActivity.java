package com.telbetia.health.slcdrink.historydrink;

import android.os.Bundle;

import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;

/**
 * Opened from the water screen's history buttons; it shows its title only.
 */
public class HistoryDrinkActivity extends BaseThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_drink);
    }
}
