package com.telbetia.health.slcweight;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.health.R;
import com.telbetia.health.sqlite.AppProvider;

import app.prefs.AppPrefs;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Home card with the latest weight. Its add button (clickView, id add_btn) opens the weight tab.
 */
public class WeightTrackerMain extends RelativeLayout {
    public Context context;
    public View view;
    public View clickView;
    public TextView weightText;
    public TextView unitText;
    public WeightPresenter weightPresenter = new WeightPresenter();

    public WeightTrackerMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = inflate(context, R.layout.view_weight_tracker, this);
        clickView = view.findViewById(R.id.add_btn);
        weightText = view.findViewById(R.id.weight_text);
        unitText = view.findViewById(R.id.weight_unit_text);
    }

    public class WeightPresenter {
        /**
         * Shows the newest weight stored on or before day, in kg, or in lb when USER_UNIT_IS_MILE
         * (true when unset). With none stored it shows "--".
         */
        public void loadDay(Calendar day, boolean animate) {
            float weightKg = -1;
            String year = String.valueOf(day.get(Calendar.YEAR));
            Cursor cursor = context.getContentResolver().query(AppProvider.WEIGHT_URI, null,
                    "timeWeightYear<? OR (timeWeightYear=? AND timeWeightDayOfYear<=?)",
                    new String[]{year, year, String.valueOf(day.get(Calendar.DAY_OF_YEAR))},
                    "timeWeightYear DESC, timeWeightDayOfYear DESC, _id DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    weightKg = cursor.getFloat(cursor.getColumnIndex("weightValue"));
                }
                cursor.close();
            }
            boolean isPound = AppPrefs.getInstance().preferences.getBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), true);
            unitText.setText(isPound ? R.string.weight_unit_lb : R.string.weight_unit_kg);
            if (weightKg < 0) {
                weightText.setText("--");
            } else {
                // Stored in kg; 0.45 kg per lb, as on the weight tab.
                weightText.setText(new DecimalFormat("#.#").format(isPound ? weightKg / 0.45f : weightKg));
            }
            if (animate) {
                weightText.setAlpha(0f);
                weightText.animate().alpha(1f).setDuration(500L).start();
            }
        }
    }
}
