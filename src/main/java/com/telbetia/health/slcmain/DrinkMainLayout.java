/*
 * Shows today's water progress with a wave view, the current cup size and a settings button.
 * refresh re-reads unit, goal and cup size from preferences, updates the unit labels, starts
 * DrinkProgressLoadTask on the thread pool unless an animation is running, and may post a drink
 * reminder. Tapping the drink area inserts one cup-sized record into the app's content provider,
 * reloads through DrinkLayoutLoadTask and reschedules the drink alarm. Tapping the settings area
 * opens SettingDrink. animateText moves a numeric label between two values over 800 ms.
 */
package com.telbetia.health.slcmain;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.health.R;
import com.telbetia.health.alarm.HandleIntentAlarmService;
import com.telbetia.health.slcdrink.WaveLoadingView;
import com.telbetia.health.slcdrink.setting.SettingDrink;
import com.telbetia.health.sqlite.AppProvider;
import com.telbetia.health.theme.TextViewTheme;

import app.common.util.view.AnimatorUtils;
import app.alarm.AlarmScheduler;
import d.e.a.animation.DampedCosineInterpolator;
import app.drink.main.DrinkAnimationEndListener;
import app.drink.main.DrinkLayoutLoadTask;
import app.drink.main.DrinkProgressLoadTask;
import app.drink.main.DrinkReminderRunnable;
import app.drink.main.DrinkTextAnimatorListener;
import app.prefs.AppPrefs;

import java.text.DecimalFormat;
import java.util.Calendar;

public class DrinkMainLayout extends RelativeLayout {

    // layout
    public Context context;
    public View view;
    public RelativeLayout drinkCon;
    public TextViewTheme drinkValueText;
    public TextViewTheme drinkSubText;
    public WaveLoadingView waveView;
    public TextView percentText;

    public RelativeLayout settingCon;
    public TextViewTheme cupSubText;
    public TextViewTheme cupValueText;

    /**
     * 0 means millilitres; any other value shows US fluid ounces.
     */
    public int unit;
    /**
     * The cup size is kept in millilitres whatever unit is shown, and each record stores it in
     * that form.
     */
    public int cupValue = 200;
    public StatisticWaveWeekView statisticWeekView;
    /**
     * Reloaded from GOAL_DRINK on each refresh; 2200 is also the default for that preference.
     */
    public int goal = 2200; //ml
    public int consumed = 0;
    public int percent = 0;
    /**
     * While this is true, a tap on the drink area records nothing. It is not set in this class.
     */
    public boolean saving = false;
    public int progress = 0;
    /**
     * While this is true, refresh does not start a new progress load.
     */
    public boolean animating = false;

    public DrinkMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = inflate(context, R.layout.drink_main_layout, this);

        drinkCon = view.findViewById(R.id.drink_con);
        drinkValueText = view.findViewById(R.id.drink_value_text);
        drinkSubText = view.findViewById(R.id.drink_sub_text);
        waveView = view.findViewById(R.id.circle_wave_view);
        percentText = view.findViewById(R.id.drink_percent_text);

        settingCon = view.findViewById(R.id.setting_con);
        cupSubText = view.findViewById(R.id.cup_sub_text);
        cupValueText = view.findViewById(R.id.drink_value_text_cup);
        setClickAnimateBtn(drinkCon);
        setClickAnimateBtn(settingCon);
    }

    public static void animateText(DrinkMainLayout layout, TextView textView, float from, float to,
            DecimalFormat format, Interpolator interpolator) {
        // The update listener formats each animated value with the given format into the text
        // view; the end listener receives the layout.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(800L);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new DrinkTextAnimatorListener(layout, format, textView));
        animator.addListener(new DrinkAnimationEndListener(layout));
        animator.start();
    }

    public void refresh() {
        Calendar calendar = Calendar.getInstance();
        // Only the load is skipped while animating; the unit and cup labels below are still
        // updated.
        if (!animating) {
            new DrinkProgressLoadTask(this, calendar).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        // Preferences are re-read on every refresh, so changes made on the settings screen show up
        // at the next refresh.
        unit = AppPrefs.getInstance().preferences.getInt("UNIT_DRINK", 0);
        goal = AppPrefs.getInstance().preferences.getInt("GOAL_DRINK", 2200);
        cupValue = AppPrefs.getInstance().preferences.getInt("CUP_VALUE_MILILIT_INT", 200);
        if (unit == 0) {
            drinkSubText.setText(getResources().getString(R.string.unit_mililit));
            cupSubText.setText(getResources().getString(R.string.unit_mililit));
            cupValueText.setText(String.valueOf(cupValue));
        } else {
            drinkSubText.setText(getResources().getString(R.string.unit_us_fl_oz));
            cupSubText.setText(getResources().getString(R.string.unit_us_fl_oz));
            // For example, 200 ml × 0.033814 = 6.7628, which is shown as 6.8.
            cupValueText.setText(new DecimalFormat("#.#").format(
                    cupValue * 0.033814f));
        }
        //-- post the drink reminder after a delay
        if (AppPrefs.getInstance().preferences.getBoolean("DRINK_NOTI_ENABLE", false) && !HandleIntentAlarmService.isRunning()) {
            // This runs only when reminders are enabled and the alarm service is not running. The
            // reminder runs 6 seconds later on this thread's looper, and each refresh that
            // qualifies posts its own runnable.
            int DELAY = 6000;
            new Handler(Looper.myLooper()).postDelayed(new DrinkReminderRunnable(this), DELAY);
        }
    }

    /**
     * Gives a button a press animation and runs its action on release. Returning true consumes
     * every event, so the button's action lives here rather than in a click listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setClickAnimateBtn(final View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                DampedCosineInterpolator interpolator = new DampedCosineInterpolator();
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Shrinks the button to 85% while pressed. A cancel only restores the size,
                    // while a release restores it and also runs the action.
                    AnimatorUtils.animateScale(button, 0.85f, 0.85f, 10).setInterpolator(
                            new LinearInterpolator());
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    AnimatorUtils.animateScale(button, 1f, 1f, 400).setInterpolator(interpolator);
                } else if (action == MotionEvent.ACTION_UP) {
                    AnimatorUtils.animateScale(button, 1f, 1f, 400).setInterpolator(interpolator);
                    switch (button.getId()) {
                        case R.id.drink_con:
                            // Each tap inserts one record holding the current time in
                            // milliseconds, the cup volume in millilitres and the goal.
                            if (!saving) {
                                long date = System.currentTimeMillis();
                                try {
                                    ContentValues values = new ContentValues();
                                    values.put("MODULE", "MODULE_HISTORY_WATER");
                                    values.put("hisWaterDate", date);
                                    values.put("hisValueMililit", cupValue);
                                    values.put("hisGoalsMililit", goal);
                                    Log.d("slc_his_db", "DATE WATER = " + date);
                                    context.getContentResolver().insert(AppProvider.CONTENT_URI, values);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!saving) {
                                    new DrinkLayoutLoadTask(DrinkMainLayout.this).executeOnExecutor(
                                            AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                }
                                if (AppPrefs.getInstance().preferences.getBoolean("DRINK_NOTI_ENABLE", false)) {
                                    // A tap restarts the reminder schedule with the
                                    // REPEAT_TIME_DRINK value, which is 60 when unset.
                                    AlarmScheduler.scheduleDrinkAlarm(DrinkMainLayout.this.context,
                                            AppPrefs.getInstance().preferences.getInt("REPEAT_TIME_DRINK", 60));
                                }
                            }
                            break;
                        case R.id.setting_con:
                            Intent intent = new Intent(context, SettingDrink.class);
                            // context may not be an Activity, and starting an activity from a
                            // non-Activity context requires the new-task flag.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });
    }

    public void setWeekWaveView(StatisticWaveWeekView statisticWaveWeekView) {
        statisticWeekView = statisticWaveWeekView;
    }
}
