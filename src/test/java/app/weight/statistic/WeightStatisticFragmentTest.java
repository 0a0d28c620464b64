/*
 * Tests the weight tab end to end, using the MainScreen rule and its start, idle and putBoolean
 * helpers. Each test opens the tab from the home card's weight tracker, picks a date and saves a
 * weight. It then checks the kilograms stored through AppProvider, the chart points in the week,
 * month and year views, and the home card. The first test works in pounds and covers month paging
 * across a pause and resume. The second sets the unit flag to false and works in kilograms.
 * pointAt reads the chart's entries by reflection, and storedKg queries the provider.
 */
package app.weight.statistic;

import static com.telbetia.health.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;

import androidx.lifecycle.Lifecycle;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.telbetia.health.MainActivityStep;
import com.telbetia.health.MainScreen;
import com.telbetia.health.R;
import com.telbetia.health.StepApp;
import com.telbetia.health.sqlite.AppProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = StepApp.class)
public class WeightStatisticFragmentTest {
    @Rule
    public MainScreen screen = new MainScreen();
    private MainActivityStep main;

    /**
     * The weight tab is reached through the home card's click view, and idle(2000) lets the switch
     * finish.
     */
    private WeightStatisticFragment openWeightTab() {
        main = MainScreen.start();
        main.mainFragment.weightTracker.clickView.performClick();
        idle(2000);
        return (WeightStatisticFragment) main.currentFragment;
    }

    /**
     * This accepts the date the picker offers first, which the test below expects to be today.
     */
    private static void pickToday(WeightStatisticFragment tab) {
        tab.dateValue.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The points the chart was given: the y of each entry by its x (the day or month index). */
    private static Float pointAt(WeightStatisticFragment tab, int x) {
        LineData data = tab.chart.lineChart.lineChart.getData();
        // The data set's private "values" list holds the entries as given to the chart.
        List<Entry> entries = ReflectionHelpers.getField(data.getDataSetByIndex(0), "values");
        for (Entry entry : entries) {
            // The first entry whose x equals the index is returned, and null means nothing is
            // plotted there.
            if ((float) ReflectionHelpers.getField(entry, "x") == x) {
                return ReflectionHelpers.getField(entry, "y");
            }
        }
        return null;
    }

    /**
     * Only the first row is read, which is enough because each test saves a single weight.
     */
    private float storedKg() {
        Cursor cursor = main.getContentResolver().query(AppProvider.WEIGHT_URI, null, null, null, null);
        cursor.moveToFirst();
        float kg = cursor.getFloat(cursor.getColumnIndex("weightValue"));
        cursor.close();
        return kg;
    }

    @Test
    public void savedWeightShowsOnChartAndHomeCard() {
        WeightStatisticFragment tab = openWeightTab();
        Calendar now = Calendar.getInstance();
        // With the unit flag unset, weights are shown in pounds.
        assertEquals("lb", tab.weight_prefUnit.getText().toString());

        // No date picked yet: refused.
        tab.weightValue.setText("150");
        tab.ok.performClick();
        assertEquals(tab.getString(R.string.weight_requst_input), ShadowToast.getTextOfLatestToast());
        // (DAY_OF_WEEK + 5) % 7 puts Monday (2) at 0 and Sunday (1) at 6, so nothing is plotted at
        // today's index after the refusal.
        assertNull(pointAt(tab, (now.get(Calendar.DAY_OF_WEEK) + 5) % 7));

        pickToday(tab);
        // The date is shown as day-month-year without padding, and 1 is added to the month because
        // Calendar counts months from 0.
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR),
                tab.dateValue.getText().toString());
        tab.weightValue.setText("150");
        tab.ok.performClick();
        idle(2000);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // 150 lb × 0.45 = 67.5 kg is what the provider stores.
        assertEquals(67.5f, storedKg(), 0.001f);
        // After a save, the date field goes back to its prompt, so the next save needs a new date.
        assertEquals(tab.getString(R.string.choose_date), tab.dateValue.getText().toString());
        // The chart plots the value in the user's unit, which is 150 lb here.
        assertEquals(150f, pointAt(tab, (now.get(Calendar.DAY_OF_WEEK) + 5) % 7), 0.01f);
        // The fill reaches down to the axis minimum, 5 under the lowest point.
        assertEquals(145f, tab.chart.lineChart.lineChart.getAxisLeft().getAxisMinimum(), 0.01f);

        // Month and year views place it by day of month and by month.
        tab.timeSpinner.setSelection(1);
        // Selection 1 is the month view, and its x index is the day of the month minus 1.
        idle(2000);
        assertEquals(new SimpleDateFormat("MMM yyyy").format(now.getTime()), tab.monthTextView.getText().toString());
        assertEquals(150f, pointAt(tab, now.get(Calendar.DAY_OF_MONTH) - 1), 0.01f);
        // The left arrow pages back one month, where nothing was saved.
        tab.leftIcon.performClick();
        assertNull(pointAt(tab, now.get(Calendar.DAY_OF_MONTH) - 1));
        // Leaving and coming back keeps last month.
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(tab, Lifecycle.State.STARTED).commitNow();
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(tab, Lifecycle.State.RESUMED).commitNow();
        // The expected label is the previous month, worked out from day 1 of this month.
        Calendar last = (Calendar) now.clone();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("MMM yyyy").format(last.getTime()), tab.monthTextView.getText().toString());
        assertNull(pointAt(tab, now.get(Calendar.DAY_OF_MONTH) - 1));
        // Selection 2 is the year view, where x is the zero-based Calendar month.
        tab.timeSpinner.setSelection(2);
        idle(2000);
        assertEquals(150f, pointAt(tab, now.get(Calendar.MONTH)), 0.01f);

        // The home card must show the latest weight in pounds.
        main.presenter.showHome();
        idle(2000);
        assertEquals("150", main.mainFragment.weightTracker.weightText.getText().toString());
    }

    @Test
    public void kilogramUserStoresAndShowsKilograms() {
        // With the unit flag false, the tab works in kilograms.
        MainScreen.putBoolean(AppPrefs.PrefKey.USER_UNIT_IS_MILE.name(), false);
        WeightStatisticFragment tab = openWeightTab();
        assertEquals("kg", tab.weight_prefUnit.getText().toString());
        pickToday(tab);
        tab.weightValue.setText("70");
        tab.ok.performClick();
        idle(2000);
        // A kilogram entry is stored as entered, with no conversion.
        assertEquals(70f, storedKg(), 0.001f);
        assertEquals("70", main.mainFragment.weightTracker.weightText.getText().toString());
        assertEquals("kg", main.mainFragment.weightTracker.unitText.getText().toString());
    }
}
