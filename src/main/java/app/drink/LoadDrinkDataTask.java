package app.drink;

import android.os.AsyncTask;
import android.view.animation.DecelerateInterpolator;

import com.telbetia.health.slcdrink.DrinkWaterMainFragment;
import app.util.AppUtils;
import app.core.health.drink.DrinkRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * AsyncTask to fetch today's drink total for the water screen.
 */
public class LoadDrinkDataTask extends AsyncTask<Void, Void, Void> {

    public final DrinkWaterMainFragment fragment;
    public int consumed = 0;
    public int progress = 0;

    public LoadDrinkDataTask(DrinkWaterMainFragment fragment) {

        super();

        this.fragment = fragment;
    }

    @Override
    public Void doInBackground(Void... voids) {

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

        ArrayList<DrinkRecord> records = AppUtils.getDrinkRecords(fragment.appContext, startDay,
                endDay, null);

        if (records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                consumed += records.get(i).amount;
            }

            // Integer percent against the first record's goal, as on the home card.
            progress = consumed * 100 / records.get(0).goal;
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {

        super.onPostExecute(result);

        fragment.waveLoadingView.setProgressValue(100 - progress);

        // The count runs up from 0 to today's total, in ml or in US fl oz.
        float total = consumed;
        if (fragment.unitMode != 0) {
            total = consumed * 0.033814F;
        }
        DrinkWaterMainFragment.animateValueText(fragment, fragment.valuePerSumText, 0, total,
                new DecimalFormat("#.#"), new DecelerateInterpolator());
    }
}
