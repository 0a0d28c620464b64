/*
 * Drives the training screens end to end under Robolectric. One test follows a run set up from the
 * main screen's training tab: LocationService tracks it from simulated GPS fixes, it is paused,
 * resumed and finished, then shared as a file, saved and shown in the history. Other tests cover a
 * training that resumes after an interruption and the listing of a month's last day. State passes
 * between screens through AppPrefs preferences such as IS_TRAINING and through the static
 * LocationService.elapsedMillis. Robolectric only records started activities, so each next screen
 * is built by hand from the intent popped off the previous one's shadow.
 */
package com.telbetia.health.trainingnew.newtraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.MainScreen;
import com.telbetia.health.R;
import com.telbetia.health.map.LocationService;
import com.telbetia.health.share.ShareMapTrainingActivity;
import com.telbetia.health.sqlite.AppProvider;
import com.telbetia.health.trainingnew.history.HistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.prefs.AppPrefs;
import app.view.dialog.QuestionConfirmDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TrainingMapAcTest {

    @Before
    public void setUp() {
        // Drops the singleton so that getInstance builds a new one over this test's preferences
        // rather than reusing one from an earlier test.
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        // FileProvider keeps the paths it read first; each test has its own external storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Tests write setup values here before a screen reads them, and assert on the values that
     * screens write back.
     */
    static SharedPreferences prefs() {
        return AppPrefs.getInstance().preferences;
    }

    /**
     * Runs the main-looper tasks that fall due within ms of virtual time. Delayed posts such as
     * countdown steps and timer ticks fire only here.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Pops started intents in order and returns the first one aimed at type. Any intents before it
     * are discarded, so a later call won't see them. Throws when the queue runs out.
     */
    static Intent next(Activity from, Class<?> type) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type);
    }

    /**
     * A GPS fix at the given latitude and a fixed longitude with 5 m accuracy. Both its wall-clock
     * and elapsed-realtime stamps are set to now.
     */
    static Location fix(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(13.4);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void runFromTheSetupTabIsTrackedFinishedSharedSavedAndListed() {
        prefs().edit().putInt("USER_HEIGHT_UNIT", 1).apply(); // km
        MainActivityStep main = MainScreen.start();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main.findViewById(R.id.walk_img).performClick(); // the home card opens the training tab
        idle(1000);
        main.findViewById(R.id.run_img).performClick();
        ((Spinner) main.findViewById(R.id.mode_spin)).setSelection(1); // special mode
        idle(1000);
        main.findViewById(R.id.time_goal).performClick(); // a goal of 6 minutes
        main.findViewById(R.id.start_goal_btn).performClick();
        // By the time start is pressed, the run choice has been stored as training type 1.
        assertEquals(1, prefs().getInt("TRAINING_TYPE", 0));

        // Android runs the start TrainingMapAc asks for before it delivers the binding; Robolectric
        // delivers the binding at once, so the service is started first here.
        Intent toMap = next(main, TrainingMapAc.class);
        // startCommand passes flags 0 and start id 1. Because the service exists before the
        // activity is built, the binding made during setup reaches this same instance, which
        // assertSame checks below.
        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        TrainingMapAc map = Robolectric.buildActivity(TrainingMapAc.class, toMap).setup().get();
        // The activity must also have asked to start LocationService, and the service must be in
        // the foreground with a notification.
        assertTrue(shadowOf(map).getAllStartedServices().stream()
                .anyMatch(started -> started.getComponent().getClassName().equals(LocationService.class.getName())));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        idle(100);
        // After the binding has been delivered, the map fragment holds the same service instance.
        assertSame(service, map.mapFragment.locationService);

        map.setupButton.performClick(); // 3, 2, 1, start
        // Six seconds of virtual time cover the countdown. After it the setup layout is hidden,
        // the active view is shown and IS_TRAINING is set.
        idle(6000);
        assertEquals(View.INVISIBLE, map.setupLayout.getVisibility());
        assertEquals(View.VISIBLE, map.mapFragment.activeView.getVisibility());
        assertTrue(prefs().getBoolean("IS_TRAINING", false));
        for (int i = 0; i < 5; i++) { // 4 steps of 11.1 m north, one fix each 5 s
            shadowOf(locationManager).simulateLocation(fix(52.5 + i * 0.0001));
            idle(5000);
        }
        // 0.0001° of latitude is about 11.1 m, so four gaps make about 44.5 m, that is 0.0445 km,
        // within 0.5 m. With two decimals this shows as "0.04".
        assertEquals(0.0445f, service.calculateDistance(), 0.0005f);
        // Each of the five fixes adds one route point.
        assertEquals(5, map.mapFragment.routePoints.size());
        assertEquals("0.04", map.distanceText.getText().toString());

        map.pauseButton.performClick();
        // While paused, the static elapsed time stays frozen for 3 s. After resume it grows again.
        long paused = LocationService.elapsedMillis;
        idle(3000);
        assertEquals(paused, LocationService.elapsedMillis);
        map.resumeButton.performClick();
        idle(3000);
        assertTrue(LocationService.elapsedMillis > paused);

        // Finishing asks for confirmation first. The dialog's OK button is reached through the
        // first child of its content view. Confirming clears IS_TRAINING and starts
        // DoneMapTraining.
        map.findViewById(R.id.training_finish_btn).performClick();
        ((QuestionConfirmDialog) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .getChildAt(0)).okButton.performClick();
        assertFalse(prefs().getBoolean("IS_TRAINING", true));
        DoneMapTraining done = Robolectric.buildActivity(DoneMapTraining.class, next(map, DoneMapTraining.class)).setup().get();
        idle(2000);
        assertEquals("0.04", done.distanceText.getText().toString());
        assertNotNull(done.mapImage);
        // The completion is elapsed minutes over the 6-minute goal, times 100, truncated. For
        // example, 90,000 ms gives 1.5 / 6 × 100 = 25.
        assertEquals((int) (LocationService.elapsedMillis / 60000f / 6 * 100), done.completePercent); // of the minutes

        // Sharing carries the same distance, now with its unit, and the same duration text to
        // ShareMapTrainingActivity.
        done.findViewById(R.id.done_share_btn).performClick();
        idle(100);
        ShareMapTrainingActivity share = Robolectric.buildActivity(ShareMapTrainingActivity.class,
                next(done, ShareMapTrainingActivity.class)).setup().get();
        assertEquals("0.04 km", share.distanceValueView.getText().toString());
        assertEquals(done.timeDurationText.getText().toString(), share.timeValueView.getText().toString());
        shadowOf(share.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The share button starts a chooser. The inner send intent streams a content URI under the
        // app's pacer_box file path.
        share.findViewById(R.id.share_btn).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().startsWith("content://com.telbetia.health/pacer_box/"));

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the save task runs at once
        // Saving finishes the done screen and returns to the main activity.
        done.findViewById(R.id.done_save_btn).performClick();
        idle(100);
        assertTrue(done.isFinishing());
        next(done, MainActivityStep.class); // no interstitial filled: straight back to main

        main.findViewById(R.id.his_btn).performClick(); // no interstitial filled: the history opens at once
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, next(main, HistoryActivity.class)).setup().get();
        idle(100);
        // The list holds one item: position 0 is the week header with total distance and count,
        // and position 1 is the saved training. Tapping it opens the detail panel.
        assertEquals(1, history.adapter.itemList.size());
        View header = history.historyList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("0.04 Kilometers - 1 active", ((TextView) header.findViewById(R.id.total_range_week)).getText().toString());
        history.historyList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, history.detailPanel.getVisibility());
    }

    @Test
    public void interruptedTrainingGoesOnWithoutTheCountdown() {
        // IS_TRAINING left true with a stored pause time stands for a training that was
        // interrupted. The map opens paused with no countdown and offers resume, not pause.
        prefs().edit().putBoolean("IS_TRAINING", true).putLong("PAUSE_TIME_TRAINING", 60000L).apply();
        TrainingMapAc map = Robolectric.buildActivity(TrainingMapAc.class).setup().get();
        idle(100);
        assertEquals(View.INVISIBLE, map.setupLayout.getVisibility());
        assertEquals(View.VISIBLE, map.resumeButton.getVisibility());
        assertEquals(View.GONE, map.pauseButton.getVisibility());
    }

    @Test
    public void trainingOfTheMonthsLastDayIsListed() {
        // Noon on the last day of the current month. The history's month range must reach that day
        // for the row to be listed.
        Calendar lastDay = Calendar.getInstance();
        lastDay.set(Calendar.DAY_OF_MONTH, lastDay.getActualMaximum(Calendar.DAY_OF_MONTH));
        lastDay.set(Calendar.HOUR_OF_DAY, 12);
        ContentValues values = new ContentValues(); // as SaveTrainingTask stores a training
        values.put("MODULE", "MODULE_HISTORY");
        values.put("distance", 2f);
        values.put("timeTraining", "20:00");
        values.put("dateTraining", lastDay.getTimeInMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(AppProvider.historyUri, values);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The history activity is opened directly, without the main screen, and must list that one
        // training.
        assertEquals(1, history.adapter.itemList.size());
    }
}
