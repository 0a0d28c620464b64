/*
 * Inflates the start layout and wires its button container to the presenter of MainActivityStep;
 * touches on the container drive both the press animation and the click.
 */
package com.telbetia.health.customview.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;

import d.e.a.animation.DampedCosineInterpolator;
import app.view.main.delay.StartPracticeRunnable;

/**
 * Start button with a press animation; a tap opens the training options. StartPracticeRunnable
 * receives this view one second after it is built.
 */
public class StartPracticeView extends RelativeLayout {

    public static final int INITIAL_STATE = 0;
    public View contentView;
    public RelativeLayout buttonContainer;
    public Context context;

    public StartPracticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.contentView = inflate(this.context, R.layout.start_practive_view, this);
        buttonContainer = contentView.findViewById(R.id.btn_container);
        setClickAnimateBtn(buttonContainer);
        // The context is cast to MainActivityStep at each tap, so this view must be inflated by
        // that activity or the tap throws ClassCastException.
        buttonContainer.setOnClickListener(v -> ((MainActivityStep) context).presenter.showTrainingOptions());

        Handler handler = new Handler();
        // Handler() uses the looper of the constructing thread, so the runnable runs there about
        // 1000 ms later.
        handler.postDelayed(new StartPracticeRunnable(this), 1000);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setClickAnimateBtn(final View button) {
        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DampedCosineInterpolator dampedCosineInterpolator = new DampedCosineInterpolator();
                // Every event is consumed, so the click listener set in the constructor is reached
                // only through callOnClick on ACTION_UP. That call fires even when the finger
                // lifts off the button, while ACTION_CANCEL only restores the scale.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // A press shrinks the container to 85% in 10 ms; the release springs it
                        // back over 400 ms with the damped interpolator.
                        button.animate().scaleX(0.85f).scaleY(0.85f).setDuration(10).setInterpolator(new LinearInterpolator());
                        break;
                    case MotionEvent.ACTION_UP:
                        button.animate().scaleX(1f).scaleY(1f).setDuration(400).setInterpolator(dampedCosineInterpolator);
                        button.callOnClick();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        button.animate().scaleX(1f).scaleY(1f).setDuration(400).setInterpolator(dampedCosineInterpolator);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }
}
