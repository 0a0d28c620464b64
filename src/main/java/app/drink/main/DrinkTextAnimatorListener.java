/*
 * Writes each animation frame's value into the text view as "value/goal ". It reads the layout's
 * unit and goal on every frame, so a change to either shows on the next update.
 */
package app.drink.main;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.telbetia.health.slcmain.DrinkMainLayout;

import java.text.DecimalFormat;

/**
 * Listener for drink text animator.
 */
public class DrinkTextAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final DrinkMainLayout layout;
    public final DecimalFormat format;
    public final TextView view;

    public DrinkTextAnimatorListener(DrinkMainLayout layout, DecimalFormat format, TextView view) {

        super();

        this.layout = layout;
        this.format = format;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {

        String valueText = format.format(animator.getAnimatedValue());
        if (layout.unit == 0) {
            view.setText(valueText + "/" + layout.goal + " ");
        }
        else {
            // Only the goal is converted to ounces here; the animated value is formatted as given.
            String valueOz = format.format(layout.goal * 0.033814F);
            view.setText(valueText + "/" + valueOz + " ");
        }
    }
}
