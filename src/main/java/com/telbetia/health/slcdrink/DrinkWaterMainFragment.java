/*
 * Runs the water-intake screen: a wave view, a daily chart and an add-cup button over a running
 * total. onCreateView inflates the layout, keeps the shared preferences and context, and wires the
 * buttons to onClick. onResume reloads goal, cup size and display unit from preferences and
 * updates the cup label. It then starts LoadDrinkDataTask on the thread pool and reloads today's
 * chart. Each accepted add tap inserts a history row through the content provider and repeats that
 * reload. It also refreshes the drink layout in the host activity and reschedules the reminder
 * alarm when reminders are on. The other buttons open the settings, cup, statistic and history
 * screens.
 */
package com.telbetia.health.slcdrink;

import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.slcdrink.chartdrink.ChartDrinkWater;
import com.telbetia.health.slcdrink.cupslc.ChangeCup;
import com.telbetia.health.slcdrink.historydrink.HistoryDrinkActivity;
import com.telbetia.health.slcdrink.setting.SettingDrink;
import com.telbetia.health.slcdrink.statistic.StatisticActivity;
import com.telbetia.health.sqlite.AppProvider;
import com.telbetia.health.theme.ImageViewClickAimate;
import com.telbetia.health.theme.TextViewButtonClick;
import com.telbetia.health.theme.TextViewTheme;

import app.ads.NativeAdLoader;
import app.prefs.AppPrefs;
import app.alarm.AlarmScheduler;
import app.drink.DrinkEntry;
import app.drink.LoadDrinkDataTask;
import app.drink.ValueAnimationListener;
import app.drink.ValueTextUpdateListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DrinkWaterMainFragment extends Fragment implements OnClickListener {

    /**
     * Set in onCreateView, and used for intents and the content resolver.
     */
    public Context appContext;

    public View rootView;
    public AppPrefs prefs;

    public TextView valuePerSumText;
    public TextViewTheme valuePerSumUnitText;

    public TextView cupValueText;

    public ChartDrinkWater drinkChart;

    public LinearLayout changeCupButton;
    public TextViewButtonClick moreButton;

    /**
     * 0 shows millilitres and any other value shows US fluid ounces. Stored amounts stay in ml
     * either way.
     */
    public int unitMode;

    /**
     * Defaults until onResume reads the saved cup size and goal, both in ml.
     */
    public int cupValueMl = 200;
    public int goalValueMl = 2200;
    public LinearLayout historyButton;
    public WaveLoadingView waveLoadingView;
    public ImageViewClickAimate addValueButton;

    public TextViewButtonClick changeCupTextButton;
    public TextViewButtonClick historyTextButton;

    public int historyCounter = 0;
    public int statisticCounter = 0;

    public ArrayList<DrinkEntry> cupHistoryList = new ArrayList<>();

    public ImageView backIcon;
    public ImageView settingButton;

    /**
     * While true, add taps do nothing. onResume and each accepted add set it before starting the
     * load task; this class only ever sets it and never clears it.
     */
    public boolean addInProgress = false;

    public DrinkWaterMainFragment() {
    }

    /**
     * Animates the text from start to end over 800 ms with the given interpolator. The update
     * listener writes each value into the view through the format, and the animator listener also
     * receives the fragment.
     */
    public static void animateValueText(DrinkWaterMainFragment drinkWaterMainFragment, final TextView view, float start, float end, final DecimalFormat decimalFormat, Interpolator interpolator) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(800L);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueTextUpdateListener(drinkWaterMainFragment, decimalFormat, view));
        animator.addListener(new ValueAnimationListener(drinkWaterMainFragment));
        animator.start();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_ic:
                getActivity().onBackPressed();
                break;
            case R.id.setting:
                intent = new Intent(appContext, SettingDrink.class);
                // Launched from a stored context rather than an activity, so each launch adds the
                // new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.change_cup:
            case R.id.change_cup_text:
                intent = new Intent(appContext, ChangeCup.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.more_btn:
                intent = new Intent(appContext, StatisticActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.history:
            case R.id.history_text:
                intent = new Intent(appContext, HistoryDrinkActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.add_value_btn:
                if (!addInProgress) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Store the added cup in the water history
                    try {
                        // The row stores the time in epoch ms, plus the cup size and the goal in
                        // effect, both in ml whatever the display unit; with default settings that
                        // is 200 and 2200.
                        ContentValues values = new ContentValues();
                        values.put("MODULE", "MODULE_HISTORY_WATER");
                        values.put("hisWaterDate", currentTimeMillis);
                        values.put("hisValueMililit", cupValueMl);
                        values.put("hisGoalsMililit", goalValueMl);
                        Log.d("acme_his_db", "DATE WATER = " + currentTimeMillis);
                        appContext.getContentResolver().insert(AppProvider.CONTENT_URI, values);
                    } catch (Exception e) {
                        // A failed insert is only logged. The reload below still runs and shows
                        // the totals without the cup.
                        e.printStackTrace();
                    }
                    addInProgress = true;
                    new LoadDrinkDataTask(this).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR
                    );
                    ((MainActivityStep) getActivity()).mainFragment.drinkLayout.refresh();
                    drinkChart.loadDay(Calendar.getInstance(), false);
                    // With reminders enabled, the alarm is scheduled again from this add, using
                    // the saved interval (60 by default).
                    if (prefs.preferences.getBoolean("DRINK_NOTI_ENABLE",
                            false)) {
                        AlarmScheduler.scheduleDrinkAlarm(appContext,
                                prefs.preferences.getInt("REPEAT_TIME_DRINK", 60));
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume, so changes made on the settings and cup screens show when the user
        // returns.
        goalValueMl = prefs.preferences.getInt("GOAL_DRINK",
                2200);
        cupValueMl = prefs.preferences.getInt("CUP_VALUE_MILILIT_INT",
                200);
        unitMode = prefs.preferences.getInt("UNIT_DRINK",
                0);

        if (unitMode == 0) {
            valuePerSumUnitText.setText(getResources().getString(R.string.unit_mililit));
            cupValueText.setText(new StringBuilder().append(cupValueMl).append(" ").append(valuePerSumUnitText.getText()).toString());
        } else {
            valuePerSumUnitText.setText(getResources().getString(R.string.unit_us_fl_oz));
            // Converts ml to US fl oz at 0.033814 per ml and keeps one decimal. For example, 200
            // ml gives 6.7628, shown as 6.8.
            cupValueText.setText(new StringBuilder().append(new DecimalFormat("#.#").format(cupValueMl * 0.033814f)).append(" ").append(valuePerSumUnitText.getText()).toString());
        }

        // The guard is set before the load, so an add tap during it is ignored.
        addInProgress = true;
        new LoadDrinkDataTask(this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
        );
        drinkChart.loadDay(Calendar.getInstance(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.drink_water_activity, container,
                false);
        // prefs is assigned here, and the fragment lifecycle runs this before onResume reads from
        // it.
        prefs = AppPrefs.getInstance();
        appContext = getContext();

        LinearLayout mainInfoLayout = rootView.findViewById(R.id.main_info);
        waveLoadingView = rootView.findViewById(R.id.wave_value);

        addValueButton = rootView.findViewById(R.id.add_value_btn);
        addValueButton.setOnClickListener(this);

        historyButton = rootView.findViewById(R.id.history);
        historyButton.setOnClickListener(this);

        drinkChart = rootView.findViewById(R.id.chart_drink);
        valuePerSumText = rootView.findViewById(R.id.value_per_sum);
        valuePerSumUnitText = rootView.findViewById(R.id.value_per_sum_unit);

        cupValueText = rootView.findViewById(R.id.value_add_cup_btn_text);

        backIcon = rootView.findViewById(R.id.back_ic);
        backIcon.setOnClickListener(this);

        settingButton = rootView.findViewById(R.id.setting);
        settingButton.setOnClickListener(this);

        changeCupButton = rootView.findViewById(R.id.change_cup);
        changeCupButton.setOnClickListener(this);

        moreButton = rootView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(this);

        changeCupTextButton = rootView.findViewById(R.id.change_cup_text);
        historyTextButton = rootView.findViewById(R.id.history_text);

        changeCupTextButton.setOnClickListener(this);
        historyTextButton.setOnClickListener(this);

        TemplateView template = rootView.findViewById(R.id.my_template);
        // The loader fills the ad template. No reference to it is kept.
        new NativeAdLoader(this.getActivity(), template);

        return rootView;
    }
}
