package com.telbetia.mood.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.telbetia.health.R;
import com.telbetia.health.customview.main.CircleView;

import app.mood.MoodTime;

import java.util.ArrayList;

/**
 * The moods of one day as a disc of equal slices, one per mood, coloured from awful (1) to great
 * (5). A day without moods shows a thin grey ring. It extends CircleView because the day cell
 * layout month_item_grid_view also serves the step calendar, which casts the same view to
 * CircleView; until setMoods is called it draws as a CircleView.
 */
public class CircleViewMood extends CircleView {
    public float strokeWidth;
    public float halfStrokeWidth;
    public RectF arcBounds = new RectF();
    public ArrayList<MoodTime> moods;
    public final Paint moodPaint = new Paint();
    public final Paint emptyPaint = new Paint();
    /**
     * Colours of mood values 1 to 5.
     */
    public final int[] moodColors;

    public CircleViewMood(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = context.getResources().getDimension(R.dimen.circle_stroke_size_calendar);
        halfStrokeWidth = strokeWidth / 2f;
        moodColors = new int[]{
                context.getResources().getColor(R.color.mood_awful),
                context.getResources().getColor(R.color.mood_bad),
                context.getResources().getColor(R.color.mood_ok),
                context.getResources().getColor(R.color.mood_good),
                context.getResources().getColor(R.color.mood_great)};
        moodPaint.setAntiAlias(true);
        moodPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setAntiAlias(true);
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setColor(context.getResources().getColor(R.color.circle_inactive));
    }

    /**
     * The view's square inset by insetX and insetY on each side, then by extra all round.
     */
    public RectF computeBounds(float insetX, float insetY, float extra) {
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        return new RectF(left + insetX + extra, top + insetY + extra,
                left + size - insetX - extra, top + size - insetY - extra);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arcBounds = computeBounds(strokeWidth, strokeWidth, 0f);
    }

    /**
     * Returns whether the day has a mood.
     */
    public boolean setMoods(ArrayList<MoodTime> moods) {
        this.moods = moods;
        invalidate();
        return !moods.isEmpty();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (moods == null) {
            super.onDraw(canvas);
            return;
        }
        if (moods.isEmpty()) {
            emptyPaint.setStrokeWidth(halfStrokeWidth);
            canvas.drawOval(arcBounds, emptyPaint);
            return;
        }
        // Slices start at the top and run clockwise in the order the moods were recorded.
        float sweep = 360f / moods.size();
        for (int i = 0; i < moods.size(); i++) {
            moodPaint.setColor(moodColors[moods.get(i).moodValue - 1]);
            canvas.drawArc(arcBounds, -90 + i * sweep, sweep, true, moodPaint);
        }
    }
}
