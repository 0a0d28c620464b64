/*
 * Renders step totals for the last 12 months as a row of 12 inflated items. In each item, child 0
 * is the bar image, child 1 the focus marker and child 2 the month label.
 * setValueSelectedByCalendarBtn is the entry point that fills everything. It focuses an item,
 * writes labels and month tags (0–11, current month on the last item), sums each month's steps
 * from Fit step records or from daily totals, and hands the totals to setDataChart, which sizes
 * bars against maxTotal. A tap on an item, or a horizontal swipe longer than 15 dp on an item or
 * the background, moves the focus and sends a local ACTION_MONTH_CHART_SELECT broadcast with the
 * month and its year. The item listeners and onTouchEvent share touchDownX, touchX and
 * currentIndex.
 */
package com.telbetia.health.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;

import d.e.a.animation.DampedCosineInterpolator;
import app.chart.util.HeightUpdateListener;
import app.fit.StepRecord;
import app.prefs.AppPrefs;
import app.util.AppUtils;
import app.ui.display.util.DensityUtils;
import app.common.util.view.AnimatorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class ChartMonthSS2 extends RelativeLayout {

    public Context context;
    public View inflatedView;
    public ConstraintLayout monthItem1;
    public ConstraintLayout monthItem2;
    public ConstraintLayout monthItem3;
    public ConstraintLayout monthItem4;
    public ConstraintLayout monthItem5;
    public ConstraintLayout monthItem6;
    public ConstraintLayout monthItem7;
    public ConstraintLayout monthItem8;
    public ConstraintLayout monthItem9;
    public ConstraintLayout monthItem10;
    public ConstraintLayout monthItem11;
    public ConstraintLayout monthItem12;
    /**
     * The list order fixes the mapping from index to item: index 0 is item_1 and index 11 is
     * item_12, which later holds the current month.
     */
    public ArrayList<ConstraintLayout> monthItems;
    public int chartColor;
    public static final int defaultIndex = 0;

    public ChartMonthSS2(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        inflatedView = inflate(context, R.layout.chart_step_month_ss2, this);
        chartColor = context.getResources().getColor(R.color.chart_color);

        monthItem1 = inflatedView.findViewById(R.id.item_1);
        monthItem2 = inflatedView.findViewById(R.id.item_2);
        monthItem3 = inflatedView.findViewById(R.id.item_3);
        monthItem4 = inflatedView.findViewById(R.id.item_4);
        monthItem5 = inflatedView.findViewById(R.id.item_5);
        monthItem6 = inflatedView.findViewById(R.id.item_6);
        monthItem7 = inflatedView.findViewById(R.id.item_7);
        monthItem8 = inflatedView.findViewById(R.id.item_8);
        monthItem9 = inflatedView.findViewById(R.id.item_9);
        monthItem10 = inflatedView.findViewById(R.id.item_10);
        monthItem11 = inflatedView.findViewById(R.id.item_11);
        monthItem12 = inflatedView.findViewById(R.id.item_12);
        monthItems =  new ArrayList<>(Arrays.asList(monthItem1, monthItem2, monthItem3, monthItem4
                , monthItem5, monthItem6, monthItem7, monthItem8, monthItem9, monthItem10, monthItem11, monthItem12));

        for (int i = 0; i < monthItems.size(); i++){
            // Each item is sized to 1/17 of the screen width; on a 1080 px wide screen that is 63
            // px.
            int widthPixels = DensityUtils.getScreenSize(context).x;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) monthItems.get(i).getLayoutParams();
            params.width = widthPixels/17;
            monthItems.get(i).setLayoutParams(params);

            setTouchAnimate(monthItems.get(i));
            // Set on every pass, so after the loop the focus index is 11, the last item.
            currentIndex = monthItems.size()-1;
        }
        // In theme mode 1 every focus marker (child 1) is tinted white.
        if (MainActivityStep.themeMode == 1){
            for (int i = 0; i < monthItems.size(); i++){
                ((ImageView)monthItems.get(i).getChildAt(1)).setColorFilter(context.getResources().getColor(R.color.white));
            }
        }
    }


    /**
     * Starts at 100 and is only ever raised by the summing loops, never reset, so bars scale to
     * the largest month total seen so far, with 100 as a floor.
     */
    public float maxTotal = 100;
    private void setDataChart(ArrayList<Float> monthTotals) {
        for(int i = 0; i < monthTotals.size(); i++){
            // Height is the month's share of maxTotal times 100 dp in pixels, truncated; for
            // example 5000 steps with maxTotal 10000 at 3x density gives 0.5 × 300 = 150 px.
            int targetHeight = (int) (monthTotals.get(i)/maxTotal*DensityUtils.dpToPx(context, 100f));

            // Bars below the minimum height are drawn at that minimum instead; a total of exactly
            // 0 gets the no-value color, while any small non-zero total keeps the chart color.
            if (targetHeight < (context.getResources().getDimensionPixelSize(R.dimen.zero_chart_height_def))){
                if (monthTotals.get(i) == 0){
                    ((ImageView)monthItems.get(i).getChildAt(0))
                            .setColorFilter(context.getResources().getColor(R.color.no_value_chart_color));
                }
                else{
                    ((ImageView)monthItems.get(i).getChildAt(0))
                            .setColorFilter(chartColor);
                }
                ConstraintLayout.LayoutParams
                        lpView = (ConstraintLayout.LayoutParams) monthItems.get(i).getChildAt(0).getLayoutParams();
                lpView.height = context.getResources()
                        .getDimensionPixelSize(R.dimen.zero_chart_height_def);
                monthItems.get(i).getChildAt(0).setLayoutParams(lpView);
            }
            else {
                // When animating, the bar's height is driven from 2 dp up to the target through
                // HeightUpdateListener over 500 ms, starting after a 1 s delay.
                if (animating){
                    final View barView = monthItems.get(i).getChildAt(0);
                    Log.d("slc_editinfo", "expand targetHeight = " + targetHeight);

                    ValueAnimator animator = ValueAnimator.ofInt(DensityUtils.dpToPx(context, 2f), targetHeight);
                    animator.addUpdateListener(new HeightUpdateListener(this, barView));
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.setDuration(500);
                    animator.setStartDelay(1000);
                    animator.start();
                }
                else {
                    ConstraintLayout.LayoutParams
                            lpView = (ConstraintLayout.LayoutParams) monthItems.get(i).getChildAt(0).getLayoutParams();
                    lpView.height = targetHeight;
                    monthItems.get(i).getChildAt(0).setLayoutParams(lpView);
                }

                ((ImageView)monthItems.get(i).getChildAt(0))
                        .setColorFilter(chartColor);
            }
        }
    }

    /**
     * Holds the last value given to setValueSelectedByCalendarBtn; -1 until the first call.
     */
    public int selectedMonth = -1;
    public void setValueSelectedByCalendarBtn(int monthSelected){
        selectedMonth = monthSelected;
        // The argument is used directly as an item index for focusing, so it has to lie between 0
        // and 11 for any item to be highlighted.
        currentIndex = selectedMonth;
        // Cleared here, before setDataChart runs below, so bars from this call are resized
        // directly rather than animated.
        animating = false;
        setFocusTextClickChart(currentIndex);

        final Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        String[] oddMonthLabels = getResources().getStringArray(R.array.month_1);
        String[] evenMonthLabels = getResources().getStringArray(R.array.month_2);

        // Walks from the last item leftward two at a time, so only items 11, 9, 7, 5, 3 and 1 are
        // relabelled while the others keep their layout text. month is 1-based: odd months read
        // month_1 at month/2 (1→0 … 11→5) and even months read month_2 at month/2−1 (2→0 … 12→5).
        // With May (5) the labelled items get month_1 indices 2, 1, 0; then month becomes −1 and
        // wraps to 11, giving 5, 4, 3.
        for (int i = monthItems.size(); i >= 1; i-=2){
            if (month%2 == 1){
                ((TextView)monthItems.get(i-1).getChildAt(2)).setText(oddMonthLabels[month/2]);
                month = month - 2;
                if (month < 0){
                    month = 11;
                }
            }
            else {
                ((TextView)monthItems.get(i-1).getChildAt(2)).setText(evenMonthLabels[month/2 - 1]);
                month = month - 2;
                if (month == 0){
                    month = 12;
                }
            }
        }

        // Tags count back from the current 0-based month on the last item and wrap below 0 to 11;
        // in March (2) items 11, 10, 9, 8 get "2", "1", "0", "11".
        int tagMonth = Calendar.getInstance().get(Calendar.MONTH);
        for (int i = monthItems.size()-1; i >= 0; i--){
            monthItems.get(i).setTag(String.valueOf(tagMonth));
            tagMonth -= 1;
            if(tagMonth < 0){
                tagMonth = 11;
            }
        }

        // Both branches build monthTotals in the same order as the tags: index 0 is the month
        // after the current one a year earlier, and index 11 is the current month.
        if (AppPrefs.getInstance().preferences.getBoolean("IS_USE_FIT_API", false)){
            Calendar monthCalendar = Calendar.getInstance();
            int currentMonth = monthCalendar.get(Calendar.MONTH);


            int itemMonth = monthCalendar.get(Calendar.MONTH);
            int year = monthCalendar.get(Calendar.YEAR);
            Log.d("slc_LineChartMonth", "currentMonth = " + currentMonth + " mMonthSelected = " + selectedMonth);
            monthTotals = new ArrayList<>();
            for (int i = 0; i < 12; i++){
                // Incrementing before use makes the first month the one after the current month.
                // Months past the current one belong to last year, and the wrap to 0 starts the
                // current year. In March (2), months 3–11 use last year and 0–2 this year.
                itemMonth = itemMonth + 1;
                if (itemMonth >= 12){
                    monthCalendar.set(Calendar.YEAR, year);
                    itemMonth = 0;
                }
                else if (itemMonth > currentMonth){
                    monthCalendar.set(Calendar.YEAR, year - 1);
                }
                else {
                    monthCalendar.set(Calendar.YEAR, year);
                }

                Log.d("slc_Line_fit", "currentYear = " + year + " currentMonth = " + itemMonth);
                monthCalendar.set(Calendar.MONTH, itemMonth);
                monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
                monthCalendar.set(Calendar.HOUR_OF_DAY, 0);
                monthCalendar.set(Calendar.MINUTE, 0);
                monthCalendar.set(Calendar.SECOND, 0);
                monthCalendar.set(Calendar.MILLISECOND, 0);
                long start = monthCalendar.getTimeInMillis();
                // The last day comes from the month and year just set, so for February it is 28 or
                // 29 depending on the year; start and end then span that whole month to the last
                // millisecond.
                monthCalendar.set(Calendar.DAY_OF_MONTH, monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                monthCalendar.set(Calendar.HOUR_OF_DAY, 23);
                monthCalendar.set(Calendar.MINUTE, 59);
                monthCalendar.set(Calendar.SECOND, 59);
                monthCalendar.set(Calendar.MILLISECOND, 999);
                long end = monthCalendar.getTimeInMillis();
                ArrayList<StepRecord> stepRecords = AppUtils.getStepRecords(context, start, end, null);
                float monthSteps = 0;
                // Sums the steps of every record in the month; an empty list leaves the total at
                // 0.
                if (stepRecords.size() > 0) {
                    for (int j = 0; j < stepRecords.size(); j++) {
                        monthSteps = monthSteps + stepRecords.get(j).steps;
                    }
                }
                Log.d("slc_Line_fit", "stepDay = " + monthSteps + " mMonthSelected = " + selectedMonth);
                monthTotals.add(monthSteps);
                // Raising maxTotal inside the loop means all 12 bars are scaled against the
                // largest month in this pass, or a larger value kept from earlier calls.
                if (maxTotal < monthSteps){
                    maxTotal = monthSteps;
                }
            }
            setDataChart(monthTotals);
        }
        else{
            monthTotals = new ArrayList<>();
            final Calendar monthCalendar = Calendar.getInstance();
            int currentMonth = monthCalendar.get(Calendar.MONTH);
            Log.d("slc_LineChartMonth", "currentMonth = " + currentMonth + " mMonthSelected = " + selectedMonth);
            for (int i = 0; i < 12; i++){
                currentMonth = currentMonth + 1;

                if (currentMonth >= 12){
                    currentMonth = 0;
                }
                // start from the first day so the month does not roll over
                monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
                monthCalendar.set(Calendar.MONTH, currentMonth);
                // Months after the current one lie in last year, as in the Fit branch above.
                Calendar now = Calendar.getInstance();
                monthCalendar.set(Calendar.YEAR, currentMonth > now.get(Calendar.MONTH) ? now.get(Calendar.YEAR) - 1 : now.get(Calendar.YEAR));
                float monthSteps = 0;
                // Adds one daily-step lookup per day of the month, so a full refresh makes between
                // 365 and 366 lookups.
                for (int j = 1; j <= monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); j++){
                    monthCalendar.set(Calendar.DAY_OF_MONTH, j);
                    monthSteps = monthSteps + AppUtils.getDailySteps(context, monthCalendar, null).steps;
                }
                monthTotals.add(monthSteps);
                if (maxTotal < monthSteps){
                    maxTotal = monthSteps;
                }
            }
            setDataChart(monthTotals);
        }
    }

    public boolean animating;
    public ArrayList<Float> monthTotals;

    private void setTouchAnimate(final View item){
        // Returning true consumes every gesture that starts on an item, so such gestures are
        // handled here and not by this view's onTouchEvent.
        item.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final DampedCosineInterpolator interpolator = new DampedCosineInterpolator();
                long eventduration;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        eventduration = System.currentTimeMillis() - event.getDownTime();
                        touchDownX = event.getX();
                        event.getY();
                        // A press starts a scale animation on the item; release or cancel below
                        // starts one toward 1.0 using the damped cosine interpolator.
                        AnimatorUtils.animateScale(item, 0.95f, 0.98f, 10).setInterpolator(new LinearInterpolator());
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        AnimatorUtils.animateScale(item, 1.0f, 1.0f, 400).setInterpolator(interpolator);
                        eventduration = System.currentTimeMillis() - event.getDownTime();
                        touchX = event.getX();
                        event.getY();
                        // X positions are relative to the item. A horizontal travel over 15 dp is
                        // a swipe that moves the focus by one, rightward giving +1; anything
                        // shorter is treated as a tap on this item.
                        if (Math.abs(touchX - touchDownX) > DensityUtils.dpToPx(context, 15f)) {
                            moveFocus(touchX - touchDownX > 0 ? 1 : -1);
                        }
                        else {
                            for (int i = 0; i < monthItems.size(); i++)
                            {
                                if (item == monthItems.get(i))
                                {
                                    currentIndex = i;
                                    setFocusTextClickChart(i);

                                    final Calendar calendar = Calendar.getInstance();
                                    // Tags are set only by setValueSelectedByCalendarBtn, so that
                                    // method must run before items are tapped or getTag returns
                                    // null here.
                                    final int monthSelect = Integer.parseInt(monthItems.get(i).getTag().toString());
                                    int yearCurrent = calendar.get(Calendar.YEAR);
                                    int yearSelect = yearCurrent;
                                    // A tagged month later than the current month belongs to last
                                    // year; in March (2), tag 11 yields the previous year.
                                    if (monthSelect > calendar.get(Calendar.MONTH)){
                                        yearSelect = yearCurrent - 1;
                                    }

                                    Intent intent = new Intent();
                                    intent.setAction("ACTION_MONTH_CHART_SELECT");
                                    intent.putExtra("MONTH_SELECT", monthSelect);
                                    intent.putExtra("YEAR_SELECT", yearSelect);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                }
                            }
                        }
                        break;

                }
                return true;
            }
        });
    }

    /////////////////////////////
    public float touchX, touchDownX;
    public int currentIndex;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        long eventduration ;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eventduration = System.currentTimeMillis() - event.getDownTime();
                touchDownX = event.getX();
                event.getY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                eventduration = System.currentTimeMillis() - event.getDownTime();
                touchX = event.getX();
                event.getY();
                // The same 15 dp swipe test as on the items, for gestures that start on the chart
                // background.
                if (Math.abs(touchX - touchDownX) > DensityUtils.dpToPx(context, 15f))
                {
                    int add = 0;
                    if (touchX - touchDownX > 0){
                        add = 1;
                    }
                    else {
                        add = - 1;
                    }
                    moveFocus(add);
                }
                break;

        }
        return super.onTouchEvent(event);
    }

    /////////////////////////////

    /**
     * A swipe moves the focus one item in the finger's direction (kept within 0–11), then does what
     * a tap on that item does.
     */
    private void moveFocus(int add){
        // Clamping keeps the index within 0–11; swiping right at index 11 stays on 11 but still
        // rebroadcasts that month.
        currentIndex = Math.max(0, Math.min(monthItems.size() - 1, currentIndex + add));
        setFocusTextClickChart(currentIndex);

        final Calendar calendar = Calendar.getInstance();
        final int monthSelect = Integer.parseInt(monthItems.get(currentIndex).getTag().toString());
        int yearSelect = calendar.get(Calendar.YEAR);
        if (monthSelect > calendar.get(Calendar.MONTH)){
            yearSelect = yearSelect - 1;
        }

        Intent intent = new Intent();
        intent.setAction("ACTION_MONTH_CHART_SELECT");
        intent.putExtra("MONTH_SELECT", monthSelect);
        intent.putExtra("YEAR_SELECT", yearSelect);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Dims every label to half opacity and hides every focus marker, then restores full opacity
     * and the marker on the focused item only; an index outside 0–11 leaves all items unfocused.
     */
    private void setFocusTextClickChart(int focusIndex){
        for (int i = 0; i < monthItems.size(); i++){
            monthItems.get(i).getChildAt(2).setAlpha(0.5f);
            monthItems.get(i).getChildAt(1).setVisibility(INVISIBLE);
            if (i == focusIndex){
                monthItems.get(i).getChildAt(2).setAlpha(1f);
                monthItems.get(i).getChildAt(1).setVisibility(VISIBLE);
            }
        }
    }
}
