package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

import com.google.android.ads.nativetemplates.TemplateView;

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
        TemplateView templateView = owner.templateView;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
