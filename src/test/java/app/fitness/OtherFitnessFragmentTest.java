/*
 * Exercises the other-fitness tab reached from its home card. openInput brings up the add dialog
 * with a workout type chosen, and row lays out the history list so the row for a type can be read.
 * The tests save entries, then check the stored OtherFitRecord, the row text, the statistics
 * intent and the home summary. They also cover the reps field, which some types show and then
 * require, and a date picked for an earlier day.
 */
package app.fitness;

import static com.telbetia.health.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.MainScreen;
import com.telbetia.health.R;
import com.telbetia.health.StepApp;
import com.telbetia.health.slcotherfitness.statistic.StatisticOtherFitActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = StepApp.class)
public class OtherFitnessFragmentTest {
    @Rule
    public MainScreen screen = new MainScreen();
    private MainActivityStep main;
    private OtherFitnessFragment tab;

    @Before
    public void setUp() {
        main = MainScreen.start();
        main.mainFragment.otherFitnessView.itemView.performClick();
        idle(2000);
        // Clicking the home card and idling leaves the tab as the activity's current fragment.
        tab = (OtherFitnessFragment) main.currentFragment;
    }

    private OtherFitInputView openInput(int type) {
        tab.addButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds the input view as its first child, so its fields can be
        // driven directly.
        OtherFitInputView input = (OtherFitInputView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        input.typeSpinner.setSelection(type);
        // Selecting a type posts the selection callback; idling runs it, so the reps row is shown
        // or hidden before the caller reads it.
        ShadowLooper.idleMainLooper();
        return input;
    }

    private View row(int type) {
        tab.recyclerView.measure(1080, 5000);
        tab.recyclerView.layout(0, 0, 1080, 5000);
        // The list is laid out 5000 px tall so every type's row has a view holder;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. The
        // adapter position of a row is its type.
        return tab.recyclerView.findViewHolderForAdapterPosition(type).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedWorkoutShowsInHistoryRowAndHomeSummary() {
        OtherFitInputView input = openInput(2);
        input.hourInput.setText("1");
        input.minuteInput.setText("30");
        // Treadmill keeps the reps row, which is then required.
        input.okButton.performClick();
        // With reps blank, saving shows a toast, keeps the dialog open and stores nothing, so the
        // row stays empty.
        assertEquals("Please input information", ShadowToast.getTextOfLatestToast());
        assertTrue(input.dialog.isShowing());
        assertEquals("", text(row(2), R.id.time_duration));

        input.scoreInput.setText("5");
        input.okButton.performClick();
        idle(2000);
        assertFalse(input.dialog.isShowing());
        // Reads back today's records for type 2; the first is the entry just saved.
        OtherFitRecord saved = AppUtils.getFitnessRecords(main, 2, Calendar.getInstance(), null).get(0);
        assertEquals(5, saved.reps);
        View row = row(2);
        assertEquals("1h 30m", text(row, R.id.time_duration));
        // The row dates the entry as, for example, "Mar 05 2024"-style text: month name, two-digit
        // day and year of today.
        assertEquals(new SimpleDateFormat("MMM dd yyyy").format(Calendar.getInstance().getTime()), text(row, R.id.date_time_training));
        // The holder recycled for sit-ups, which have no entry, shows none.
        tab.adapter.onBindViewHolder(tab.recyclerView.getChildViewHolder(row), 3);
        assertEquals("", text(row, R.id.time_duration));
        assertEquals("", text(row, R.id.date_time_training));

        // Tapping the row opens StatisticOtherFitActivity with the type index, its name and its
        // icon resource as extras.
        row.performClick();
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(StatisticOtherFitActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("TYPE_OTHER_FIT_INT", -1));
        assertEquals(main.getString(R.string.fit_treadmill), opened.getStringExtra("TYPE_OTHER_FIT"));
        assertEquals(R.drawable.fit_tread, opened.getIntExtra("RES_OTHER_FIT", 0));

        // Home: today's 90 minutes at the treadmill's 8 kcal a minute.
        main.presenter.showHome();
        idle(2000);
        // 1 h 30 m is 90 minutes, and 90 × 8 = 720 kcal; the hours are shown zero-padded as 01h.
        assertEquals(new SimpleDateFormat("MMM dd").format(Calendar.getInstance().getTime()) + " - 01h 30m  - 720 kcal",
                main.mainFragment.otherFitnessView.summaryText.getText().toString());
    }

    @Test
    public void typeWithoutRepsOnPickedDateStoresZeroRepsThatDay() {
        OtherFitInputView input = openInput(9);
        // Type 9 hides the reps container, so reps are not required.
        assertEquals(View.GONE, input.scoreContainer.getVisibility());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        input.dateView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        // Sets the picker to yesterday and confirms it; idling runs the date callback before the
        // duration is entered.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        input.minuteInput.setText("45");
        input.okButton.performClick();
        idle(2000);

        // The entry is stored under the picked day, not today.
        assertTrue(AppUtils.getFitnessRecords(main, 9, Calendar.getInstance(), null).isEmpty());
        OtherFitRecord saved = AppUtils.getFitnessRecords(main, 9, yesterday, null).get(0);
        // The hidden reps field gives 0 reps, and an empty hour field gives hour 0.
        assertEquals(0, saved.reps);
        assertEquals(0, saved.hour);
        assertEquals(45, saved.minute);
        assertEquals("0h 45m", text(row(9), R.id.time_duration));
    }
}
