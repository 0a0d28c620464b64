/*
 * Walks from the launcher through the first-use form, where only the stride is set to 28 inches,
 * into the main screen, settings and the profile editor. It checks that height, weight and stride
 * agree across these screens and follow the unit switch. Each screen is built from the intent its
 * predecessor started, found by `next`. Stride changes go through the latest shown
 * StrideLengthDialog.
 */
package com.telbetia.health.slcprofile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.MainScreen;
import com.telbetia.health.R;
import com.telbetia.health.SplashActivity;
import com.telbetia.health.firsttimeuse.FistInputInfomation;
import com.telbetia.health.slcsetting.AppSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.view.dialog.StrideLengthDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EditInfoActivityTest {
    @Rule
    public MainScreen screen = new MainScreen();

    /**
     * Skips started intents until one names the wanted class, then builds and sets up that
     * activity. If the queue runs out, getNextStartedActivity returns null and the loop fails with
     * a NullPointerException.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent open;
        do {
            open = shadowOf(from).getNextStartedActivity();
        } while (!open.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, open).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The dialog's custom view is the first child of its content frame.
     */
    private static StrideLengthDialog strideDialog() {
        return (StrideLengthDialog) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void editorShowsFirstUseHeightWeightAndTheSettingsStride() {
        // Launcher -> first-use form: only the stride is entered (28 in), height and weight left as they are.
        FistInputInfomation form = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), FistInputInfomation.class);
        form.findViewById(R.id.stride_row).performClick();
        strideDialog().strideInput.setText("28");
        strideDialog().okButton.performClick();
        form.findViewById(R.id.done_btn).performClick();
        MainScreen.idle(0);
        // The main screen is found among the form's started activities, after idle(0) has run the
        // done tap's posted work.
        MainActivityStep main = next(form, MainActivityStep.class);
        MainScreen.idle(2000);
        main.findViewById(R.id.setting_app).performClick();
        AppSettingActivity settings = next(main, AppSettingActivity.class);
        // The stride entered on the first-use form reaches settings unchanged.
        assertEquals("28 inch", settings.strideLengthView.getText().toString());

        settings.findViewById(R.id.user_setting).performClick();
        EditInfoActivity edit = next(settings, EditInfoActivity.class);
        assertEquals("5ft, 11 in", text(edit, R.id.height_value)); // 180.34 cm
        assertEquals("176 lb", text(edit, R.id.weight_value));     // 79.38 kg
        assertEquals("28 inch", text(edit, R.id.stride_value));
        edit.findViewById(R.id.stride_row).performClick();
        strideDialog().strideInput.setText("30");
        strideDialog().okButton.performClick();
        // A stride saved in the editor shows there at once.
        assertEquals("30 inch", text(edit, R.id.stride_value));

        // The unit is switched on the settings screen while the old editor is still open, so a
        // fresh editor is opened to read the new units.
        settings.unitValueView.performClick(); // metric
        settings.findViewById(R.id.user_setting).performClick();
        edit = next(settings, EditInfoActivity.class);
        // 180.34 cm is shown rounded as 180 cm.
        assertEquals("180 cm", text(edit, R.id.height_value));
        assertEquals("79 kg", text(edit, R.id.weight_value));
        assertEquals(settings.strideLengthView.getText().toString(), text(edit, R.id.stride_value));
        // 30 in × 2.54 = 76.2 cm, with the same two-space format settings uses for metric strides.
        assertEquals("76.2  cm", text(edit, R.id.stride_value));
    }
}
