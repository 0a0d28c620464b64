/*
 * Checks the step-counting service against shadowed sensors, preferences, the content provider,
 * its foreground notification and the widget. Before each test, setUp resets the preference
 * singleton and makes AsyncTask saves run at once. counterDeviceWithStored then seeds stored
 * totals and today's day and hour. deliverStarts turns every queued start of the service into a
 * start of one shared ServiceController held in `controller`. feed sends one reading from the last
 * added sensor and idles 100 ms. A test that destroys the service must set `controller` back to
 * null before the next delivery, or the destroyed instance would be reused.
 */
package com.telbetia.health.countstep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.SplashActivity;
import com.telbetia.health.StepApp;
import com.telbetia.health.sqlite.AppProvider;
import com.telbetia.health.widget.StepCountWidget;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import app.fit.StepSample;
import app.prefs.AppPrefs;
import app.util.AppUtils;

/**
 * The StepApp application lets setUp cast the application and lets tests read its
 * getCountStepService().
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StepApp.class)
public class CountStepServiceTest {
    private StepApp app;
    private SensorManager sensorManager;
    /**
     * The sensor most recently added by addSensor; feed always sends from this one.
     */
    private Sensor sensor;
    /**
     * Null until deliverStarts first builds the service; after that it is reused for every later
     * start.
     */
    private ServiceController<CountStepService> controller;

    @Before
    public void setUp() {
        // Clearing the singleton binds preferences to this test's application instead of a
        // previous test's.
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        app = (StepApp) RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The saves run at once; their onPostExecute still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A device with a step counter, after a run earlier today that stored day and hour totals. */
    private void counterDeviceWithStored(float day, float hour) {
        // The step counter feature flag is set only here, so the accelerometer test runs on a
        // device without it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        addSensor(Sensor.TYPE_STEP_COUNTER);
        Calendar now = Calendar.getInstance();
        // The second StepSample argument is 1 for the day row and 0 for the hour row, matching
        // isDayStep=0 in storedHour's query.
        AppUtils.saveStep(app, new StepSample(day, 1), now);
        AppUtils.saveStep(app, new StepSample(hour, 0), now);
        // Writing today's day and hour means the first reading sees no day or hour change. Other
        // tests later overwrite these values to simulate one.
        setDayAndHour(now.get(Calendar.DAY_OF_YEAR), now.get(Calendar.HOUR_OF_DAY));
    }

    private void addSensor(int type) {
        sensor = ShadowSensor.newInstance(type);
        shadowOf(sensorManager).addSensor(sensor);
    }

    private void setDayAndHour(int day, int hour) {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.beginEdit();
        prefs.editor.putInt("STEP_OF_DAY_OF_YEAR", day);
        prefs.editor.putInt("STEP_OF_HOUR_OF_DAY", hour);
        prefs.endEdit();
    }

    /** Hands the service starts the app made to one running service, as Android does. */
    private CountStepService deliverStarts() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Starts for other services are taken off the queue and dropped.
            if (intent.getComponent().getClassName().equals(CountStepService.class.getName())) {
                // Only the first start builds and creates a service; later ones reuse it with the
                // new intent, as Android keeps one running instance.
                controller = controller == null ? Robolectric.buildService(CountStepService.class, intent).create()
                        : controller.withIntent(intent);
                controller.startCommand(0, 1);
            }
        }
        // 100 ms lets work the start posted to the main looper run before the service is returned.
        idle(100);
        // Needs at least one start delivered now or earlier, or `controller` is still null.
        return controller.get();
    }

    private CountStepService startService() {
        app.startService(new Intent(app, CountStepService.class));
        return deliverStarts();
    }

    private void feed(float... values) {
        // Every event carries timestamp 1, so only the values differ between readings.
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1L).build());
        idle(100);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The notification's RemoteViews are inflated into a throwaway parent so the text of one view
     * can be read back.
     */
    private static String text(Notification notification, int id) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        return ((TextView) notification.contentView.apply(RuntimeEnvironment.getApplication(), parent)
                .findViewById(id)).getText().toString();
    }

    private static float storedHour(Calendar day, int hour) {
        // -1 means no matching hour row. If several rows match, the last one read wins.
        float steps = -1f;
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(AppProvider.CONTENT_URI, null,
                "MODULE=? AND timeOfStep=? AND timeDayOfYearStep=? AND isDayStep=0 AND timeHourOfDayStep=?",
                new String[]{AppUtils.MODULE_STEP, String.valueOf(day.get(Calendar.YEAR)),
                        String.valueOf(day.get(Calendar.DAY_OF_YEAR)), String.valueOf(hour)}, null)) {
            while (cursor.moveToNext()) {
                steps = cursor.getFloat(cursor.getColumnIndex("numberOfStep"));
            }
        }
        return steps;
    }

    @Test
    public void appStartCountsFromStoredOffsetSavesAndFansOut() {
        // Worked numbers: stored day 20 and hour 5. The readings 5000 then 5025 add a delta of 25,
        // giving 20+25=45 for the day and 5+25=30 for the hour.
        counterDeviceWithStored(20f, 5f);
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(StepCountWidget.class, R.layout.widget_step_count);
        // Android runs the service's start from MainActivityStep.onCreate before any delayed task.
        ActivityController<MainActivityStep> screen = Robolectric.buildActivity(MainActivityStep.class).create();
        // Delivering the start right after create() matches the order the comment above describes,
        // before start and resume.
        CountStepService service = deliverStarts();
        MainActivityStep activity = screen.start().postCreate(null).resume().visible().get();
        deliverStarts();
        assertTrue(service.isRunning);
        assertEquals(service, app.getCountStepService());
        // 1447 is the foreground notification id the service uses.
        assertEquals(1447, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("20", text(notification, R.id.step_value));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The home screen reads the running service's count (StepDataUpdater, 1.5 s after onResume).
        idle(2000);
        TextView homeCount = activity.findViewById(R.id.step_count_text);
        assertEquals("20", homeCount.getText().toString());

        feed(5000f);
        feed(5025f);
        // The extra 1.5 s lets the delayed broadcast and save work finish before the totals are
        // read.
        idle(1500);
        // Sensor delta plus the stored offset, for the day and for the hour.
        assertEquals(45f, service.stepCount, 0f);
        Calendar now = Calendar.getInstance();
        assertEquals(45f, AppUtils.getDailySteps(app, now, null).steps, 0f);
        assertEquals(30f, storedHour(now, now.get(Calendar.HOUR_OF_DAY)), 0f);
        assertEquals("45", text(shadowOf(service).getLastForegroundNotification(), R.id.step_value));
        // Only the SERVICE_BROADCAST carries this count to the home screen.
        assertEquals("45", homeCount.getText().toString());
        // The widget is refreshed at most every 3 s of real time: it shows a count it was sent.
        String widgetCount = ((TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)
                .findViewById(R.id.widget_step_value)).getText().toString();
        // Either count is accepted, because the refresh throttle decides whether the second update
        // reached the widget.
        assertTrue(widgetCount, widgetCount.equals("20") || widgetCount.equals("45"));
    }

    @Test
    public void hourAndDayChangesStoreTheOldTotalsAndStartFromZero() {
        // Worked numbers: 5000 then 5040 put 40 steps in the current hour before the hour is
        // changed.
        counterDeviceWithStored(0f, 0f);
        CountStepService service = startService();
        feed(5000f);
        feed(5040f);
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Adding 23 modulo 24 gives the previous hour, for example 0 becomes 23, so it never
        // equals the current hour.
        int otherHour = (hour + 23) % 24;

        // A new hour: the old hour's row keeps its steps, the hour count starts again.
        setDayAndHour(now.get(Calendar.DAY_OF_YEAR), otherHour);
        // The reading that notices the new hour stores the old hour's 40 and restarts the hour
        // count at 0. Its 10 steps still go to the day: 40+10+10 gives the 60 checked below.
        feed(5050f);
        assertEquals(40f, storedHour(now, otherHour), 0f);
        assertEquals(0f, service.hourSteps, 0f);
        feed(5060f);
        assertEquals(10f, service.hourSteps, 0f);

        // A new day, flushed by the home screen's SAVE_CURRENT_DATA_IF_NEED.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Pointing the stored day at yesterday, hour 23, makes the flush write the totals under
        // yesterday's date.
        setDayAndHour(yesterday.get(Calendar.DAY_OF_YEAR), 23);
        app.startService(new Intent(app, CountStepService.class).setAction("SAVE_CURRENT_DATA_IF_NEED"));
        deliverStarts();
        assertEquals(60f, AppUtils.getDailySteps(app, yesterday, null).steps, 0f);
        assertEquals(10f, storedHour(yesterday, 23), 0f);
        // The day total is also kept as a float under the day key.
        assertEquals(60f, AppUtils.getFloat(app, AppUtils.getDayKey(yesterday), 0f), 0f);
        assertEquals(0f, service.stepCount, 0f);
        feed(5070f);
        feed(5075f);
        // After the day flush, 5070 only sets a new baseline, so 5075 gives 5 and the 10 steps
        // from 5060 to 5070 are not counted.
        assertEquals(5f, service.stepCount, 0f);
    }

    @Test
    public void accelerometerCountsAPeakAndNotNoise() {
        // The device has no step counter feature.
        addSensor(Sensor.TYPE_ACCELEROMETER);
        CountStepService service = startService();
        // The default of true makes the false prove that the service wrote the flag.
        assertFalse(AppPrefs.getInstance().preferences.getBoolean(AppPrefs.PrefKey.SUPPORT_SENSOR_STEP.name(), true));
        for (int i = 0; i < 6; i++) {
            // Magnitudes of about 9.81 and 10.10 stay near gravity and must count nothing.
            feed(0.3f, 0.2f, 9.8f);
            feed(-0.3f, 0.1f, 10.1f);
        }
        assertEquals(0f, service.stepCount, 0f);
        // Magnitude √(1+4+256) ≈ 16.16 forms one peak, counted in both the day and hour totals.
        feed(1f, 2f, 16f);
        assertEquals(1f, service.stepCount, 0f);
        assertEquals(1f, service.hourSteps, 0f);
    }

    @Test
    public void counterOffAndOnFromTheHomeScreen() {
        counterDeviceWithStored(0f, 0f);
        MainActivityStep activity = Robolectric.buildActivity(MainActivityStep.class).setup().get();
        CountStepService service = deliverStarts();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // 5000 is the baseline before the counter is switched off.
        feed(5000f);

        activity.findViewById(R.id.pause_icon).performClick();
        // The click asks for a service start, which only reaches the service when delivered here.
        deliverStarts();
        // Off: the notification goes and stays away, and nothing is saved.
        feed(5030f);
        assertTrue(shadowOf(service).isForegroundStopped());
        // The 5030 reading made while off is neither counted nor saved.
        assertEquals(0f, AppUtils.getDailySteps(app, Calendar.getInstance(), null).steps, 0f);

        activity.findViewById(R.id.btn_continue_counter).performClick();
        deliverStarts();
        assertFalse(shadowOf(service).isForegroundStopped());
        feed(5040f);
        feed(5050f);
        // Only the 10 steps from 5040 to 5050 count; the readings before the pause and during it
        // are not carried over.
        assertEquals(10f, service.stepCount, 0f);
        // Counting again keeps the one wake lock, and the service's end lets it go.
        controller.destroy();
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());
        assertFalse(lock.isHeld());
    }

    @Test
    public void restartAlarmStartsAServiceThatKeepsTheStoredDayTotal() throws Exception {
        counterDeviceWithStored(0f, 0f);
        CountStepService service = startService();
        feed(5000f);
        feed(5030f);
        // onTrimMemory schedules a restart alarm on the elapsed-realtime clock, 5000 ms from now.
        service.onTrimMemory(0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        assertEquals(SystemClock.elapsedRealtime() + 5000, alarm.getTriggerAtMs());

        // The service is destroyed and the alarm starts a new one in the same process: only the new one counts.
        controller.destroy();
        // Resetting the controller makes deliverStarts build a new service instead of reusing the
        // destroyed one.
        controller = null;
        alarm.operation.send();
        CountStepService restarted = deliverStarts();
        feed(5040f);
        feed(5050f);
        // 40 = the day total of 30 saved by the first service plus the 10 steps from 5040 to 5050.
        assertEquals(40f, restarted.stepCount, 0f);
        assertEquals(30f, service.stepCount, 0f); // the destroyed one got no reading
    }
}
