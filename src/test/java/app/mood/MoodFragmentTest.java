/*
 * Drives the mood tab opened from the home card. Saving a mood updates the week chart, the home
 * card's loaded moods and the month calendar. Taps on a calendar cell set and then clear the
 * view's selected day. cellOfDay lays out the grid and finds a day's child through the adapter's
 * first-day offset. tap sends a raw down and up pair so the grid's own touch handling picks the
 * cell.
 */
package app.mood;

import static com.telbetia.health.MainScreen.idle;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.MainScreen;
import com.telbetia.health.R;
import com.telbetia.health.StepApp;
import com.telbetia.mood.calendar.MonthCalendarView;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = StepApp.class)
public class MoodFragmentTest {
    @Rule
    public MainScreen screen = new MainScreen();
    private MainActivityStep main;

    private MoodFragment openMoodTab() {
        main = MainScreen.start();
        main.mainFragment.moodView.performClick();
        idle(2000);
        return (MoodFragment) main.currentFragment;
    }

    @Test
    public void savedMoodsShowOnWeekChartCalendarAndHomeCard() {
        MoodFragment mood = openMoodTab();
        Calendar now = Calendar.getInstance();
        mood.okButton.performClick();
        idle(2000);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // Mood 3 (none picked) now: today's point on the Monday-first week chart, the home card.
        assertEquals(3f, mood.moodChart.values[(now.get(Calendar.DAY_OF_WEEK) + 5) % 7], 0f);
        // The home card's DateView holds today's moods after idling lets its load finish.
        assertEquals(1, main.mainFragment.moodView.dateView.moods.size());

        // Mood 5 at a picked day of this month and 07:05, picked in a rebuilt view.
        int day = now.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        main.getSupportFragmentManager().beginTransaction().detach(mood).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(mood).commitNow();
        mood.rootView.findViewById(R.id.mood_5).performClick();
        // Picking mood 5 makes the mood_55 view visible.
        assertEquals(View.VISIBLE, mood.rootView.findViewById(R.id.mood_55).getVisibility());
        mood.rootView.findViewById(R.id.date_value).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        mood.rootView.findViewById(R.id.time_value).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The date reads day-month-year with a one-based month and no padding, while the time is
        // zero-padded.
        assertEquals(day + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR), mood.dateView.getText().toString());
        assertEquals("07 : 05", mood.timeView.getText().toString());
        mood.okButton.performClick();
        idle(2000);

        // moodsByDay is indexed from 0, so day d sits at d − 1.
        MoodTime saved = mood.monthCalendarView.adapter.moodsByDay.get(day - 1).get(0);
        assertEquals(5, saved.moodValue);
        assertEquals(7, saved.hourOfDay);
        assertEquals(5, saved.minute);
        // The day's cell draws its mood ring and a white number.
        View cell = cellOfDay(mood.monthCalendarView, day);
        assertEquals(String.valueOf(day), ((TextView) cell.findViewById(R.id.day_of_month)).getText().toString());
        // The cell's day number turns white once the day has a mood.
        assertEquals(mood.getResources().getColor(R.color.white), ((TextView) cell.findViewById(R.id.day_of_month)).getCurrentTextColor());
    }

    private static View cellOfDay(MonthCalendarView calendar, int day) {
        calendar.gridView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        calendar.gridView.layout(0, 0, 1080, 3000);
        // Position is the leading cells plus day − 1; a month starting on a Wednesday has offset
        // 2, so day 3 sits at position 4.
        int position = calendar.adapter.firstDayOffset + day - 1;
        // getChildAt counts only visible children, so the first visible position is subtracted.
        return calendar.gridView.getChildAt(position - calendar.gridView.getFirstVisiblePosition());
    }

    private static void tap(View cell) {
        long t = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The up event follows 50 ms after the down at the same point, which reads as a tap rather
        // than a long press.
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void tapOnCalendarDaySelectsItAndSecondTapClears() {
        MonthCalendarView calendar = openMoodTab().monthCalendarView;
        Calendar now = Calendar.getInstance();
        tap(cellOfDay(calendar, 3));
        assertEquals(3, calendar.selectedDay);
        // The selection stores the month zero-based, as Calendar gives it.
        assertEquals(now.get(Calendar.MONTH), calendar.selectedMonth);
        assertEquals(now.get(Calendar.YEAR), calendar.selectedYear);

        tap(cellOfDay(calendar, 3));
        // Tapping the selected cell again resets the selection to -1.
        assertEquals(-1, calendar.selectedDay);
        assertEquals(-1, calendar.selectedMonth);
    }
}
