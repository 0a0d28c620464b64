/*
 * On every frame of a ValueAnimator, formats the animated value with the activity's valueFormat
 * and writes it to the label, so the shown number follows the animation to its target.
 */
package app.training.callbacks;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.telbetia.health.trainingnew.newtraining.TrainingMapAc;

public class PaceUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TrainingMapAc activity;
    public final TextView label;

    public PaceUpdateListener(TrainingMapAc activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        label.setText(activity.valueFormat.format(animation.getAnimatedValue()));
    }
}
