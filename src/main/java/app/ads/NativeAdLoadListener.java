package app.ads;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Puts a loaded ad into the loader's template and reveals it with a grow animation.
 */
public class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final NativeAdLoader loader;

    public NativeAdLoadListener(NativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        TemplateView templateView = loader.templateView;
        templateView.setNativeAd(ad);
        // Full parent width, content height; the animation grows the view from 0 to that height.
        int width = ((View) templateView.getParent()).getWidth();
        templateView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = templateView.getMeasuredHeight();
        templateView.getLayoutParams().height = 0;
        templateView.setVisibility(View.VISIBLE);
        ExpandAnimation animation = new ExpandAnimation(loader, templateView, height);
        animation.setDuration(500L);
        animation.setAnimationListener(new AnimationEndListener(loader));
        templateView.startAnimation(animation);
    }
}
