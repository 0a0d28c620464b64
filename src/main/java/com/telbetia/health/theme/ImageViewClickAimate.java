/*
 * Each touch event goes to PressAnimation before the normal image handling, so the image scales on
 * press and release while clicks still fire.
 */
package com.telbetia.health.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that shrinks while pressed.
 */
public class ImageViewClickAimate extends AppCompatImageView {

    public ImageViewClickAimate(Context context) {
        this(context, null);
    }

    public ImageViewClickAimate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PressAnimation.onTouch(this, event);
        // The event still reaches the base class, which fires the click listener.
        return super.onTouchEvent(event);
    }
}
