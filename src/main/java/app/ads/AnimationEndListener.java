/*
 * Receives the animation callbacks for a native ad's reveal animation; all three callbacks are
 * empty, so the animation ends with no follow-up action.
 */
package app.ads;

import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener {
    public final NativeAdLoader owner;

    public AnimationEndListener(NativeAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
