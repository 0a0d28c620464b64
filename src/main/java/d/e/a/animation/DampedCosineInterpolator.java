/*
 * Maps animation progress to a value that starts at 0, overshoots and swings around 1 with
 * shrinking swings; the constructor sets damping 0.5 and frequency 5.
 */
package d.e.a.animation;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
   public double damping = 1.0D;
   public double frequency = 10.0D;

   public DampedCosineInterpolator() {
      this.damping = 0.5D;
      this.frequency = 5.0D;
   }

   // 1 - e^(-t / damping) * cos(frequency * t)
   @Override
   public final float getInterpolation(float input) {
      return (float)(-1.0D * Math.pow(Math.E, -input / this.damping) * Math.cos(input * this.frequency) + 1.0D);
   }
}
