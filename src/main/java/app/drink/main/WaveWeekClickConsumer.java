/*
 * Handles a tap on a day in the drink week strip. It shows that day's percent and amount on the
 * main drink layout, bolds and recolors the day's title, and schedules restoreRunnable to run
 * three seconds later. Taps within 500 ms of the last accepted one are dropped.
 */
package app.drink.main;

import android.graphics.Typeface;

import com.telbetia.health.R;
import com.telbetia.health.slcmain.DrinkMainLayout;
import com.telbetia.health.slcmain.StatisticWaveWeekView;
import com.telbetia.health.theme.TextViewTheme;
import app.prefs.AppPrefs;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;

/**
 * A consumer for wave week click.
 */
public final class WaveWeekClickConsumer implements Consumer<Integer> {

    public final StatisticWaveWeekView view;

    public WaveWeekClickConsumer(StatisticWaveWeekView view) {

        super();

        this.view = view;
    }

    @Override
    public final void accept(Integer position) {

        // Ignore clicks that follow each other too quickly
        if (System.currentTimeMillis() - view.lastClickTime > 500L) {
            // Position 6 is today and is handled by highlightToday. lastClickTime is not updated on
            // this path.
            if (position == 6) {
                view.highlightToday();
            }
            else {
                view.lastClickTime = System.currentTimeMillis();
                DrinkMainLayout layout = view.drinkMainLayout;
                // weekPercents is oldest-first and weekTotals today-first, so both index the same
                // day: position 2 reads percents[2] and totals[4], four days ago.
                int percent = view.weekPercents.get(position);
                int amount = view.weekTotals.get(6 - position);
                layout.waveView.setProgressValue(100 - percent);
                layout.percentText.setText(percent + "%");
                int goal = AppPrefs.getInstance().preferences.getInt("GOAL_DRINK", 2200);
                if (layout.unit == 0) {
                    // Milliliters as stored; the else branch converts both amount and goal to
                    // ounces, e.g. 1100 ml shows as 37.2.
                    layout.drinkValueText.setText(amount + "/" + goal + " ");
                }
                else {
                    DecimalFormat df = new DecimalFormat("#.#");
                    String amountText = df.format(amount * 0.033814F);
                    String goalText = df.format(goal * 0.033814F);
                    layout.drinkValueText.setText(amountText + "/" + goalText + " ");
                }
                // Clears the flag that DrinkProgressLoadTask sets while loading.
                layout.animating = false;
                view.resetDayLabels();
                ((TextViewTheme) view.titleWaveLayout.getChildAt(position))
                        .setTextColor(view.context.getResources().getColor(R.color.drink_wave_color));
                ((TextViewTheme) view.titleWaveLayout.getChildAt(position)).setTypeface(null, Typeface.BOLD);
                // Removing first keeps only one pending restore, so each accepted tap restarts the
                // three-second delay.
                view.handler.removeCallbacks(view.restoreRunnable);
                view.handler.postDelayed(view.restoreRunnable, 3000L);
            }
        }
    }
}
