/*
 * Loads today's drink records off the main thread and totals them into the layout's consumed and
 * progress fields. Then, on the main thread, it fills the main wave, today's wave in the week
 * strip, the percent text and an animated amount text. The background step sets the shared saving
 * flag, which DrinkAnimationEndListener clears later. Values are in milliliters while the layout's
 * unit is 0, otherwise in US fluid ounces.
 */
package app.drink.main;

import android.os.AsyncTask;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.telbetia.health.slcdrink.WaveLoadingView;
import com.telbetia.health.slcmain.DrinkMainLayout;
import com.telbetia.health.theme.TextViewTheme;
import app.util.AppUtils;
import app.core.health.drink.DrinkRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * AsyncTask to fetch drink layout data.
 */
public class DrinkLayoutLoadTask extends AsyncTask<Void, Void, Void> {

    public final DrinkMainLayout layout;

    public DrinkLayoutLoadTask(DrinkMainLayout layout) {

        super();

        this.layout = layout;
    }

    @Override
    public Void doInBackground(Void... voids) {

        try {
            layout.saving = true;

            Calendar calendar = Calendar.getInstance();

            // The window runs from 00:00:00.000 to 23:59:59.999 of today.
            calendar.set(Calendar.HOUR_OF_DAY, 0);

            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            long startDay = calendar.getTimeInMillis();

            calendar.set(Calendar.HOUR_OF_DAY, 23);

            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);

            long endDay = calendar.getTimeInMillis();

            ArrayList<DrinkRecord> records = AppUtils.getDrinkRecords(layout.context, startDay,
                    endDay, null);

            // Reset before summing. With no records, consumed and progress stay 0.
            layout.consumed = 0;
            layout.progress = 0;
            if (records.size() > 0) {
                for (int i = 0; i < records.size(); i++) {
                    layout.consumed += records.get(i).amount;
                }

                // Integer math against the first record's goal: 1650 consumed with a 2200 goal
                // gives 165000 / 2200 = 75.
                layout.progress = layout.consumed * 100 / records.get(0).goal;
            }
        }
        catch (NullPointerException e) {

            // A null dereference anywhere above is only logged; onPostExecute still runs with
            // whatever consumed and progress hold at that point.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {

        super.onPostExecute(result);

        // The wave value is inverted: 75 percent progress sets 25.
        layout.waveView.setProgressValue(100 - layout.progress);
        int todayProgress = 100 - layout.progress;
        // The last child of the week strip's wave container is taken as today's wave.
        LinearLayout waveContainer = layout.statisticWeekView.waveContainer;
        ((WaveLoadingView) waveContainer.getChildAt(waveContainer.getChildCount() - 1))
                .setProgressValue(todayProgress);
        layout.percentText.setText(layout.progress + "%");

        float overValue;
        float consumedValue;
        float goalValue;
        DecimalFormat df;
        DecelerateInterpolator interpolator;
        TextViewTheme textDest;
        if (layout.unit == 0) {

            textDest = layout.drinkValueText;
            consumedValue = layout.consumed;
            goalValue = layout.cupValue;
            // Amount above the goal, or 0 when under: 2500 consumed against a 2200 goal gives 300.
            overValue = layout.consumed >= layout.cupValue ? layout.consumed - layout.cupValue : 0;
            df = new DecimalFormat("#.#");
            interpolator = new DecelerateInterpolator();
        }
        else {

            textDest = layout.drinkValueText;
            // Milliliters to US fluid ounces; 2200 ml becomes about 74.39 oz.
            consumedValue = layout.consumed * 0.033814F;
            goalValue = layout.cupValue * 0.033814F;
            overValue = consumedValue >= goalValue ? consumedValue - goalValue : 0;
            df = new DecimalFormat("#.#");
            interpolator = new DecelerateInterpolator();
        }

        DrinkMainLayout.animateText(layout, textDest, overValue, consumedValue, df,
                interpolator);
    }
}
