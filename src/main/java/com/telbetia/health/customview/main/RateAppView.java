/*
 * Rate-app card that inflates its layout and gives the rate button a press animation. One second
 * after construction it posts a RateAppRunnable holding this view.
 */
package com.telbetia.health.customview.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telbetia.health.R;

import d.e.a.animation.DampedCosineInterpolator;
import app.view.main.delay.RateAppRunnable;

public class RateAppView extends RelativeLayout {

    public View contentView;
    public ImageView rateButton;
    public static final int INITIAL_STATE = 0;
    public Context context;

    public RateAppView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.contentView = inflate(this.context, R.layout.rate_app, this);
        this.rateButton = contentView.findViewById(R.id.rate_btn);
        setClickAnimateBtn(rateButton);
        // Handler() binds to the looper of the constructing thread, normally the main thread, so
        // the runnable runs there after about 1000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new RateAppRunnable(this), 1000);

        ImageView bgRate = contentView.findViewById(R.id.bg_rate);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setClickAnimateBtn(final ImageView button) {
        button.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DampedCosineInterpolator dampedCosineInterpolator = new DampedCosineInterpolator();
                // The listener returns true for every event, so the platform's own click detection
                // never runs. ACTION_UP restores the scale and fires the button's click through
                // callOnClick, even when the finger lifts outside the button, while ACTION_CANCEL
                // only restores the scale.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // A press shrinks the button to 85% almost at once; the 400 ms release
                        // uses the damped interpolator for a springy return.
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
