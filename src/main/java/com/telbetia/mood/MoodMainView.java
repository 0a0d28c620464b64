package com.telbetia.mood;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.mood.calendar.CircleViewMood;

import app.mood.MoodTime;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Home card with today's moods. dateView loads them off the main thread, moodCircle shows them; a
 * tap opens the mood tab.
 */
public class MoodMainView extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public View view;
    public MainActivityStep activity;
    public CircleViewMood circleView;
    public TextView dateText;
    public DateView dateView = new DateView();
    public MoodCircle moodCircle = new MoodCircle();

    public MoodMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = inflate(context, R.layout.view_mood_main, this);
        circleView = view.findViewById(R.id.mood_circle);
        dateText = view.findViewById(R.id.mood_date_text);
        setOnClickListener(this);
    }

    public void setActivity(MainActivityStep activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navigator.showMoodFragment();
    }

    /**
     * Holds the day and its moods. update runs on the io thread and touches no view.
     */
    public class DateView {
        public Calendar day = Calendar.getInstance();
        public ArrayList<MoodTime> moods = new ArrayList<>();

        public void update(Calendar day) {
            moods = AppUtils.getMoodsOfDay(context, day, null);
            this.day = day;
        }
    }

    /**
     * Shows what dateView loaded last; with animate the circle fades in.
     */
    public class MoodCircle {
        public void updateMood(boolean animate) {
            circleView.setMoods(dateView.moods);
            dateText.setText(new SimpleDateFormat("EEE, dd MMM").format(dateView.day.getTime()));
            if (animate) {
                circleView.setAlpha(0f);
                circleView.animate().alpha(1f).setDuration(500L).start();
            }
        }
    }
}
