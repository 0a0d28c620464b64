package app.drink.main;

import android.graphics.Typeface;

import io.reactivex.functions.Consumer;

import com.telbetia.health.R;
import com.telbetia.health.slcmain.DailyComplete;
import com.telbetia.health.theme.TextViewTheme;

/**
 * A consumer for daily complete box click.
 */
public final class DailyCompleteClickConsumer implements Consumer<Integer> {

    public final DailyComplete complete;

    public DailyCompleteClickConsumer(DailyComplete complete) {

        super();

        this.complete = complete;
    }

    /**
     * dayTotals holds today first, so the position is mirrored. With 7 entries, position 0 reads
     * index 6, six days ago.
     */
    @Override
    public final void accept(Integer position) {

        // Ignore clicks that follow each other too quickly
        if (System.currentTimeMillis() - complete.lastClickTime > 500L) {
            // The timestamp moves only on accepted clicks, so ignored clicks don't extend the 500
            // ms window.
            complete.lastClickTime = System.currentTimeMillis();
            complete.stepLayout.updateSteps(
                    complete.dayTotals.get(complete.weekViews.size() - 1 - position).intValue(), false);
            complete.resetHighlight();
            ((TextViewTheme) complete.weekViews.get(position).getChildAt(2))
                    .setTextColor(complete.context.getResources().getColor(R.color.green_dark));
            ((TextViewTheme) complete.weekViews.get(position).getChildAt(2)).setTypeface(null, Typeface.BOLD);
            // Drops any pending restore first, so repeated clicks restart the 3 s timer instead of
            // stacking.
            complete.handler.removeCallbacks(complete.restoreRunnable);
            complete.handler.postDelayed(complete.restoreRunnable, 3000L);
        }
    }
}
