/*
 * On every animation frame, shows the animated value as a duration through
 * DoneMapTraining.formatTime. The value is cast to Float, so the animator must produce floats, as
 * ValueAnimator.ofFloat does.
 */
package app.training.callbacks;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.telbetia.health.trainingnew.newtraining.DoneMapTraining;

public class ValueTextUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final DoneMapTraining training;
    public final TextView label;

    public ValueTextUpdater(DoneMapTraining training, TextView label) {
        this.training = training;
        this.label = label;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        label.setText(DoneMapTraining.formatTime(training, (Float) animation.getAnimatedValue()));
    }
}
