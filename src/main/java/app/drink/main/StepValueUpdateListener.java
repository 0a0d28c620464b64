/*
 * Updates the step screen on each animation frame: the animated value is formatted, shown in the
 * step text, and parsed back into the circle view's currentValue before a redraw is posted for the
 * next frame.
 */
package app.drink.main;

import android.animation.ValueAnimator;

import com.telbetia.health.customview.main.CircleView;
import com.telbetia.health.slcmain.StepMainLayout;

import java.text.DecimalFormat;

public class StepValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final DecimalFormat format;
  public final int fallbackValue;
  public final StepMainLayout layout;

  public StepValueUpdateListener(StepMainLayout layout, DecimalFormat format, int fallbackValue) {
    this.layout = layout;
    this.format = format;
    this.fallbackValue = fallbackValue;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    try {
      String stepCount =
          format.format(animation.getAnimatedValue());
      this.layout.stepCountText.setText(stepCount);
      CircleView circleView = this.layout.circleView;
      circleView.currentValue = Float.parseFloat(stepCount);
      circleView.postInvalidateOnAnimation();
    } catch (NumberFormatException e) {
      // Formatted text that parseFloat rejects, such as "1,234" with a grouping separator, ends up
      // here and fallbackValue is shown and drawn instead.
      this.layout.stepCountText.setText(String.valueOf(fallbackValue));
      CircleView circleView = this.layout.circleView;
      circleView.currentValue = fallbackValue;
      circleView.postInvalidateOnAnimation();
    }
  }
}
