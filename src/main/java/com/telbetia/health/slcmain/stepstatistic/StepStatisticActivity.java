/*
 * Shows step statistics: a month calendar tied to a twelve-item month chart, plus a list filled by
 * a background load. onCreate links the calendar to the chart and selects the newest month. It
 * then registers monthReceiver for two local broadcasts and starts WeekStepLoader on an io thread,
 * with the result handed to StepStatisticSubscriber on the main thread. A month picked on the
 * chart arrives as ACTION_MONTH_CHART_SELECT and redraws the calendar, and swipes on the calendar
 * arrive in onSwipe. onDestroy removes the registration and the subscription that onCreate set up.
 */
package com.telbetia.health.slcmain.stepstatistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.chart.ChartMonthSS2;
import com.telbetia.health.customview.TopBarFragment;
import com.telbetia.health.customview.calendar.MonthCalendarView;

import java.util.ArrayList;
import java.util.Calendar;

import app.steps.core.listener.SwipeListener;
import app.ui.stepstats.StepHistoryAdapter;
import app.ui.stepstats.StepStatisticSubscriber;
import app.ui.stepstats.WeekStepLoader;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Step statistics: the day chart, the month calendar linked to the month chart, and the last
 * seven days as a list.
 */
public class StepStatisticActivity extends BaseThemeActivity implements SwipeListener {
    public StepHistoryAdapter historyAdapter;
    public ArrayList<Calendar> dates;
    public ArrayList<Integer> dailySteps;
    public MonthCalendarView monthCalendarView;
    public ChartMonthSS2 monthChart;
    /**
     * Kept only so onDestroy can cancel the background load; it is set in onCreate, so onDestroy
     * relies on onCreate having run.
     */
    public Disposable weekDisposable;

    /**
     * Registered through LocalBroadcastManager in onCreate, so only broadcasts sent inside the app
     * reach it; it branches on the action, and other actions fall through untouched.
     */
    public BroadcastReceiver monthReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_MONTH_CHART_SELECT".equals(intent.getAction())) {
                // The chosen month becomes the calendar's month, as after a tap on its arrows.
                monthCalendarView.displayMonth = intent.getIntExtra("MONTH_SELECT", 0);
                // With no year extra the current year is used; a missing month extra gives 0.
                monthCalendarView.displayYear = intent.getIntExtra("YEAR_SELECT", Calendar.getInstance().get(Calendar.YEAR));
                // The calendar's selection follows the chart's current index, so both point at the
                // same item.
                monthCalendarView.selectedValue = monthChart.currentIndex;
                // The day grid is rebuilt for the new month and year, then the arrow state is
                // recomputed for that month.
                monthCalendarView.updateDays(monthCalendarView.displayMonth, monthCalendarView.displayYear);
                monthCalendarView.updateNavButtons();
            } else if ("SHOW_MONTH_CHART".equals(intent.getAction())) {
                // This broadcast only reveals the chart; this class never hides it.
                monthChart.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_statistic);
        TopBarFragment topBar = findViewById(R.id.top_bar);
        topBar.setListenerBackClick(this::finish);

        monthCalendarView = findViewById(R.id.step_calendar);
        monthChart = findViewById(R.id.step_chart_month);
        // Must run before the swipe listener and the initial selection below, which act on the
        // linked chart.
        monthCalendarView.setupMonthChart(monthChart);
        monthCalendarView.setSwipeListener(this);
        // The current month is the last of the chart's twelve items.
        monthChart.setValueSelectedByCalendarBtn(11);

        RecyclerView list = findViewById(R.id.step_history_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new StepHistoryAdapter(this);
        list.setAdapter(historyAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_MONTH_CHART_SELECT");
        filter.addAction("SHOW_MONTH_CHART");
        // Both actions share the one filter and receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(monthReceiver, filter);

        // subscribeWith returns the subscriber it is given, which is kept as the Disposable;
        // observeOn puts the result on the main thread, where views may be changed.
        weekDisposable = (Disposable) Observable.fromCallable(new WeekStepLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new StepStatisticSubscriber(this));
    }

    /**
     * A swipe steps the calendar as a tap on its arrow does: a move to the right goes back a
     * month. An arrow disabled at the end of the twelve-month window is left alone.
     */
    @Override
    public void onSwipe(boolean movedRight) {
        View arrow;
        // themeMode 0 uses the title containers as arrows; any other value uses the dark icons.
        if (MainActivityStep.themeMode == 0) {
            arrow = movedRight ? monthCalendarView.titleContainerLeft : monthCalendarView.titleContainerRight;
        } else {
            arrow = movedRight ? monthCalendarView.leftIconDark : monthCalendarView.rightIconDark;
        }
        if (arrow.isClickable()) {
            arrow.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops broadcasts reaching a finished activity, and dispose stops a pending
        // load result from being delivered after destroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(monthReceiver);
        weekDisposable.dispose();
        super.onDestroy();
    }
}
