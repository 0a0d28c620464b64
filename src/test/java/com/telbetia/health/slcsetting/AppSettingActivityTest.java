/*
 * Checks the settings screen's rows against the preferences they write and the screens, dialogs
 * and service intents they start. Before each test, the AppPrefs singleton is cleared and a new
 * settings activity is set up. `prefs()` then reads the stored values. The last test delivers
 * Google sign-in and Fit consent results to activity instances recreated between the two. It then
 * checks that the Fit source was turned on and the history import ran.
 */
package com.telbetia.health.slcsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.telbetia.health.R;
import com.telbetia.health.countstep.CountStepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import app.prefs.AppPrefs;
import app.view.dialog.RatingDialog;
import app.view.dialog.RequestPermissionDialog;
import app.view.dialog.StrideLengthDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppSettingActivityTest {
    private AppSettingActivity settings;

    @Before
    public void setUp() {
        // Dropping the cached singleton makes AppPrefs build a new instance for this test's
        // application.
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Unchecked cast to whatever view type the caller assigns; the custom view is the first child
     * of the latest dialog's content frame.
     */
    private static <T> T dialogView() {
        return (T) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static SharedPreferences prefs() {
        return AppPrefs.getInstance().preferences;
    }

    @Test
    public void unitsStrideGoalAndCounterAreSaved() {
        // Defaults: imperial units, a 6000-step goal, and no ad shown because no ad was loaded.
        assertEquals("lb, ft, mi", settings.unitValueView.getText().toString());
        assertEquals("6000", settings.dayGoalSpinner.getSelectedItem());
        assertEquals(View.GONE, ((TemplateView) settings.findViewById(R.id.my_template)).getVisibility()); // no ad fill

        settings.unitValueView.performClick();
        // One tap switches to metric: USER_UNIT_IS_MILE becomes false and USER_HEIGHT_UNIT becomes
        // 1.
        assertFalse(prefs().getBoolean("USER_UNIT_IS_MILE", true));
        assertEquals(1, prefs().getInt("USER_HEIGHT_UNIT", 0));
        assertEquals("kg, cm, km", settings.unitValueView.getText().toString());

        settings.strideLengthView.performClick();
        StrideLengthDialog stride = dialogView();
        // A comma is accepted as the decimal separator, so "72,5" is stored as 72.5 cm.
        stride.strideInput.setText("72,5");
        stride.okButton.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(72.5f, prefs().getFloat("USER_STRIDE_LENGHT", 0f), 0f);
        assertEquals("72.5  cm", settings.strideLengthView.getText().toString());
        settings.unitValueView.performClick(); // back to imperial: the same stride in inches
        // 72.5 / 2.54 ≈ 28.54, shown as 28.5 inch.
        assertEquals("28.5 inch", settings.strideLengthView.getText().toString());

        // Spinner item 9 is 10000. The selection callback is posted, so the looper is idled before
        // the check.
        settings.dayGoalSpinner.setSelection(9);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(10000, prefs().getInt("USER_DAILY_GOALS", 0));

        // The switch both saves the flag and tells the counter service through a
        // TURN_ON_OFF_STEP_COUNTER intent.
        settings.stepCounterSwitch.performClick();
        assertFalse(prefs().getBoolean("IS_COUNTER_STEP_ENABLE", true));
        Intent toCounter = shadowOf(settings).getNextStartedService();
        assertEquals(CountStepService.class.getName(), toCounter.getComponent().getClassName());
        assertEquals("TURN_ON_OFF_STEP_COUNTER", toCounter.getAction());
        assertFalse(toCounter.getBooleanExtra("IS_COUNTER_STEP_ENABLE", true));
    }

    @Test
    public void otherRowsOpenTheirScreensAndDialogs() {
        settings.findViewById(R.id.fix_stop_issue).performClick();
        Dialog access = ShadowDialog.getLatestDialog();
        ((RequestPermissionDialog) dialogView()).okButton.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
        assertFalse(access.isShowing());

        settings.findViewById(R.id.rate).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog && ShadowDialog.getLatestDialog().isShowing());
        settings.findViewById(R.id.feedback).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.policy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.remove_ads_con).performClick();
        // Remove ads opens a market link for another package.
        assertEquals("market://details?id=com.example.health.pro", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void fitAnswersReachASettingsScreenRecreatedMeanwhile() {
        // Async tasks run inline, so the history import finishes within the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        ActivityController<AppSettingActivity> screen = Robolectric.buildActivity(AppSettingActivity.class).setup();
        screen.get().enableConLayout.performClick(); // the sign-in screen opens; the device is turned
        // recreate swaps in a new activity instance, so each result below reaches an instance that
        // did not make the request.
        screen.recreate();
        GoogleSignInAccount account = new GoogleSignInAccount("ann@example.org", "Ann", null, new HashSet<>());
        // Request code 2 carries the sign-in result; the new instance then asks for Fit consent
        // with request code 1.
        screen.get().onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        assertEquals(1, shadowOf(screen.get()).getNextStartedActivityForResult().requestCode); // Fit consent
        screen.recreate();
        screen.get().onActivityResult(1, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(prefs().getBoolean("IS_USE_FIT_API", false));
        assertFalse(prefs().getBoolean("NEW_ACCOUNT_LOGIN", true)); // the history import ran
        // The static account is cleared so later tests start without it.
        ReflectionHelpers.setStaticField(GoogleSignIn.class, "lastSignedInAccount", null);
    }
}
