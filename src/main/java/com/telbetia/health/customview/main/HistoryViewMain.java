/*
 * Card showing the latest training's time and distance. Its background and icon tint are chosen by
 * MainActivityStep.themeMode at construction, and refresh fills its values from AppPrefs.
 */
package com.telbetia.health.customview.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.theme.TextViewTheme;

import java.text.DecimalFormat;

import app.prefs.AppPrefs;

public class HistoryViewMain extends RelativeLayout {

    public View contentView;
    public Context context;
    public TextViewTheme timeText;
    public TextViewTheme distanceHis;
    public TextViewTheme distanceHisUnit;

    public HistoryViewMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.contentView = inflate(this.context, R.layout.his_main_view, this);
        ImageView historyIcon = contentView.findViewById(R.id.his_icon);

        // Mode 0 uses the light goal background with a black icon; any other mode uses the dark
        // background with a white icon.
        if (MainActivityStep.themeMode == 0) {
            contentView.findViewById(R.id.container).setBackground(getResources().getDrawable(R.drawable.bg_goal));
            historyIcon.setColorFilter(getResources().getColor(R.color.black));
        } else {
            contentView.findViewById(R.id.container).setBackground(getResources().getDrawable(R.drawable.bg_his_dark));
            historyIcon.setColorFilter(getResources().getColor(R.color.white));
        }

        // The text views are kept in fields so that refresh can fill them again at any later time.
        timeText = contentView.findViewById(R.id.time_text);
        distanceHis = contentView.findViewById(R.id.distance_his);
        distanceHisUnit = contentView.findViewById(R.id.distance_his_unit);

    }

    /**
     * Shows the latest saved training's time and distance, in the unit USER_HEIGHT_UNIT names (0
     * mile). Before any training the texts stay at zero.
     */
    public void refresh() {
        AppPrefs prefs = AppPrefs.getInstance();
        // Time is stored as a ready-made string and shown as is, with 00:00 when unset.
        timeText.setText(prefs.preferences.getString(AppPrefs.PrefKey.TIME_LATEST_TRAINING.name(), "00:00"));
        // The pattern #.## prints up to two decimals and drops trailing zeros: 3.456 becomes 3.46
        // and 2.0 becomes 2.
        distanceHis.setText(new DecimalFormat("#.##").format(prefs.preferences.getFloat(AppPrefs.PrefKey.DISTANCE_LATEST_TRAINING.name(), 0f)));
        distanceHisUnit.setText(getResources().getString(prefs.preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0) == 0 ? R.string.mile : R.string.km));
    }
}
