/*
 * Holds the touch-to-scale rule used by the press-feedback views, each of which calls onTouch from
 * its onTouchEvent.
 */
package com.telbetia.health.theme;

import android.view.MotionEvent;
import android.view.View;

import app.common.util.view.AnimatorUtils;
import d.e.a.animation.DampedCosineInterpolator;

/**
 * Press feedback of the click views: shrinks on touch and springs back on release.
 */
final class PressAnimation {

    private PressAnimation() {
    }

    static void onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Shrinks quickly, to 90% in 100 ms.
                AnimatorUtils.animateScale(view, 0.9F, 0.9F, 100);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like up, so a touch that leaves the view still restores full size.
            case MotionEvent.ACTION_CANCEL:
                // The 400 ms return with the damped cosine curve gives the spring.
                AnimatorUtils.animateScale(view, 1.0F, 1.0F, 400).setInterpolator(new DampedCosineInterpolator());
                break;
            // Moves and other actions leave the scale as it is.
            default:
                break;
        }
    }
}
