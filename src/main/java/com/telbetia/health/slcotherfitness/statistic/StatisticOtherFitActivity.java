package com.telbetia.health.slcotherfitness.statistic;

import android.os.Bundle;
import android.widget.TextView;

import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;

/**
 * The statistics screen of one other-fitness type; its title is the type name it is opened with.
 */
public class StatisticOtherFitActivity extends BaseThemeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic_other_fit);
        String type = getIntent().getStringExtra("TYPE_OTHER_FIT");
        if (type != null) {
            ((TextView) findViewById(R.id.plain_title)).setText(type);
        }
    }
}
