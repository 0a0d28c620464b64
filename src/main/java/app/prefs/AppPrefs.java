package app.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbetia.health.StepApp;

/**
 * The app's settings: one file, the application's default preferences. Callers read through
 * {@link #preferences} and write with beginEdit(), editor.putX(...), endEdit().
 */
public class AppPrefs {
    private static AppPrefs instance;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    private AppPrefs() {
        preferences = PreferenceManager.getDefaultSharedPreferences(StepApp.instance);
    }

    /**
     * Created on first use. Synchronized because the step service and worker threads call it too.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }

    public void beginEdit() {
        editor = preferences.edit();
    }

    public void endEdit() {
        editor.apply();
    }

    public boolean readBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Keys are used by name: PrefKey.X.name().
     */
    public enum PrefKey {
        DATE_LATEST_TRAINING,
        DISTANCE_LATEST_TRAINING,
        FIRST_USE,
        IS_TRAINING,
        PACE_LATEST_TRAINING,
        SUPPORT_SENSOR_STEP,
        TIME_LATEST_TRAINING,
        TIME_START_TRAINING,
        TRAINING_MODE,
        TRAINING_TYPE,
        TYPE_LATEST_TRAINING,
        USER_DAILY_GOALS,
        USER_GENDER,
        USER_HEIGHT_CM,
        USER_HEIGHT_STRING,
        USER_HEIGHT_UNIT,
        USER_NAME,
        USER_STRIDE_LENGHT,
        USER_UNIT_IS_MILE,
        USER_WEIGHT_KG,
        USER_WEIGHT_STRING
    }
}
