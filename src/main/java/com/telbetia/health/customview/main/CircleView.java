/*
 * Progress ring drawn on a Canvas: a track for the remaining part and an active arc for
 * currentValue / maxValue, both starting at the bottom of the view, with a dot at the end of the
 * active arc. Sizes and colours come from resources at construction and differ by
 * MainActivityStep.themeMode. Dark mode paints the active arc with a rotated sweep gradient and
 * draws a hollow dot. The completion fraction is recomputed in each onDraw and read back through
 * getCurrentPercentComplete.
 */
package com.telbetia.health.customview.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.StepApp;

public class CircleView extends View {
    public final Paint strokePaint = new Paint();
    public final Paint dotPaint = new Paint();
    public final Paint innerDotPaint = new Paint();
    public final RectF arcBounds = new RectF();
    /**
     * Larger of stroke width and dot size; onDraw pulls the ring inward by half of it so the
     * stroke stays inside the view.
     */
    public float radius;
    public float dotRadius;
    public final int inactiveColor;
    public float circleSize;
    public float currentValue;
    public float percentFraction;
    public float maxValue = 6000;
    public int activeColor;
    public boolean showDot = true;
    public Context context;
    public StepApp app;
    public Resources resources;
    public Fragment fragment = null;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        app = (StepApp) context.getApplicationContext();
        resources = context.getResources();

        if (MainActivityStep.themeMode == 0) {

            dotRadius = resources.getDimension(R.dimen.circle_dot_size) / 2f;
            circleSize = resources.getDimension(R.dimen.circle_circle_size);
            // In light mode the dot radius is half the dot dimension, while the ring radius is
            // compared against the full dimension.
            radius = computeRadius(circleSize, resources.getDimension(R.dimen.circle_dot_size), 0);

            inactiveColor = resources.getColor(R.color.circle_inactive);
            activeColor = resources.getColor(R.color.circle_clolor_new);
        } else {
            // In dark mode the dot radius is one and a half times the dot dimension, and only this
            // mode sets up innerDotPaint.
            dotRadius = 1.5f * resources.getDimension(R.dimen.circle_dot_size_dark);
            circleSize = resources.getDimension(R.dimen.circle_circle_size_dark);
            radius = computeRadius(circleSize, dotRadius, 0);

            inactiveColor = resources.getColor(R.color.grid_sym_color);
            activeColor = resources.getColor(R.color.top_tab_dark);

            innerDotPaint.setAntiAlias(true);
            innerDotPaint.setColor(resources.getColor(R.color.bg_dark));
            innerDotPaint.setStyle(Paint.Style.FILL);
        }

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(activeColor);


        dotPaint.setAntiAlias(true);
        dotPaint.setColor(activeColor);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns the largest of the three. With minimum at 0 and positive sizes, that is
     * max(circleSize, otherSize).
     */
    public final float computeRadius(float circleSize, float otherSize, float minimum) {

        return Math.max(circleSize, Math.max(otherSize, minimum));
    }

    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
        dotRadius = circleSize / 2f;
        radius = computeRadius(circleSize, circleSize, 0);
    }

    /**
     * Get the ring's progress.
     *
     * @return Ring's current value, in percent (0 to 100).
     */
    public int getCurrentPercentComplete() {
        // percentFraction is set in onDraw, so this reflects the last drawn frame and is 0 before
        // the first draw.
        return (int) (percentFraction * 100);
    }

    /**
     * Get the actual current value of the ring.
     *
     * @return The current value shown on the ring.
     */
    public float getCurrentValueOnCircle() {
        return currentValue;
    }

    /**
     * Return the maximum value of the ring.
     */
    public float getMaxValueOnCircle() {
        return maxValue;
    }

    @SuppressLint({"DrawAllocation"})
    @Override
    public void onDraw(Canvas canvas) {
        // The ring's centre line sits at half the smaller side minus half the radius: in a 200 by
        // 300 px view with radius 20 that is 100 - 10 = 90 px.
        final float ringRadius = Math.min(getWidth() / 2, getHeight() / 2) - radius / 2f;
        strokePaint.setColor(inactiveColor);
        strokePaint.setStrokeWidth(circleSize);

        // Clears a gradient left on the paint by a dark-mode frame, which would otherwise replace
        // the track colour.
        strokePaint.setShader(null);

        arcBounds.top = getHeight() / 2 - ringRadius;
        arcBounds.bottom = getHeight() / 2 + ringRadius;
        arcBounds.left = getWidth() / 2 - ringRadius;
        arcBounds.right = getWidth() / 2 + ringRadius;
        final float startAngle = 90;

        // Capped at 1, so values above maxValue draw a full ring.
        percentFraction = Math.min(1, currentValue / maxValue);

        // Angles run clockwise from 3 o'clock, so 90 is the bottom. With 3000 of 6000 the fraction
        // is 0.5: the track sweeps -180 (counter-clockwise) and the active arc below sweeps +180,
        // together closing the circle.
        final float remainingArc = -(1 - percentFraction) * 360;
        canvas.drawArc(arcBounds, startAngle, remainingArc, false, strokePaint);

        if (MainActivityStep.themeMode == 0) {

            strokePaint.setColor(activeColor);
            final float completedArc = percentFraction * 360;
            canvas.drawArc(arcBounds, startAngle, completedArc, false, strokePaint);

            if (showDot) {

                // The dot sits at the end of the active arc: at 0.5 the angle is 90 + 180 = 270
                // degrees, so cos is 0 and sin is -1, and the dot lands at the top of the ring.
                final double angle = Math.toRadians(startAngle + (completedArc));
                final float dotX = getWidth() / 2 + (float) (Math.cos(angle) * ringRadius);
                final float dotY = getHeight() / 2 + (float) (Math.sin(angle) * ringRadius);
                canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
            }
        } else {
            int[] gradientColors = new int[2];
            gradientColors[0] = context.getResources().getColor(R.color.dark_main_color);
            gradientColors[1] = context.getResources().getColor(R.color.top_tab_dark);
            Shader shader = new SweepGradient(getWidth() / 2, getHeight() / 2, gradientColors, null);
            strokePaint.setShader(shader);

            Matrix rotation = new Matrix();
            // A sweep gradient starts at 3 o'clock; rotating it 90 degrees about the centre makes
            // its first colour begin where the arc starts, at the bottom.
            rotation.setRotate(90, getWidth() / 2, getHeight() / 2);
            shader.setLocalMatrix(rotation);


            final float completedArc = percentFraction * 360;
            canvas.drawArc(arcBounds, startAngle, completedArc, false, strokePaint);

            if (showDot) {

                final double angle = Math.toRadians(startAngle + (completedArc));
                final float dotX = getWidth() / 2 + (float) (Math.cos(angle) * ringRadius);
                final float dotY = getHeight() / 2 + (float) (Math.sin(angle) * ringRadius);
                canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
                // A smaller circle of a third of the radius in the background colour makes the dot
                // look hollow.
                canvas.drawCircle(dotX, dotY, dotRadius / 3, innerDotPaint);
            }
        }

    }

    /**
     * Only light mode accepts a new colour; in dark mode the call changes nothing.
     * postInvalidateOnAnimation schedules a redraw on the next frame.
     */
    public void setCircleColor(int color) {

        if (MainActivityStep.themeMode == 0) {
            this.activeColor = color;
            strokePaint.setColor(color);
            dotPaint.setColor(activeColor);
            postInvalidateOnAnimation();
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
