/*
 * Walks the app from the manifest's launcher intent through at most four activities, stopping at
 * the main screen. The step counter and accelerometer are registered first, so every activity
 * built after them can find both sensors. On each screen the loop waits for delayed main-looper
 * work, clicks the done button if the layout has one, then follows the next started activity. When
 * the main screen appears, queued service starts are run. The main screen's visible texts are then
 * printed and its decor view is drawn into a PNG.
 */
package com.telbetia.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app as Android would: the manifest's application and launcher activity, then each
 * activity the previous one starts, until the main screen. A first start goes through the
 * first-use form, which is sent with its defaults; the services the app starts are run. Prints the texts on the main screen and
 * writes its picture to target/start.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // A phone's sensors: the step counter and the accelerometer.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are added before the first activity is built, so every screen and service
        // created in the loop sees them.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // The bound of four stops an endless chain of screens starting each other. The loop also
        // ends early when an activity starts nothing, because the next intent is then null.
        for (int i = 0; i < 4 && intent != null; i++) {
            // asSubclass throws ClassCastException when the component named in the intent is not
            // an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("started " + type.getName());
            // Idling two seconds lets posts delayed up to 2 s run. Without it, an activity that
            // starts its successor from a delayed post would not yet have started it.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            // Breaking here keeps `activity` on the main screen, so its services are run and it is
            // the screen that gets printed and drawn.
            if (activity instanceof MainActivityStep) {
                startServices();
                break;
            }
            // findViewById returns null on screens without a done button; those are only followed,
            // not clicked.
            View done = activity.findViewById(R.id.done_btn);
            if (done != null) {
                done.performClick();
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            }
            // getNextStartedActivity removes the intent from the shadow's queue; a null ends the
            // loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Three more seconds let the main screen's delayed updates land before its texts and
        // picture are taken.
        ShadowLooper.idleMainLooper(Duration.ofSeconds(3).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + activity.getClass().getName() + ", texts:");
        printTexts(root);
        // The bitmap size is the decor view's laid-out size under the configured
        // w360dp-h640dp-xhdpi qualifiers. NATIVE graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a missing target directory makes
        // FileOutputStream throw.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    /** Runs the services the app asked Android to start, as Android would. */
    private static void startServices() throws Exception {
        Intent service;
        // Drains the application's queue of started services. Each service is built, created and
        // given one start with startId 1, in the order the app asked for them.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
            System.out.println("started " + type.getName());
        }
    }

    private static void printTexts(View view) {
        // Returning before the child loop skips a whole invisible or gone subtree, children
        // included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out so that only labels with content are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
