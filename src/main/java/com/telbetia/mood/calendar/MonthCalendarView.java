package com.telbetia.mood.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.health.R;

import app.mood.calendar.CalendarDaysCallable;
import app.mood.calendar.CalendarGridAdapter;
import app.mood.calendar.CalendarMoodSubscriber;

import java.util.Calendar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The moods of the current month, one cell per day with weeks starting on Monday. This is the mood
 * screen's calendar, not the step statistics one in customview.calendar.
 */
public class MonthCalendarView extends ConstraintLayout {
    public Context context;
    public CalendarGridAdapter adapter;
    public GridView gridView;
    public TextView monthText;
    /**
     * The month shown; it stays on the month the view was built in.
     */
    public Calendar monthCalendar;
    /**
     * The day tapped last, or -1 when none is selected.
     */
    public int selectedDay = -1;
    public int selectedMonth = -1;
    public int selectedYear = -1;

    /**
     * Told the day, year and zero-based month of a tapped cell, or -1 for all three when the
     * selected cell is tapped again.
     */
    public interface DayClickListener {
        void onDayClick(int day, int year, int month);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.view_month_calendar_mood, this);
        gridView = findViewById(R.id.mood_grid);
        monthText = findViewById(R.id.mood_month_title);
        monthCalendar = Calendar.getInstance();
        adapter = new CalendarGridAdapter(context, 0, new DaySelection(), gridView);
        gridView.setAdapter(adapter);
    }

    /**
     * Lays out the shown month, then loads its moods off the main thread into the adapter.
     */
    public void refresh() {
        Calendar calendar = (Calendar) monthCalendar.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Leading cells before day 1, Monday first: Monday gives 0, Sunday 6.
        int firstDayOffset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        adapter.setMonthData(firstDayOffset, 0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        String[] monthName = getResources().getStringArray(R.array.month_of_year);
        monthText.setText(monthName[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));
        Observable.fromCallable(new CalendarDaysCallable(this, calendar))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CalendarMoodSubscriber(this));
    }

    /**
     * The adapter's selection listener, which it casts to DayClickListener. (The view cannot
     * implement its own nested interface, so this keeps the tap for it.)
     */
    public class DaySelection implements CalendarGridAdapter.SelectionListener, DayClickListener {
        @Override
        public void onDayClick(int day, int year, int month) {
            selectedDay = day;
            selectedYear = year;
            selectedMonth = month;
        }
    }
}
