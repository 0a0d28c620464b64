/*
 * Animates a view's height. On each animator frame it writes the animated value into the view's
 * layout height and requests a new layout pass. The animator must yield Integer values, as
 * ValueAnimator.ofInt does.
 */
package app.chart.util;

import android.animation.ValueAnimator;
import android.view.View;

import com.telbetia.health.chart.ChartMonthSS2;

public class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public HeightUpdateListener(ChartMonthSS2 chartMonthSS2, View view) {
        this.view = view;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
        view.requestLayout();
    }
}
