/*
 * Each touch event goes to PressAnimation before normal text handling, so the button scales on
 * press and release while its clicks still fire.
 */
package com.telbetia.health.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button that shrinks while pressed.
 */
public class TextViewButtonClick extends AppCompatTextView {

    public TextViewButtonClick(Context context) {
        this(context, null);
    }

    public TextViewButtonClick(Context context, AttributeSet attrs) {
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
