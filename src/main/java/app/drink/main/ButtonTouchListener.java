package app.drink.main;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;

import d.e.a.animation.DampedCosineInterpolator;
import com.telbetia.health.slcmain.StatisticWaveWeekView;

/**
 * Squeezes the target slightly while pressed, springs it back on release or cancel, and on release
 * pushes value to the wave view's subject.
 */
public class ButtonTouchListener implements View.OnTouchListener {
  public final View target;
  public final StatisticWaveWeekView waveView;
  public final int value;

  public ButtonTouchListener(StatisticWaveWeekView waveView, View target, int value) {
    this.waveView = waveView;
    this.target = target;
    this.value = value;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    DampedCosineInterpolator interpolator = new DampedCosineInterpolator();
    final ViewPropertyAnimator animator;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        animator = target.animate().scaleX(.9f).scaleY(.9f).setDuration(10);
        animator.setInterpolator(new LinearInterpolator());
        break;
      }

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        animator = target.animate().scaleX(1f).scaleY(1f).setDuration(400);
        animator.setInterpolator(interpolator);
        // Only a release emits value; a cancelled touch selects nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) waveView.subject.onNext(value);
        break;
      }
    }
    // Returning true consumes every event, so the gesture keeps arriving here and the view's own
    // click handling never runs.
    return true;
  }
}
