/*
 * Loads the drink total for the day held by the given Calendar and shows it on the layout's wave,
 * percent text and amount text. The background step sets the layout's animating flag and resets
 * consumed and progress before summing, and onPostExecute clears the flag after updating the
 * views. Unlike DrinkLayoutLoadTask, it sets the amount text directly, against the GOAL_DRINK
 * preference rather than the record's goal.
 */
package app.drink.main;

import android.os.AsyncTask;

import com.telbetia.health.slcmain.DrinkMainLayout;
import app.util.AppUtils;
import app.prefs.AppPrefs;
import app.core.health.drink.DrinkRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * AsyncTask to fetch drink progress data.
 */
public class DrinkProgressLoadTask extends AsyncTask<Void, Void, Void> {

    public final DrinkMainLayout layout;
    public final Calendar calendar;

    public DrinkProgressLoadTask(DrinkMainLayout layout, Calendar calendar) {

        super();

        this.layout = layout;
        this.calendar = calendar;
    }

    @Override
    public Void doInBackground(Void... voids) {

        layout.animating = true;

        layout.consumed = 0;
        layout.progress = 0;

        // Mutates the caller's Calendar. The window runs from 00:00:00.000 to 23:59:59.999.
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
        ArrayList<DrinkRecord> records = AppUtils.getDrinkRecords(layout.context,
                startDay, endDay, null);

        if (records.size() > 0) {

            for (int i = 0; i < records.size(); i++) {
                layout.consumed += records.get(i).amount;
            }

            // Uses the first record's goal with integer math: 1100 * 100 / 2200 = 50. With no
            // records, progress stays 0 from the reset above.
            layout.progress = layout.consumed * 100 / records.get(0).goal;
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {

        super.onPostExecute(result);

        // Inverted wave level: 50 percent progress sets 50, 80 sets 20.
        layout.waveView.setProgressValue(100 - layout.progress);

        layout.percentText.setText(layout.progress + "%");


        // Falls back to 2200 when the preference is unset.
        int goal = AppPrefs.getInstance().preferences.getInt("GOAL_DRINK", 2200);

        if (layout.unit == 0) {

            layout.drinkValueText.setText(layout.consumed + "/" + goal + " ");
        }
        else {
            DecimalFormat df = new DecimalFormat("#.#");
            // Ounce example: 1100 ml gives 37.1954, formatted "37.2", over a 2200 goal shown as
            // "74.4".
            String consumedText = df.format(layout.consumed * 0.033814F);
            String goalText = df.format(goal * 0.033814F);
            layout.drinkValueText.setText(consumedText + "/" + goalText + " ");
        }

        // Cleared only here, after every view is updated.
        layout.animating = false;
    }
}
