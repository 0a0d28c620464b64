/*
 * Runs the Google Fit integration end to end against step, height and weight rows seeded in
 * FitnessStore. Connecting from the settings screen imports the profile and step history, and
 * logging out removes the Fit rows. Opening the home screen with Fit enabled puts today's Fit
 * total onto CountStepService, and a second sync replaces the first sync's rows. Each test starts
 * from a fresh AppPrefs singleton, no signed-in account and a refilled store. The history import
 * runs synchronously, so the assertions only need to idle the main looper.
 */
package app.fit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.FitnessStore;
import com.google.android.gms.fitness.data.DataType;
import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;
import com.telbetia.health.countstep.CountStepService;
import com.telbetia.health.slcsetting.AppSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.prefs.AppPrefs;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FitManagerTest {
    /**
     * Milliseconds in a day: 24 × 3600 × 1000.
     */
    private static final long DAY = 86400000L;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        // Clearing the cached account makes every test start signed out; the later tests sign in
        // for themselves.
        ReflectionHelpers.setStaticField(GoogleSignIn.class, "lastSignedInAccount", null);
        FitnessStore.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the history import runs at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // Steps in the first seconds of today (already past whenever the test runs) and in the evening
        // before; height and weight a month ago.
        FitnessStore.add(DataType.TYPE_STEP_COUNT_DELTA, midnight() + 1000L, 1200);
        // Both of today's deltas fall in hour 0 and sum to 1200 + 300 = 1500, the figure every
        // test expects for today.
        FitnessStore.add(DataType.TYPE_STEP_COUNT_DELTA, midnight() + 2000L, 300);
        // Five hours before midnight is 19:00 of the previous day, so these 4000 steps count only
        // toward yesterday's day row.
        FitnessStore.add(DataType.TYPE_STEP_COUNT_DELTA, midnight() - 5 * 3600000L, 4000);
        // Height is in metres; the import turns 1.75 into 175 cm.
        FitnessStore.add(DataType.TYPE_HEIGHT, midnight() - 30 * DAY, 1.75f);
        FitnessStore.add(DataType.TYPE_WEIGHT, midnight() - 30 * DAY, 70.5f);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(GoogleSignIn.class, "lastSignedInAccount", null);
        FitnessStore.clear();
    }

    private static long midnight() {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0);
        // set with six fields keeps the current milliseconds, so dividing and multiplying by 1000
        // drops them; otherwise two calls could differ by up to 999 ms.
        return cal.getTimeInMillis() / 1000 * 1000;
    }

    private static SharedPreferences prefs() {
        return AppPrefs.getInstance().preferences;
    }

    /** What the Google sign-in screen hands back: the account with the Fit read scopes granted. */
    private static Intent signInResult() {
        GoogleSignInAccount account = new GoogleSignInAccount("ann@example.org", "Ann Walker", null, new HashSet<>(Arrays.asList(
                new Scope("https://www.googleapis.com/auth/fitness.activity.read"),
                new Scope("https://www.googleapis.com/auth/fitness.body.read"))));
        // The other tests pass this intent to GoogleSignIn.getSignedInAccountFromIntent to mark
        // the account as signed in without the settings flow.
        return new Intent().putExtra("googleSignInAccount", account);
    }

    private static List<Float> steps(long from, long to) {
        List<Float> steps = new ArrayList<>();
        // Collects the step value of every record in [from, to), so a list comparison checks the
        // row count as well as the values; a range of 0 to 1 catches only the hour-0 row.
        for (StepRecord record : AppUtils.getStepRecords(RuntimeEnvironment.getApplication(), from, to, null)) {
            steps.add(record.steps);
        }
        return steps;
    }

    @Test
    public void connectingInSettingsImportsFitHistoryAndLoggingOutDropsIt() {
        MainActivityStep main = Robolectric.buildActivity(MainActivityStep.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.setting_app).performClick(); // no interstitial filled: settings open at once
        Intent open;
        do {
            // Other activities may be started before settings, so the loop skips intents until it
            // reaches AppSettingActivity; it expects one to have been started.
            open = shadowOf(main).getNextStartedActivity();
        } while (!open.getComponent().getClassName().equals(AppSettingActivity.class.getName()));
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, open).setup().get();
        // Tapping the enable row starts the Google sign-in activity for a result, which the next
        // lines check.
        settings.enableConLayout.performClick();

        Intent signIn = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        // Handing back the signed-in result makes the settings screen save the profile and run the
        // import; idling lets its posted work finish.
        shadowOf(settings).receiveResult(signIn, Activity.RESULT_OK, signInResult());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("Ann Walker", prefs().getString("USER_NAME", null));
        assertTrue(prefs().getBoolean("IS_USE_FIT_API", false));
        assertFalse(prefs().getBoolean("NEW_ACCOUNT_LOGIN", true));
        assertEquals(175f, prefs().getFloat("USER_HEIGHT_CM", 0f), 0.01f);
        // 175 cm is about 68.9 in, shown as 5 ft 9 in.
        assertEquals("5ft, 9 in", prefs().getString("USER_HEIGHT_STRING", null));
        assertEquals(70.5f, prefs().getFloat("USER_WEIGHT_KG", 0f), 0.01f);
        assertEquals("157lb", prefs().getString("USER_WEIGHT_STRING", null));
        // Hour rows carry the hour of day, one per hour: the hour's sum replaces the zero row written first.
        assertEquals(Arrays.asList(1500f), steps(0, 1));
        // Day rows sit at noon of their day, one per day: the three-year import replaces today's row.
        assertEquals(Arrays.asList(4000f), steps(midnight() - DAY, midnight()));
        // Today's day row holds only 1500, because the 4000 steps lie before midnight.
        assertEquals(Arrays.asList(1500f), steps(midnight(), midnight() + DAY));
        // DAY / 2 puts the row at noon, midnight + 43200000 ms.
        assertEquals(midnight() + DAY / 2, AppUtils.getStepRecords(settings, midnight(), midnight() + DAY, null).get(0).timestamp);
        Intent switchSource;
        do {
            // Skips earlier service starts until the ACTION_CHANGE_SOURCE_DATA intent that
            // switches the step source.
            switchSource = shadowOf(settings).getNextStartedService();
        } while (!"ACTION_CHANGE_SOURCE_DATA".equals(switchSource.getAction()));
        assertTrue(switchSource.getBooleanExtra("IS_USE_FIT_API", false));

        // A new settings activity has only the saved state to go on, so a visible log-out row
        // shows that the connection persisted.
        settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.logOutConLayout.getVisibility());
        settings.logOutConLayout.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(prefs().getBoolean("IS_USE_FIT_API", true));
        assertTrue(prefs().getBoolean("NEW_ACCOUNT_LOGIN", false));
        assertNull(GoogleSignIn.getLastSignedInAccount(settings));
        assertEquals(View.GONE, settings.logOutConLayout.getVisibility());
        // Of the 24 hour rows, hour 0 held Fit steps and is dropped, leaving 23, and no day row
        // remains.
        assertEquals(23, steps(0, Long.MAX_VALUE).size()); // only the zero rows of the other hours stay
    }

    @Test
    public void openingHomeWithFitOnPutsTodaysFitStepsOnTheRunningCounter() {
        GoogleSignIn.getSignedInAccountFromIntent(signInResult()); // signed in on an earlier run
        // Sets the flags a finished connect leaves, so the home screen takes the Fit path straight
        // away.
        prefs().edit().putBoolean("IS_USE_FIT_API", true).putBoolean("NEW_ACCOUNT_LOGIN", false).apply();
        // The service is running before the home screen opens, so it is there when today's Fit
        // total is handed over.
        CountStepService counter = Robolectric.buildService(CountStepService.class).create().startCommand(0, 1).get();

        MainActivityStep main = Robolectric.buildActivity(MainActivityStep.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(1500f), steps(0, 1));
        assertEquals(1500f, counter.stepCount, 0f);
        // The home screen shows the same 1500 as a plain number.
        assertEquals("1500", ((TextView) main.findViewById(R.id.step_count_text)).getText().toString());
    }

    @Test
    public void aSecondSyncReplacesTheFitRowsOfTheFirst() {
        GoogleSignIn.getSignedInAccountFromIntent(signInResult());
        prefs().edit().putBoolean("IS_USE_FIT_API", true).putBoolean("NEW_ACCOUNT_LOGIN", false).apply();
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        CountStepService counter = Robolectric.buildService(CountStepService.class).create().startCommand(0, 1).get();
        for (int open = 0; open < 2; open++) { // each opening reads today from Fit, and the service saves it
            Robolectric.buildActivity(MainActivityStep.class).setup();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        assertEquals(Arrays.asList(1500f), steps(0, 1));
        // After two syncs the hour row and today's day row each appear once at 1500, not twice or
        // at 3000.
        assertEquals(Arrays.asList(1500f), steps(midnight(), midnight() + DAY));
        counter.registerFitTracking(); // the service's next Fit start sums today's rows
        // 1500 rather than 3000 shows that the summed rows were not doubled by the second sync.
        assertEquals(1500f, counter.stepCount, 0f);
    }
}
