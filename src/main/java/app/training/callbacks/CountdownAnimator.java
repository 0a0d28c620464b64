/*
 * Counts down on a TextView, showing one number per run of tick with a one-second fade from opaque
 * to transparent. Once the count is used up it reveals the start text and runs
 * HideTrainingViewsRunnable a second later. tick never reposts itself, so whoever posts it must do
 * so once per number, and the count starts from whatever remaining holds.
 */
package app.training.callbacks;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.telbetia.health.R;
import com.telbetia.health.trainingnew.newtraining.TrainingMapCountdownHost;

public class CountdownAnimator {
    public TextView label;
    public int startSeconds;
    public CountdownListener listener;

    public Handler handler = new Handler();
    public Animation fadeAnimation;

    public int remaining;

    public CountdownAnimator(TextView label, int seconds) {
        this.label = label;
        this.startSeconds = seconds;
        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(1000);
    }

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With remaining 3, successive runs show "3", "2" and "1", and the fourth run hides
            // the label.
            if (remaining > 0) {
                label.setText("" + remaining);
                label.startAnimation(fadeAnimation);
                remaining--;
            } else {
                label.setVisibility(View.GONE);
                // The listener is cast to TrainingMapCountdownHost to reach its training map.
                if (listener != null) {
                    ((TrainingMapCountdownHost) listener).trainingMap.findViewById(R.id.start_text)
                            .animate().alpha(1);
                    new Handler().postDelayed(new HideTrainingViewsRunnable(((TrainingMapCountdownHost) listener)), 1000);
                }
            }
        }
    };

    public interface CountdownListener {


    }
}
