package app.drink;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.telbetia.health.slcdrink.DrinkWaterMainFragment;

import java.text.DecimalFormat;

/**
 * Writes each frame of the water screen's total as "value/goal ".
 */
public class ValueTextUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final DrinkWaterMainFragment fragment;
    public final DecimalFormat format;
    public final TextView view;

    public ValueTextUpdateListener(DrinkWaterMainFragment fragment, DecimalFormat format, TextView view) {

        super();

        this.fragment = fragment;
        this.format = format;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {

        String value = format.format(animator.getAnimatedValue());
        if (fragment.unitMode == 0) {
            view.setText(value + "/" + fragment.goalValueMl + " ");
        }
        else {
            // The goal in fl oz with the same format, e.g. 2200 ml gives "74.4".
            view.setText(value + "/" + format.format(fragment.goalValueMl * 0.033814F) + " ");
        }
    }
}
