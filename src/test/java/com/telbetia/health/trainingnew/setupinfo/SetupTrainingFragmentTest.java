/*
 * Tests the training setup tab of the main screen. It covers how the goal changes on a tap and
 * while a button is held, how the goal and its type are saved, and that start is refused while GPS
 * is off or location permission is missing. The plus and minus buttons are driven by raw touch
 * events instead of performClick because they repeat while held, and the repeats only fire as
 * virtual looper time passes. Each test resets the AppPrefs singleton first.
 */
package com.telbetia.health.trainingnew.setupinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.MainScreen;
import com.telbetia.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.prefs.AppPrefs;
import app.tabs.TabAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SetupTrainingFragmentTest {

    /**
     * Advances virtual time on the main looper so that held-button repeats and posted UI work run.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends one touch event at (1, 1). A down followed by an up is a tap; a down, some idle time
     * and then an up is a hold.
     */
    private static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void goalStepsByHalvesAndNoTrainingStartsWithoutGpsOrPermission() {
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        // Built without granting location permission, so the setup tab explains why it needs the
        // permission.
        MainActivityStep main = Robolectric.buildActivity(MainActivityStep.class).setup().get();
        idle(1000);
        main.findViewById(R.id.walk_img).performClick(); // the home card opens the training tab
        idle(1000);
        SetupTrainingFragment setup = (SetupTrainingFragment) main.currentFragment;
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // no location permission: it says why it is needed
        ShadowDialog.getLatestDialog().dismiss();

        setup.modeSpinner.setSelection(1); // special mode: the goal counts
        idle(1000);
        assertEquals(View.GONE, setup.clickModeControl.getVisibility());
        // A tap moves the goal half a step, to 6.
        touch(setup.sumBtn, MotionEvent.ACTION_DOWN);
        touch(setup.sumBtn, MotionEvent.ACTION_UP);
        assertEquals("6", setup.setGoalText.getText().toString());
        touch(setup.sumBtn, MotionEvent.ACTION_DOWN);
        // The down press adds a half step and each of the three repeats adds one more: 6 + 4 × 0.5
        // = 8.
        idle(1000); // held: repeats at 800, 900 and 1000 ms
        touch(setup.sumBtn, MotionEvent.ACTION_UP);
        assertEquals("8", setup.setGoalText.getText().toString());
        touch(setup.subBtn, MotionEvent.ACTION_DOWN);
        idle(3000); // down to the smallest goal above zero
        touch(setup.subBtn, MotionEvent.ACTION_UP);
        // Holding minus for 3 s stops at 0.5 and never reaches 0.
        assertEquals("0.5", setup.setGoalText.getText().toString());

        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, start still saves the goal and mode, then shows a dialog whose positive
        // button opens the location settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        setup.startGoalBtn.performClick();
        assertEquals(0.5f, AppPrefs.getInstance().preferences.getFloat("GOALS_TARGET", 0f), 0f);
        assertEquals(1, AppPrefs.getInstance().preferences.getInt("TRAINING_MODE", 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());

        // With GPS on but no permission, start requests permission with code 1234, and the only
        // activity started is the permission request.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        setup.startGoalBtn.performClick();
        assertEquals(1234, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity()); // and no training map
    }

    @Test
    public void timeGoalIsSavedInWholeMinutes() {
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        MainActivityStep main = MainScreen.start();
        // Scrolling the tab bar binds tab 0's view holder. Its container is then tapped with touch
        // events, which opens the setup tab.
        main.botBar.scrollTabBar.scrollToPosition(0); // a tap on tab 0
        idle(100);
        View tab = ((TabAdapter.TabViewHolder) main.botBar.scrollTabBar.findViewHolderForAdapterPosition(0)).container;
        touch(tab, MotionEvent.ACTION_DOWN);
        touch(tab, MotionEvent.ACTION_UP);
        idle(1000);
        SetupTrainingFragment setup = (SetupTrainingFragment) main.currentFragment;
        ShadowDialog.getLatestDialog().dismiss();
        setup.modeSpinner.setSelection(1);
        idle(1000);

        main.findViewById(R.id.time_goal).performClick();
        // A time goal is shown in minutes.
        assertEquals("min", setup.goalType.getText().toString());
        assertEquals("6", setup.setGoalText.getText().toString()); // 5.5 as whole minutes
        for (int i = 0; i < 14; i++) { // a minute a tap
            touch(setup.sumBtn, MotionEvent.ACTION_DOWN);
            touch(setup.sumBtn, MotionEvent.ACTION_UP);
        }
        // Six plus fourteen taps of one minute each gives 20.
        assertEquals("20", setup.setGoalText.getText().toString());
        // The step goal switches the unit to mile. Switching back to time and starting saves
        // TYPE_GOALS_COUNT false with the target 20.
        main.findViewById(R.id.step_goal).performClick();
        assertEquals("mile", setup.goalType.getText().toString());
        main.findViewById(R.id.time_goal).performClick();
        setup.startGoalBtn.performClick();
        assertFalse(AppPrefs.getInstance().preferences.getBoolean("TYPE_GOALS_COUNT", true));
        assertEquals(20f, AppPrefs.getInstance().preferences.getFloat("GOALS_TARGET", 0f), 0f);
    }
}
