/*
 * Drives the heart-rate flow end to end under Robolectric. The home card's measure button must
 * start CameraActivity, and the test then feeds made-up red-level frames straight into its
 * addSample. It checks that a dark frame restarts the count and that nothing is stored before a
 * full unbroken run. The rate and date stored in AppPrefs must then show on the card once the home
 * screen resumes.
 */
package com.telbetia.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.MainScreen;
import com.telbetia.health.StepApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = StepApp.class)
public class CameraActivityTest {
    @Rule
    public MainScreen screen = new MainScreen();

    /** Frames every 33 ms for the given time; the red level peaks once every beatMs. */
    private static void finger(CameraActivity camera, long from, long duration, long beatMs) {
        // Feeding stops once the activity finishes, so no frame reaches it after a result is
        // stored.
        for (long t = from; t < from + duration && !camera.isFinishing(); t += 33) {
            // Samples are 33 ms apart, so exactly one falls in the first 33 ms of each beat: with
            // beatMs 800 that is one peak every 800 ms, or 60000 / 800 = 75 a minute.
            camera.addSample(t % beatMs < 33 ? 220 : 150, t);
        }
    }

    @Test
    public void measureButtonOpensCameraWhoseRateShowsOnHomeCard() {
        ActivityController<MainActivityStep> controller = Robolectric.buildActivity(MainActivityStep.class).setup();
        MainActivityStep main = controller.get();
        MainScreen.idle(2000);
        HeartRateMainView card = main.mainFragment.heartRateView;
        assertEquals("--- ", card.heartText.getText().toString());

        card.measureButton.performClick();
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, opened).setup().get();

        // A finger lifted (a dark frame) starts the count again: 15 s, then 10 s, store nothing.
        finger(camera, 1000, 15000, 800);
        camera.addSample(40, 16000);
        finger(camera, 16033, 10000, 800);
        assertFalse(camera.isFinishing());
        // getInt falls back to 0, so 0 means no rate was stored.
        assertEquals(0, AppPrefs.getInstance().preferences.getInt("LAST_HEART", 0));

        // 75 beats a minute held through the 3 s warm-up and the 15 s count.
        finger(camera, 26033, 9000, 800);
        // The unbroken frames since the dark one now total 10 s + 9 s = 19 s, past the 18 s of
        // warm-up and count.
        assertTrue(camera.isFinishing());
        int bpm = AppPrefs.getInstance().preferences.getInt("LAST_HEART", 0);
        // The ints widen to doubles, so any stored rate from 71 to 79 passes.
        assertEquals(75, bpm, 4);
        String date = new SimpleDateFormat("dd/MM/yy").format(Calendar.getInstance().getTime());
        assertEquals(date, AppPrefs.getInstance().preferences.getString("LAST_HEART_DATE", null));

        // The card is expected to show the new values only after the screen pauses and resumes.
        controller.pause().resume();
        MainScreen.idle(2000);
        assertEquals(String.valueOf(bpm), card.heartText.getText().toString());
        assertEquals(date, card.dateText.getText().toString());
    }
}
