package com.telbetia.health.slcdrink.cupslc;

import android.os.Bundle;

import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;

/**
 * Opened from the water screen's cup buttons; it shows its title only, so the cup stays at
 * CUP_VALUE_MILILIT_INT (200 ml when unset).
 */
public class ChangeCup extends BaseThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_cup);
    }
}
