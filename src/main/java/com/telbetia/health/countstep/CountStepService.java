/*
 * Counts the user's daily and hourly steps in a foreground service and shows the running total,
 * calories and distance in a custom notification. Steps come from the hardware cumulative step
 * counter, or from accelerometer peaks on devices without one. A plain start loads today's stored
 * totals as bases and registers for sensor events; the totals come from the local step table, or
 * are summed from records when IS_USE_FIT_API is set. Each event runs the day rollover and then
 * the hour rollover, which store the finished period and reset the counters, then updates
 * stepCount and hourSteps and queues a background save every 10 steps. The sensor callback, the
 * rollovers and the save task share the counters in instance fields, while the STEP_OF_DAY_OF_YEAR
 * and STEP_OF_HOUR_OF_DAY preferences hold the period last seen.
 */
package com.telbetia.health.countstep;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.telbetia.health.R;
import com.telbetia.health.SplashActivity;
import com.telbetia.health.StepApp;
import com.telbetia.health.map.music.MediaListener;
import com.telbetia.health.sqlite.AppProvider;

import app.ui.display.util.DensityUtils;
import app.fit.StepRecord;
import app.fit.StepSample;
import app.prefs.AppPrefs;
import app.sensor.step.AccelVector;
import app.sensor.step.StepListener;
import app.sensor.step.StepReporter;
import app.util.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own sensor listener and as the StepListener whose updateSteps refreshes the
 * notification; onCreate must run first, as every path reads preferences.
 */
public class CountStepService extends NotificationListenerService implements SensorEventListener, StepListener {
    /**
     * Delay in milliseconds from scheduleRestart until the restart intent fires.
     */
    private static final int SCHEDULED_RESTART_INTERVAL_MILLIS = 5000;
    /**
     * handleAction compares these action strings ignoring case, against the string values rather
     * than the constant names.
     */
    private static final String ACTION_RESTART_STEP_SERVICE = "ACTION_RESTART_NOTI_SERVICE";
    private static final String ACTION_CHANGE_SOURCE_DATA = "ACTION_CHANGE_SOURCE_DATA";
    private static final String ACTION_COUNTER_STEP_ENABLE = "TURN_ON_OFF_STEP_COUNTER";

    /**
     * Static, so they are shared by every instance; each start overwrites both, and onDestroy
     * unregisters through this shared manager.
     */
    public static SensorManager sensorManager;
    public static Sensor stepSensor;

    /**
     * Accelerometer edge state: 1 while the filtered magnitude is above 10.5, 0 below it. A step
     * counts only on a 0 to 1 change from previousStepState.
     */
    public static int stepState = 0;
    public static int previousStepState = 0;
    /**
     * Wall-clock times of the last counted or rejected accelerometer edge and of the current edge,
     * compared for the 250 ms spacing.
     */
    public long lastStepTime;
    public long stepEventTime;
    // Time of the last throttled notification refresh
    public long lastSaveTime = 0;
    public RemoteViews notificationViews;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public StepApp stepApp;
    public AppPrefs preferences;
    public Context context;

    /**
     * Latest raw cumulative reading from the step counter; sensorTotal holds the same value and is
     * what the rollovers read.
     */
    public float sensorValue = 0f;
    /**
     * Today's total as shown and stored; on the step counter path it equals sensorValue -
     * sensorBase + baseStepCount.
     */
    public float stepCount = 0f;
    /**
     * stepCount at the last queued save; another save is queued once stepCount is at least 10
     * above it.
     */
    public float lastNotifiedSteps = 0f;
    /**
     * Today's steps already stored when counting began, or 0 after a day rollover; the sensor
     * delta is added on top.
     */
    public float baseStepCount = 0f;
    /**
     * False while a background save runs, so saves never overlap.
     */
    public boolean canSync = true;
    /**
     * Set by both start methods; while true, a plain start intent runs the rollover checks instead
     * of starting again.
     */
    public boolean isRunning = false;
    /**
     * The same id on every call, so each startForeground call replaces the shown notification.
     */
    public int notificationId = 1447;
    public float sensorTotal = 0f;
    /**
     * hourBase is the raw reading at the start of the current hour and hourBaseSteps the hour's
     * steps stored before it, giving hourSteps = sensorValue - hourBase + hourBaseSteps.
     */
    public float hourBase = 0f;
    public float hourSteps = 0f;
    public float hourBaseSteps = 0f;

    public NotificationChannel notificationChannel;
    public Calendar calendar;
    /**
     * -1 means no baseline: the next step counter reading becomes sensorBase, so the first event
     * after a start or day rollover adds no steps.
     */
    public float sensorBase = -1f;
    /**
     * Low-pass filter state, one value per axis, carried from one accelerometer event to the next.
     */
    public float[] lowPassValues = {0.0f, 0.0f, 0.0f};
    public StepReporter stepRecorder;
    /**
     * Partial wake lock, acquired once by either start method and released in onDestroy.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Prepares preferences and the StepReporter before any start command arrives; the reporter
     * gets a back reference to this service.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        preferences = AppPrefs.getInstance();
        stepRecorder = new StepReporter();
        stepRecorder.service = this;
        stepRecorder.context = getApplicationContext();
        AppPrefs.getInstance();
    }

    /**
     * Stops sensor input, releases the wake lock and removes the notification; any exception is
     * only printed.
     */
    @Override
    public void onDestroy() {
        try {
            // A destroyed instance must get no more readings, or it saves its stale count.
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
            if (wakeLock != null) {
                wakeLock.release();
            }
            isRunning = false;
            notificationBuilder = null;
            notificationManager = null;
            stopForeground(true);
            // This clears the application's reference so nothing calls into the destroyed
            // instance. An instance that never started counting has set none.
            if (stepApp != null) {
                stepApp.countStepService = null;
            }
            // Drops the reporter's back reference set in onCreate.
            stepRecorder.service = null;
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An intent with an action goes to handleAction and returns START_NOT_STICKY. A null or plain
     * intent, such as the restart alarm or the system's sticky restart, starts counting from the
     * source chosen by IS_USE_FIT_API, or runs saveCurrentData when already running. The plain
     * path returns START_STICKY, and so does any exception.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && intent.getAction() != null) {
                handleAction(intent);
                return START_NOT_STICKY;
            } else {
                if (!isRunning) {
                    if (preferences.preferences.getBoolean("IS_USE_FIT_API", false)) {
                        registerFitTracking();
                    } else {
                        startStepCounting();
                    }
                } else {
                    saveCurrentData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    /**
     * Worked example of the throttle: 120 steps 2 s after lastSaveTime return at once, while the
     * same call at 4 s refreshes and stamps the time. The steps argument only drives the throttle;
     * the notification shows the stepCount field.
     */
    @Override
    public void updateSteps(float steps, boolean forceUpdate) {
        try {
            if (preferences.preferences.getBoolean("IS_COUNTER_STEP_ENABLE", true)) {
                // Refresh at most every 3 seconds unless forced or still below 50 steps
                if (!forceUpdate && !(steps < 50.0F)) {
                    if (System.currentTimeMillis() - lastSaveTime <= 3000L) {
                        return;
                    }
                    lastSaveTime = System.currentTimeMillis();
                }
                showForegroundNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts local counting: loads today's and this hour's stored steps as bases, posts the
     * notification, picks the sensor, registers for events and takes the wake lock. Calling it
     * while running re-reads the bases and registers again.
     */
    public final void startStepCounting() {
        try {
            // A failure to start MediaListener is printed and counting still goes on.
            context.startService(new Intent(context, MediaListener.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Today's stored total becomes the base that sensor deltas are added to.
        stepCount = AppUtils.getDailySteps(context, Calendar.getInstance(), null).steps;
        baseStepCount = stepCount;

        Calendar hourCalendar = Calendar.getInstance();
        StepSample hourStep = new StepSample(0.0F, 0);
        try {
            // Hour rows are matched on year, day of year and hour with isDayStep = 0, the flag
            // saveStepsToDatabase writes for hour rows; timeOfStep receives the year.
            String[] selectionArgs = {String.valueOf(hourCalendar.get(Calendar.YEAR)), String.valueOf(hourCalendar.get(Calendar.DAY_OF_YEAR)),
                    String.valueOf(hourCalendar.get(Calendar.HOUR_OF_DAY))};
            Cursor cursor = context.getContentResolver()
                    .query(AppProvider.CONTENT_URI, null,
                    "timeOfStep=? AND timeDayOfYearStep=? AND timeHourOfDayStep=? AND isDayStep = 0", selectionArgs, null);
            if (cursor != null) {
                // When several rows match, the last one read wins; when none match, hourStep stays
                // 0.
                while (cursor.moveToNext()) {
                    hourStep = new StepSample(cursor.getFloat(cursor.getColumnIndex("numberOfStep")),
                            cursor.getInt(cursor.getColumnIndex("isDayStep")));
                }
                cursor.close();
            }
            Log.d("slc_step_db_get_hour", "step = " + hourStep.steps + " time = " + hourCalendar.get(Calendar.HOUR_OF_DAY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        hourSteps = hourStep.steps;
        hourBaseSteps = hourSteps;
        canSync = true;
        // Posted before sensor setup, so the service is in the foreground with the loaded total
        // straight away.
        showForegroundNotification();

        isRunning = true;
        calendar = Calendar.getInstance();
        // The baseline is reset because baseStepCount was just re-read from storage; otherwise
        // steps already stored would be counted again.
        sensorBase = -1f;
        lastNotifiedSteps = 0;
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Without a hardware step counter the accelerometer is used. SUPPORT_SENSOR_STEP records
        // the choice, and onSensorChanged branches on that preference.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
            preferences.beginEdit();
            preferences.editor.putBoolean(AppPrefs.PrefKey.SUPPORT_SENSOR_STEP.name(), false);
            preferences.endEdit();
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        } else {
            preferences.beginEdit();
            preferences.editor.putBoolean(AppPrefs.PrefKey.SUPPORT_SENSOR_STEP.name(), true);
            preferences.endEdit();
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        }
        sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Lets the application reach the running instance; onDestroy clears this reference.
        stepApp = (StepApp) getApplicationContext();
        stepApp.countStepService = this;
        stepSensor.getName();
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running so sensor events keep arriving with the
            // screen off. One lock serves every restart; onDestroy releases it.
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "StepTracker::WakelockTag");
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts counting with bases summed from stored step records rather than the local hour table.
     * Sensor setup matches startStepCounting, but the notification is posted first and
     * MediaListener is not started.
     */
    public final void registerFitTracking() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long start = cal.getTimeInMillis();

        // Seconds and milliseconds stay 0 from above, so end is 23:59:00 today.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        long end = cal.getTimeInMillis();
        ArrayList<StepRecord> dayStepItems = AppUtils.getStepRecords(context, start, end, null);
        float sumStepOfDay = 0;
        // An empty list leaves the sum at 0.
        if (dayStepItems.size() > 0) {
            for (int i = 0; i < dayStepItems.size(); i++) {
                sumStepOfDay += dayStepItems.get(i).steps;
            }
        }
        stepCount = sumStepOfDay;
        baseStepCount = stepCount;

        Calendar calHours = Calendar.getInstance();
        float sumStepOfHour = 0;
        ArrayList<StepRecord> hourStepItems = AppUtils.getStepRecords(context, calHours.get(Calendar.HOUR_OF_DAY), calHours.get(Calendar.HOUR_OF_DAY) + 1, null);
        if (hourStepItems.size() > 0) {
            for (int i = 0; i < hourStepItems.size(); i++) {
                sumStepOfHour += hourStepItems.get(i).steps;
            }
        }
        hourSteps = sumStepOfHour;
        hourBaseSteps = hourSteps;
        hourBase = sensorTotal - 6.0F;

        isRunning = true;
        calendar = Calendar.getInstance();
        sensorBase = -1f;
        lastNotifiedSteps = 0;
        showForegroundNotification();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
            preferences.beginEdit();
            preferences.editor.putBoolean(AppPrefs.PrefKey.SUPPORT_SENSOR_STEP.name(), false);
            preferences.endEdit();
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        } else {
            preferences.beginEdit();
            preferences.editor.putBoolean(AppPrefs.PrefKey.SUPPORT_SENSOR_STEP.name(), true);
            preferences.endEdit();
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        }
        sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
        stepApp = (StepApp) getApplicationContext();
        stepApp.countStepService = this;
        stepSensor.getName();
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "StepTracker::WakelockTag");
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With SUPPORT_SENSOR_STEP true, only step counter events count and any other event is
     * dropped; with it false, only accelerometer events count. Either path rolls over day then
     * hour, updates both totals, queues a save every 10 steps and reports stepCount. Only
     * NullPointerException is caught.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (preferences.preferences.getBoolean(AppPrefs.PrefKey.SUPPORT_SENSOR_STEP.name(), true)) {
                if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                    float[] values = event.values;
                    sensorTotal = values[0];
                    this.sensorValue = values[0];
                    calendar.setTime(new Date());
                    // The first reading after a start or rollover becomes the baseline for day and
                    // hour. Example: stored 1200 and a first reading of 50000 give stepCount 1200,
                    // and a later 50030 gives 1230.
                    if (this.sensorBase == -1.0f) {
                        this.sensorBase = this.sensorValue;
                        hourBase = this.sensorBase;
                    }
                    this.stepCount = this.sensorValue - this.sensorBase + this.baseStepCount;

                    // Day before hour: the day rollover stores the current hour, so the hour check
                    // then sees no change. Without this order, the old hour's count would be
                    // stored under today's date. After a rollover stepCount is 0 until the next
                    // event sets a baseline.
                    rollOverDay();
                    rollOverHour();
                    // After an hour or day rollover hourBase equals this reading, so hourSteps
                    // becomes 0.
                    hourSteps = this.sensorValue - hourBase + hourBaseSteps;
                    float steps = this.stepCount;
                    // A save skipped because another is running waits for a later reading that
                    // still meets the 10-step gap.
                    if (steps - this.lastNotifiedSteps >= 10f && canSync) {
                        this.lastNotifiedSteps = steps;
                        saveStepsAsync();
                    }

                    this.stepRecorder.reportStep(this.stepCount, 0L);
                    return;
                } else {
                    return;
                }
            }


            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                this.rollOverDay();
                this.rollOverHour();
                // Counting happens in place, so the hour grows by the same delta as the day.
                float before = this.stepCount;
                countAccelerometerStep(event);
                hourSteps += this.stepCount - before;
                float steps = this.stepCount;
                if (steps - this.lastNotifiedSteps >= 10f && canSync) {
                    this.lastNotifiedSteps = steps;
                    saveStepsAsync();
                }
                this.stepRecorder.reportStep(this.stepCount, 0L);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the previous day's steps and resets the counters when the day of year changes
     */
    public final void rollOverDay() {
        final Calendar calendarDb = Calendar.getInstance();
        // Day of year is never 0, so a missing key always triggers a rollover on the first check,
        // which only stores today's keys, as no earlier day was counted.
        int savedDayOfYear = preferences.preferences.getInt("STEP_OF_DAY_OF_YEAR", 0);
        int currentDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        // Step count ready for new day
        if (savedDayOfYear != currentDayOfYear) {
            // In training, the count reached before the day change is kept under
            // TRAINING_OLD_DAY_STEP, with its time reset to 0.
            if (preferences.preferences.getBoolean(AppPrefs.PrefKey.IS_TRAINING.name(), false)) {
                AppUtils.putFloat(context, "TRAINING_OLD_DAY_STEP", stepCount);
                AppUtils.putLong(context, "TRAINING_OLD_DAY_TIME", 0L);
            }
            // A saved day later in the year than today means the year turned over: a saved 365
            // with a current 1 moves calendarDb to the previous year.
            if (savedDayOfYear > Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                calendarDb.add(Calendar.YEAR, -1);
            }
            // calendarDb now points at the saved day and last saved hour, the slot the finished
            // count belongs to.
            calendarDb.set(Calendar.DAY_OF_YEAR, savedDayOfYear);
            calendarDb.set(Calendar.HOUR_OF_DAY, preferences.preferences.getInt("STEP_OF_HOUR_OF_DAY", 0));
            // Writes the finished day and hour rows, then adds stepCount to that day's float key,
            // so repeated rollovers for one day add up.
            if (savedDayOfYear != 0) {
                saveStepsToDatabase(calendarDb);
                float sumStepOfDay = AppUtils.getFloat(context, AppUtils.getDayKey(calendarDb), 0.0F) + stepCount;
                AppUtils.putFloat(context, AppUtils.getDayKey(calendarDb), sumStepOfDay);
            }
            // Storing today's day and hour makes later checks, including the rollOverHour call
            // that follows, see no change.
            int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            preferences.beginEdit();
            preferences.editor.putInt("STEP_OF_DAY_OF_YEAR", dayOfYear);
            preferences.endEdit();
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            preferences.beginEdit();
            preferences.editor.putInt("STEP_OF_HOUR_OF_DAY", hour);
            preferences.endEdit();

            // Counters restart from 0; hourBase takes the latest raw reading, and the next step
            // counter reading sets a new sensorBase.
            sensorBase = -1f;
            stepCount = 0;
            lastNotifiedSteps = 0;
            baseStepCount = 0;
            hourBase = sensorTotal;
            hourSteps = 0f;
            hourBaseSteps = 0f;
        }
    }

    /**
     * Stores the previous hour's steps and resets the hourly counters when the hour changes
     */
    public final void rollOverHour() {
        final Calendar calendarDb = Calendar.getInstance();
        int savedHourOfDay = preferences.preferences.getInt("STEP_OF_HOUR_OF_DAY", 0);
        int currentHourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Step count ready for new hour(s)
        if (savedHourOfDay != currentHourOfDay) {
            calendarDb.set(Calendar.HOUR_OF_DAY, savedHourOfDay);
            saveStepsToDatabase(calendarDb);
            int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            preferences.beginEdit();
            preferences.editor.putInt("STEP_OF_HOUR_OF_DAY", hourOfDay);
            preferences.endEdit();
            // The hour baseline moves to the latest raw reading; on the accelerometer path
            // hourSteps just restarts from 0.
            hourBase = sensorTotal;
            hourSteps = 0f;
            hourBaseSteps = 0f;
        }
    }

    /**
     * Saves steps to DB in the background
     */
    @SuppressLint("StaticFieldLeak")
    public final void saveStepsAsync() {
        // Cleared here and set again in onPostExecute on the main thread, so at most one save runs
        // at a time.
        canSync = false;
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // Reads stepCount and hourSteps when the task runs, so it can store a few more
                // steps than the count that queued it.
                saveStepsToDatabase(Calendar.getInstance());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                canSync = true;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * With IS_COUNTER_STEP_ENABLE false, nothing is written. Local mode writes a day row (flag 1)
     * with stepCount and an hour row (flag 0) with hourSteps. IS_USE_FIT_API mode moves the
     * caller's calendar to 12:00:00.000 of its day and inserts one record.
     */
    public final void saveStepsToDatabase(Calendar calendarDb) {
        if (!preferences.preferences.getBoolean("IS_USE_FIT_API", false) && preferences.preferences.getBoolean("IS_COUNTER_STEP_ENABLE", true)) {
            AppUtils.saveStep(context, new StepSample(stepCount, 1), calendarDb);
            AppUtils.saveStep(context, new StepSample(hourSteps, 0), calendarDb);
        } else if (preferences.preferences.getBoolean("IS_USE_FIT_API", false) && preferences.preferences.getBoolean("IS_COUNTER_STEP_ENABLE", true)) {
            calendarDb.set(Calendar.HOUR_OF_DAY, 12);
            calendarDb.set(Calendar.MINUTE, 0);
            calendarDb.set(Calendar.SECOND, 0);
            calendarDb.set(Calendar.MILLISECOND, 0);
            insertToFitDB(stepCount, calendarDb.getTimeInMillis());
        }
    }

    /**
     * Inserts one row through AppProvider holding the total and time; a failure is only printed.
     */
    private void insertToFitDB(float steps, long time) {
        Context context = getApplicationContext();
        try {
            ContentValues values = new ContentValues();
            values.put("MODULE", "MODULE_GOOGLE_FIT");
            values.put("stepOfActivity", steps);
            values.put("datetimeOfActivity", time);
            values.put("bucketBytime", 1);
            context.getContentResolver().insert(AppProvider.CONTENT_URI, values);
            Log.d("slc_fit_db_put", "step = " + steps + " time = " + time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Smooths each sample, then counts a rising edge of the smoothed magnitude across 10.5 when
     * the last counted or rejected edge is more than 250 ms old.
     */
    public final void countAccelerometerStep(SensorEvent sensorEvent) {
        // Low-pass filter the accelerometer values
        float[] input = sensorEvent.values;
        float[] output = lowPassValues;
        if (input != null && output != null) {
            for (int i = 0; i < input.length; i++) {
                float previous = output[i];
                // Each axis moves 75% of the way toward the new sample: previous 9.0 and input
                // 11.0 give 10.5.
                output[i] = (input[i] - output[i]) * 0.75F + previous;
            }
        } else {
            output = null;
        }
        lowPassValues = output;
        AccelVector vector = new AccelVector(lowPassValues);
        double magnitude = vector.magnitude;
        // A new edge needs previousStepState at 0, which only a sample below 10.5 sets; samples
        // that stay above do nothing.
        if (magnitude > 10.5) {
            stepState = 1;
            if (stepState != previousStepState) {
                stepEventTime = System.currentTimeMillis();
                // A rejected edge moves lastStepTime forward and returns before previousStepState
                // is set, so the next sample above tests as a new edge. Example: edges at 0, 200
                // and 500 ms count the first, reject the second and count the third.
                if (stepEventTime - lastStepTime > 250) {
                    stepCount++;
                    lastStepTime = stepEventTime;
                } else {
                    lastStepTime = System.currentTimeMillis();
                    return;
                }
            }
            previousStepState = stepState;
        } else if (magnitude < 10.5) {
            stepState = 0;
            previousStepState = 0;

        }
    }

    /**
     * Rebuilds the whole notification from stepCount on each call; nothing is posted while
     * IS_COUNTER_STEP_ENABLE is false, and any exception is printed.
     */
    public final void showForegroundNotification() {
        if (!preferences.preferences.getBoolean("IS_COUNTER_STEP_ENABLE", true)) {
            return;
        }
        try {
            Intent notificationIntent = new Intent(this, SplashActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            notificationViews = new RemoteViews(getPackageName(), R.layout.notification_layout_ss2);
            // Whole steps only: 1234.9 shows as 1234.
            notificationViews.setTextViewText(R.id.step_value, String.valueOf((int) stepCount));
            notificationViews.setTextViewText(R.id.cal_value, DensityUtils.formatCalories(stepCount));
            double distance = DensityUtils.getDistance(stepCount);
            // At most two decimals, with no trailing zeros: 3.456 shows as 3.46 and 2.0 as 2.
            DecimalFormat df = new DecimalFormat("#.##");
            notificationViews.setTextViewText(R.id.km_value, df.format(distance));
            // USER_HEIGHT_UNIT 0, also the default, picks the mile label; any other value picks
            // km.
            notificationViews.setTextViewText(R.id.km_sub_value_text, (AppPrefs.getInstance().preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0) == 0 ? getResources().getString(R.string.mile) : getResources().getString(R.string.km)));

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists adds no second channel, so this can
                // repeat on every refresh.
                notificationChannel = new NotificationChannel("health-chanel", "step-channel", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("stepTracker");
                notificationChannel.setSound(null, null);
                notificationChannel.setVibrationPattern(new long[]{0});
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);

                notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "health-chanel");

                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                // From Android O the channel importance governs the notification and this priority
                // has no effect; older versions use PRIORITY_HIGH below.
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
                notificationBuilder.setCustomContentView(notificationViews);
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
                Notification notification = notificationBuilder.build();
                startForeground(notificationId, notification);
            } else {
                notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "health-chanel");
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
                notificationBuilder.setCustomContentView(notificationViews);
                notificationBuilder.setContentIntent(pendingIntent);
                Notification notification = notificationBuilder.build();
                startForeground(notificationId, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown actions do nothing. Only NullPointerException is caught here; other exceptions reach
     * the handler in onStartCommand.
     */
    public final void handleAction(Intent intent) {
        try {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("SAVE_CURRENT_DATA_IF_NEED")) {
                saveCurrentData();
            } else if (action.equalsIgnoreCase("com.telbetia.health.restartservice")) {
                if (!isRunning) {
                    startStepCounting();
                }
            } else if (action.equalsIgnoreCase(ACTION_RESTART_STEP_SERVICE)) {
                if (isRunning) {
                    // When running, the notification is removed and posted again with the current
                    // count.
                    stopForeground(true);
                    showForegroundNotification();
                } else {
                    startStepCounting();
                }
            } else if (action.equalsIgnoreCase(ACTION_CHANGE_SOURCE_DATA)) {
                // Restarts with the selected source even while running, re-reading the stored
                // bases.
                if (preferences.preferences.getBoolean("IS_USE_FIT_API", false)) {
                    registerFitTracking();
                } else {
                    startStepCounting();
                }

            } else if (action.equalsIgnoreCase(ACTION_COUNTER_STEP_ENABLE)) {
                // The extra decides here and is not written to preferences, so other methods keep
                // following the stored IS_COUNTER_STEP_ENABLE.
                boolean enable = intent.getBooleanExtra("IS_COUNTER_STEP_ENABLE", true);
                if (enable) {
                    if (preferences.preferences.getBoolean("IS_USE_FIT_API", false)) {
                        registerFitTracking();
                    } else {
                        startStepCounting();
                    }
                } else {
                    // Leaves the foreground and removes the notification; the sensor listener
                    // stays registered.
                    stopForeground(true);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only when a day or hour boundary has passed since the last check, through the
     * rollovers; IS_USE_FIT_API mode does nothing.
     */
    @SuppressLint("StaticFieldLeak")
    public final void saveCurrentData() {
        if (preferences.preferences.getBoolean("IS_USE_FIT_API", false)) {
            return;
        }
        rollOverDay();
        rollOverHour();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Removing the task, low memory and every trim level each schedule a restart before calling
     * the superclass.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        scheduleRestart();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onLowMemory() {
        scheduleRestart();
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        scheduleRestart();
        super.onTrimMemory(level);
    }

    /**
     * One-shot alarm 5 s ahead on the elapsed clock, which does not wake the device. The same
     * plain intent and request code 0 give the same PendingIntent, so a later call replaces the
     * pending alarm. With no action set, onStartCommand takes the plain path.
     */
    public final void scheduleRestart() {
        Intent restartServiceIntent = new Intent(getApplicationContext(), CountStepService.class);
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 0, restartServiceIntent, 0);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + SCHEDULED_RESTART_INTERVAL_MILLIS, restartServicePendingIntent);
    }
}
