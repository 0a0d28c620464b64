package com.telbetia.health.slcdrink;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.telbetia.health.R;

/**
 * A circle filled with water. The value is the share left empty (0 to 100), so 100 shows an empty
 * circle and 0 a full one. A change of level runs the wave across the surface while it rises or
 * falls.
 */
public class WaveLoadingView extends View {
    public final Paint waterPaint = new Paint();
    public final Paint backgroundPaint = new Paint();
    public final Path wavePath = new Path();
    public final Path circlePath = new Path();
    /**
     * Empty share shown now, animated towards the last value set.
     */
    public float shownEmpty = 100;
    public float wavePhase = 0;
    public ValueAnimator animator;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waterPaint.setAntiAlias(true);
        waterPaint.setStyle(Paint.Style.FILL);
        waterPaint.setColor(context.getResources().getColor(R.color.drink_wave_color));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(context.getResources().getColor(R.color.water_bg));
    }

    /**
     * Callers pass 100 minus the percent drunk. Over 100 percent drunk gives a negative value, which
     * shows a full circle.
     */
    public void setProgressValue(int emptyPercent) {
        float target = Math.max(0, Math.min(100, emptyPercent));
        if (animator != null) {
            animator.cancel();
        }
        final float from = shownEmpty;
        final float to = target;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                shownEmpty = from + (to - from) * fraction;
                // Two full wave lengths pass during the change.
                wavePhase = (float) (fraction * 4 * Math.PI);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        circlePath.reset();
        circlePath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circlePath);
        canvas.drawCircle(cx, cy, radius, backgroundPaint);

        // The water surface: a sine wave whose height is a tenth of the radius.
        float level = cy - radius + 2 * radius * shownEmpty / 100f;
        float amplitude = shownEmpty <= 0 || shownEmpty >= 100 ? 0 : radius / 10f;
        wavePath.reset();
        wavePath.moveTo(cx - radius, cy + radius);
        for (float x = cx - radius; x <= cx + radius; x += 2) {
            float y = level + amplitude * (float) Math.sin((x - cx + radius) / radius * Math.PI + wavePhase);
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.close();
        canvas.drawPath(wavePath, waterPaint);
        canvas.restore();
    }
}
