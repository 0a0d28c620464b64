/*
 * Shows a row of seven wave views under day-name labels, with today as the last label. The
 * constructor inflates the layout and gives each wave child a touch listener that carries its
 * index. It then writes the weekday labels and subscribes a click consumer to the subject.
 * highlightToday refreshes the linked drink layout and marks the rightmost label as today, so
 * setDrinkLayoutForClickWeekWaveView must be called before it or restoreRunnable runs.
 */
package com.telbetia.health.slcmain;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telbetia.health.R;
import com.telbetia.health.slcdrink.WaveLoadingView;
import com.telbetia.health.theme.TextViewTheme;

import app.drink.main.ButtonTouchListener;
import app.drink.main.WaveWeekClickConsumer;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Calendar;

public class StatisticWaveWeekView extends RelativeLayout {

    /**
     * Each int pushed here goes to the WaveWeekClickConsumer subscribed in the constructor; a
     * PublishSubject only hands a subscriber the values emitted after it subscribed.
     */
    public final PublishSubject<Integer> subject = PublishSubject.create();
    public ArrayList<Integer> weekTotals;
    public ArrayList<Integer> weekPercents;

    public final static int defaultIndex = 0;
    public LinearLayout waveContainer;
    public LinearLayout titleWaveLayout;
    public Handler handler;
    public DrinkMainLayout drinkMainLayout;
    public Context context;
    public long lastClickTime = 0;

    public View rootView;
    /**
     * Restores the default state by calling highlightToday, so it fails with a
     * NullPointerException if drinkMainLayout is still null when it runs.
     */
    public Runnable restoreRunnable = new Runnable() {
        @Override
        public void run() {
            highlightToday();
        }
    };

    public StatisticWaveWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = inflate(context, R.layout.statistic_wave_week_view, this);
        waveContainer = rootView.findViewById(R.id.wave_con);
        titleWaveLayout = rootView.findViewById(R.id.title_wave);
        // Bound to the looper of the thread that builds the view, so runnables posted to it run on
        // that same thread.
        handler = new Handler(Looper.myLooper());

        // Every child of waveContainer is cast to WaveLoadingView, so the layout must hold only
        // those; each listener gets the child's position i.
        for(int i = 0; i < waveContainer.getChildCount(); i++) {
            WaveLoadingView waveView = (WaveLoadingView) waveContainer.getChildAt(i);
            waveView.setOnTouchListener(new ButtonTouchListener(this, waveView, i));
        }

        getDrinkWeekData();

        // subscribe with the default error, completion and subscription handlers
        subject.subscribe(new WaveWeekClickConsumer(this));
    }

    private void getDrinkWeekData() {

        // Offset i counts days back from today and writes label 6 - i, so today lands on index 6
        // and six days ago on index 0.
        for(int i = 0; i < 7; i++) {
            Calendar calendar = Calendar.getInstance();
            int dayOfYear, daysInPreviousYear;
            // When stepping back crosses into last year, the date is rebuilt by hand: on 2 January
            // with i = 3, dayOfYear is -1, December has 31 days, so the day of month becomes 30,
            // that is 30 December.
            if ((calendar.get(Calendar.DAY_OF_YEAR) - i) >= 1) {
                calendar.add(Calendar.DAY_OF_YEAR, i * -1);
            } else {
                // count back from the last day of last year
                dayOfYear = calendar.get(Calendar.DAY_OF_YEAR) - i;
                calendar.add(Calendar.YEAR, -1); // go to last year
                calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                daysInPreviousYear = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfYear + daysInPreviousYear);
            }

            // Only the weekday decides the text; each case puts that day's string resource into
            // the slot for offset i.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    ((TextViewTheme)titleWaveLayout.getChildAt(6 - i))
                            .setText(context.getResources().getString(R.string.monday));
                    break;
                case Calendar.TUESDAY:
                    ((TextViewTheme)titleWaveLayout.getChildAt(6 - i))
                            .setText(context.getResources().getString(R.string.tuesday));
                    break;
                case Calendar.WEDNESDAY:
                    ((TextViewTheme)titleWaveLayout.getChildAt(6 - i))
                            .setText(context.getResources().getString(R.string.wednesday));
                    break;
                case Calendar.THURSDAY:
                    ((TextViewTheme)titleWaveLayout.getChildAt(6 - i))
                            .setText(context.getResources().getString(R.string.thursday));
                    break;
                case Calendar.FRIDAY:
                    ((TextViewTheme)titleWaveLayout.getChildAt(6 - i))
                            .setText(context.getResources().getString(R.string.friday));
                    break;
                case Calendar.SATURDAY:
                    ((TextViewTheme)titleWaveLayout.getChildAt(6 - i))
                            .setText(context.getResources().getString(R.string.saturday));
                    break;
                case Calendar.SUNDAY:
                    ((TextViewTheme)titleWaveLayout.getChildAt(6 - i))
                            .setText(context.getResources().getString(R.string.sunday));
                    break;
                default:
                    break;

            }
        }
    }

    public final void resetDayLabels() {
        // Covers all seven labels, indices 6 down to 0, making them black and normal weight so no
        // earlier highlight survives.
        for(int i = 0; i < 7; i++) {
            ((TextViewTheme)titleWaveLayout.getChildAt(6 - i)).setTextColor(context.getResources().getColor(R.color.black));
            ((TextViewTheme)titleWaveLayout.getChildAt(6 - i)).setTypeface(null, Typeface.NORMAL);
        }
    }

    public final void highlightToday() {
        // Refreshes the linked drink layout first, then clears every label so only index 6,
        // today's slot, ends up bold and in the wave colour.
        drinkMainLayout.refresh();
        resetDayLabels();
        ((TextViewTheme)titleWaveLayout.getChildAt(6)).setTextColor(context.getResources().getColor(R.color.drink_wave_color));
        ((TextViewTheme)titleWaveLayout.getChildAt(6)).setTypeface(null, Typeface.BOLD);
    }

    public void setDrinkLayoutForClickWeekWaveView(DrinkMainLayout drinkMainLayout) {
        this.drinkMainLayout = drinkMainLayout;
    }
}
