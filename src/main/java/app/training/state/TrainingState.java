/*
 * Reads training status from preferences: whether training is active, and the step count and time
 * saved at pause.
 */
package app.training.state;

import android.content.Context;

import com.telbetia.health.StepApp;

import app.prefs.AppPrefs;
import app.util.AppUtils;

/**
 * The context and prefs fields must be set before the getters are called, or they fail on null.
 */
public class TrainingState {

    public StepApp stepApp;
    public Context context;
    public AppPrefs prefs;

    /**
     * Returns defaultValue when the IS_TRAINING key has never been written.
     */
    public boolean isTraining(boolean defaultValue) {
        return prefs.preferences.getBoolean(AppPrefs.PrefKey.IS_TRAINING.name(), defaultValue);
    }

    /**
     * Returns 0 when no pause step has been saved.
     */
    public float getPauseStep() {
        return AppUtils.getFloat(this.context, "PAUSE_STEP_TRAINING", 0.0f);
    }

    public long getPauseTime() {
        return AppUtils.getLongPref(this.context, "PAUSE_TIME_TRAINING", 0L);
    }
}
