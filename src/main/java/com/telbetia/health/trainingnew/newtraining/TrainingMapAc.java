/*
 * Runs a live training. onCreate starts LocationService, places a MapFragment, wires the setup,
 * pause, resume and finish buttons, and builds a TrainingState that answers whether a training is
 * under way and what pause it stored. The countdown, or HideTrainingViewsRunnable for an
 * interrupted training, goes through TrainingMapCountdownHost. startTraining then fixes the step
 * baseline and starts updateTask, which refreshes time, distance and pace every second. Pause and
 * resume are broadcast locally and keep the paused steps and time in preferences. finishTraining
 * clears IS_TRAINING, stops the updates and opens DoneMapTraining with the step count.
 */
package com.telbetia.health.trainingnew.newtraining;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;
import com.telbetia.health.StepApp;
import com.telbetia.health.map.LocationService;
import com.telbetia.health.map.MapFragment;

import java.text.DecimalFormat;
import java.util.Objects;

import app.prefs.AppPrefs;
import app.training.callbacks.CountdownAnimator;
import app.training.callbacks.HideTrainingViewsRunnable;
import app.training.callbacks.PaceUpdateListener;
import app.training.state.TrainingState;
import app.util.AppUtils;
import app.view.dialog.QuestionConfirmDialog;

/**
 * The running training: a countdown, then the map with time, distance and pace, pause and resume,
 * and finish. An interrupted training (IS_TRAINING still set) goes on without the countdown.
 */
public class TrainingMapAc extends BaseThemeActivity {
    public DecimalFormat valueFormat = new DecimalFormat("#.##");
    public View setupLayout, setupButton, setupHeader;
    public MapFragment mapFragment;
    public TextView countLabel, paceLabel, timeText, distanceText;
    public View pauseButton, resumeButton;
    public TrainingState state;
    /**
     * True while the resume button shows. finishTraining then takes the step count stored at pause
     * time instead of the live count.
     */
    public boolean paused;
    /** Step count of the day at which this training's steps start. */
    public float startSteps;
    /** Distance per hour in the user's unit, which the pace label shows. */
    public float pace;
    /**
     * Created with the looper of the thread that builds the activity, so updateTask and the
     * countdown ticks run there and may touch views.
     */
    public Handler handler = new Handler();

    public Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // Re-posting before updating keeps a one-second rhythm. The loop only ends when
            // finishTraining or onDestroy removes it from the handler.
            handler.postDelayed(this, 1000);
            updateValues();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_map);
        // Without an action the service starts its clock and notification.
        startService(new Intent(this, LocationService.class));
        mapFragment = new MapFragment();
        // commitNow runs the transaction at once, so the fragment is attached before the rest of
        // onCreate continues.
        getSupportFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commitNow();

        setupLayout = findViewById(R.id.setup_layout);
        setupButton = findViewById(R.id.setup_button);
        setupHeader = findViewById(R.id.setup_header);
        countLabel = findViewById(R.id.countdown_text);
        paceLabel = findViewById(R.id.training_pace_text);
        timeText = findViewById(R.id.training_time_text);
        distanceText = findViewById(R.id.training_distance_text);
        pauseButton = findViewById(R.id.training_pause_btn);
        resumeButton = findViewById(R.id.training_resume_btn);
        ((TextView) findViewById(R.id.training_distance_unit)).setText(
                AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0) == 1 ? R.string.km : R.string.mile);

        // These fields are set before isTraining or the pause getters are first called below.
        state = new TrainingState();
        state.stepApp = (StepApp) getApplicationContext();
        state.context = this;
        state.prefs = AppPrefs.getInstance();

        setupButton.setOnClickListener(v -> {
            // Disabled so that a second tap cannot post a second set of ticks.
            v.setEnabled(false);
            CountdownAnimator countdown = new CountdownAnimator(countLabel, 3);
            countdown.listener = new TrainingMapCountdownHost(this);
            countdown.remaining = 3;
            // tick does not re-post itself: 3, 2, 1, then the start.
            for (int i = 0; i <= 3; i++) {
                // The ticks are posted at 0, 1000, 2000 and 3000 ms.
                handler.postDelayed(countdown.tick, i * 1000L);
            }
        });
        pauseButton.setOnClickListener(v -> {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("USER_PAUSE_CLICK"));
            // Stores the steps of this training, not the day's total. Example: a day count of 5200
            // with startSteps 4000 stores 1200.
            AppUtils.putFloat(this, "PAUSE_STEP_TRAINING", currentSteps() - startSteps);
            AppUtils.putLong(this, "PAUSE_TIME_TRAINING", LocationService.elapsedMillis);
            showPaused(true);
        });
        resumeButton.setOnClickListener(v -> {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("USER_START_CLICK"));
            // Steps taken during the pause do not count.
            startSteps = currentSteps() - state.getPauseStep();
            AppUtils.putLong(this, "PAUSE_TIME_TRAINING", 0L);
            showPaused(false);
        });
        findViewById(R.id.training_finish_btn).setOnClickListener(v -> {
            Dialog dialog = new Dialog(this);
            QuestionConfirmDialog confirm = new QuestionConfirmDialog(this);
            confirm.question.setText(getResources().getString(R.string.finish_training_question));
            dialog.setContentView(confirm);
            // requireNonNull fails at once with a NullPointerException if the dialog has no
            // window. The transparent background lets the confirm view draw its own shape.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            confirm.okButton.setOnClickListener(b -> {
                dialog.dismiss();
                finishTraining();
            });
            confirm.cancelButton.setOnClickListener(b -> dialog.dismiss());
            dialog.show();
        });

        if (state.isTraining(false)) {
            // Posted, so the map fragment's views exist when it runs.
            handler.post(new HideTrainingViewsRunnable(new TrainingMapCountdownHost(this)));
        }
    }

    /**
     * Called once the views have switched to the running training. A new training sets
     * IS_TRAINING; an interrupted one takes its steps and pause back from TrainingState.
     */
    public void startTraining() {
        if (state.isTraining(false)) {
            startSteps = currentSteps() - state.getPauseStep();
            // A training that was interrupted while paused comes back paused.
            showPaused(state.getPauseTime() > 0);
        } else {
            AppPrefs prefs = AppPrefs.getInstance();
            // The editor is used only between beginEdit and endEdit.
            prefs.beginEdit();
            prefs.editor.putBoolean(AppPrefs.PrefKey.IS_TRAINING.name(), true);
            prefs.endEdit();
            // Zeroing clears any pause left by an earlier training.
            AppUtils.putFloat(this, "PAUSE_STEP_TRAINING", 0f);
            AppUtils.putLong(this, "PAUSE_TIME_TRAINING", 0L);
            startSteps = currentSteps();
        }
        // Fixes are kept only while the filter is on; MapFragment turns it on if not bound yet.
        if (mapFragment.locationService != null) {
            mapFragment.locationService.filterEnabled = true;
        }
        // Posting instead of waiting a second shows the first values right away.
        handler.post(updateTask);
    }

    public float currentSteps() {
        StepApp app = (StepApp) getApplicationContext();
        // Gives the day's running count, or 0 while the step service is not running. Trainings
        // subtract startSteps to get their own steps.
        return app.getCountStepService() == null ? 0f : app.getCountStepService().stepCount;
    }

    public void showPaused(boolean paused) {
        this.paused = paused;
        // Exactly one of the two buttons is visible at a time.
        pauseButton.setVisibility(paused ? View.GONE : View.VISIBLE);
        resumeButton.setVisibility(paused ? View.VISIBLE : View.GONE);
    }

    public void updateValues() {
        float seconds = LocationService.elapsedMillis / 1000f;
        // Example: 65.4 s shows as "01:05".
        timeText.setText(DoneMapTraining.formatTime(null, seconds));
        // Distance and pace keep their last values until MapFragment has a bound service.
        if (mapFragment.locationService != null) {
            float distance = mapFragment.locationService.calculateDistance();
            distanceText.setText(valueFormat.format(distance));
            // Example: 1.2 after 720 s is 1.2 / 0.2 h, a pace of 6. The animation goes from the
            // previous pace to the new one, and pace keeps the new value so the next animation
            // starts there.
            float newPace = seconds > 0 ? distance / (seconds / 3600f) : 0f;
            ValueAnimator animator = ValueAnimator.ofFloat(pace, newPace);
            animator.addUpdateListener(new PaceUpdateListener(this, paceLabel));
            animator.setDuration(500);
            animator.start();
            pace = newPace;
        }
    }

    public void finishTraining() {
        // While paused, the live count keeps rising with walking that does not belong to the
        // training, so the count stored at pause is used instead.
        float steps = paused ? state.getPauseStep() : currentSteps() - startSteps;
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.beginEdit();
        prefs.editor.putBoolean(AppPrefs.PrefKey.IS_TRAINING.name(), false);
        prefs.endEdit();
        // Stops the training clock; the summary shows the time as it stands.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("USER_PAUSE_CLICK"));
        handler.removeCallbacks(updateTask);
        Intent intent = new Intent(this, DoneMapTraining.class);
        intent.putExtra("STEP_COUNT", steps);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Also drops countdown ticks that have not run yet, so none of them touches the views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
